/*
 * File chooser filter for .jpeg files, kept separate from the plain .jpg filter.
 */
package torvinia.filter;

/**
 * 盤面入りJPEG画像
 */
public class JpegWatermarkFilter extends ExtensionFilter {

	public JpegWatermarkFilter() {
		super("jpeg", "盤面入りJPEG画像 (*.jpeg)");
	}

}
