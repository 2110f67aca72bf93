/*
 * File chooser filter that accepts folders and files ending in .png.
 */
package torvinia.filter;

/**
 * 盤面入りPNG画像
 */
public class PngFilter extends ExtensionFilter {

	public PngFilter() {
		super("png", "盤面入りPNG画像 (*.png)");
	}

}
