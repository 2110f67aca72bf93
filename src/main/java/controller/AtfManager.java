/*
 * Reads an atf file once, in the constructor, into a height-by-width grid in which each listed
 * island holds its number negated and every other cell stays 0. The getters only return what was
 * read. Any read or parse error is printed, and the fields keep whatever was set before the error.
 */
package controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * アトフファイルを読む。1行目が size:WxH、続く各行が孤立の (行,列):番号 である。
 */
public class AtfManager {

	private int width;
	private int height;
	private int[][] cells;

	public AtfManager(File file) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = br.readLine();
			String size = line.substring(line.indexOf(':') + 1);
			width = Integer.parseInt(size.substring(0, size.indexOf('x')));
			height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
			cells = new int[height][width];
			while ((line = br.readLine()) != null) {
				// (行,列):番号 の孤立を負の番号で置く。
				int row = Integer.parseInt(line.substring(line.indexOf('(') + 1, line.indexOf(',')));
				int column = Integer.parseInt(line.substring(line.indexOf(',') + 1, line.indexOf(')')));
				// Positions in the file count from 1, so a line (2,1):12 puts -12 at cells[1][0].
				cells[row - 1][column - 1] = -Integer.parseInt(line.substring(line.indexOf(':') + 1));
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int[][] getCells() {
		return cells;
	}

}
