/*
 * File chooser filter that accepts folders and files ending in .atf.
 */
package torvinia.filter;

/**
 * アトフファイル
 */
public class AtfFilter extends ExtensionFilter {

	public AtfFilter() {
		super("atf", "アトフファイル (*.atf)");
	}

}
