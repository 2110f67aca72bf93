/*
 * Turns boards into query-string URLs and reads them back. toMapQuery flattens a rectangle of
 * cells row by row into one map parameter. The toUrl methods prefix the SaveController's base
 * address and the board size. parseMap reads the size and the first map into a new Board's cell
 * array.
 */
package model;

/**
 * 盤面とURLを相互に変換する。URLは 基底アドレス?size=WxH&map=n,n,...&map=... の形をとる。
 */
public class BambooParser {

	/**
	 * x列y行から始まる幅width、高さheightのマスの番号を、行ごとに並べたクエリにする。
	 */
	public String toMapQuery(Cell[][] cells, int x, int y, int width, int height) {
		StringBuilder sb = new StringBuilder("&map=");
		for (int j = y; j < y + height; j++) {
			for (int i = x; i < x + width; i++) {
				// A comma goes before every number but the first, so a 2x2 area holding 0,2 over
				// 3,4 gives "&map=0,2,3,4".
				if (j > y || i > x) {
					sb.append(',');
				}
				sb.append(cells[j][i].getNumber());
			}
		}
		return sb.toString();
	}

	/**
	 * URLの大きさと最初のmapを読み、外枠を1とした盤面にする。
	 */
	public Cell[][] parseMap(String url) {
		String size = getValue(url, "size=");
		int width = Integer.parseInt(size.substring(0, size.indexOf('x')));
		int height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
		Cell[][] cells = new Board(width, height).getMap();
		String[] numbers = getValue(url, "map=").split(",");
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// The row-major index j*width+i is shifted by one in both axes into the framed
				// array; on a 5x3 board, entry 7 goes to cells[2][3].
				cells[j + 1][i + 1].setNumber(Integer.parseInt(numbers[j * width + i]));
			}
		}
		return cells;
	}

	private String getValue(String url, String key) {
		// The key is searched from the '?' onward and the first match wins, so a URL with several
		// map parameters yields only the first.
		int start = url.indexOf(key, url.indexOf('?')) + key.length();
		int end = url.indexOf('&', start);
		return end < 0 ? url.substring(start) : url.substring(start, end);
	}

	private String toUrl(BambooModel model) {
		LayerList layerList = model.getLayerList();
		return model.getSaveController().getUrlFromFile() + "?size=" + layerList.getWidth() + "x" + layerList.getHeight();
	}

	/**
	 * 現在の層の盤面全体をURLにする。
	 */
	public String toUrlFromModel(BambooModel model) {
		LayerList layerList = model.getLayerList();
		// Cells count from 1, so (1,1) is the first cell inside the frame.
		return toUrl(model) + layerList.getURL(1, 1, layerList.getWidth(), layerList.getHeight());
	}

	/**
	 * 全ての層の盤面を、層0から順にmapとして並べたURLにする。
	 */
	public String toUrlFromAllLayers(BambooModel model) {
		LayerList layerList = model.getLayerList();
		StringBuilder sb = new StringBuilder(toUrl(model));
		for (Board board : layerList.getMaps()) {
			sb.append(board.getURL(1, 1, layerList.getWidth(), layerList.getHeight()));
		}
		return sb.toString();
	}

}
