/*
 * File chooser filter that accepts folders and files ending in .dat.
 */
package torvinia.filter;

/**
 * 盤面データ
 */
public class ModelFilter extends ExtensionFilter {

	public ModelFilter() {
		super("dat", "盤面データ (*.dat)");
	}

}
