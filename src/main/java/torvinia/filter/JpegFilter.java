/*
 * File chooser filter that accepts folders and files ending in .jpg.
 */
package torvinia.filter;

/**
 * JPEG画像
 */
public class JpegFilter extends ExtensionFilter {

	public JpegFilter() {
		super("jpg", "JPEG画像 (*.jpg)");
	}

}
