/*
 * Stores one board of numbered cells inside a ring of border cells and exposes it as a Swing table
 * model, with text, image and URL conversions. initialize builds a (height + 2) by (width + 2)
 * array, border cells made with Cell(1) and interior ones with Cell(9), indexed as cells[y][x].
 * The table methods and toArray hide the border by shifting indexes by one, while setMap, getMap,
 * getCell and setValue take border-inclusive coordinates.
 */
package model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

import ui.ApplicationView;

import utils.CellUtils;

import torvinia.watermark.JikkenImage;

public class Board extends AbstractTableModel {

	// 竹を記憶したテーブル

	/* 通し番号 */
	private Cell[][] cells; // 数字

	private BambooParser parser = new BambooParser();

	/**
	 * The source array holds only interior cells and needs at least one row; its numbers land one
	 * cell in from each side.
	 */
	public Board(Cell[][] map) {
		initialize(map[0].length, map.length);
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[i].length; j++) {
				cells[i + 1][j + 1].setNumber(map[i][j].getNumber());
			}
		}
	}

	public Board(int width, int height) {
		initialize(width, height);
	}

	protected void initialize(int width, int height) {
		cells = new Cell[height + 2][width + 2];
		for (int i = 0; i < cells[0].length; i++) {
			cells[0][i] = new Cell(1);
			cells[cells.length - 1][i] = new Cell(1);
		}
		for (int i = 1; i < cells.length - 1; i++) {
			cells[i][0] = new Cell(1);
			cells[i][cells[i].length - 1] = new Cell(1);
		}
		for (int i = 1; i < cells.length - 1; i++) {
			for (int j = 1; j < cells[i].length - 1; j++) {
				cells[i][j] = new Cell(9);
			}
		}
	}

	public String getData() {
		String s = "";
		// Interior numbers in row-major order, each Cell's text followed by a space, all on one
		// line.
		for (int j = 1; j < cells.length - 1; j++) {
			for (int i = 1; i < cells[0].length - 1; i++) {
				s += cells[j][i] + " ";
			}
		}
		return s;
	}

	public void loadDat(File file) {
		try (FileReader fr = new FileReader(file); BufferedReader br = new BufferedReader(fr)) {
			String line = null;
			while ((line = br.readLine()) != null) {
				// The indexes restart at the top-left for each line read, so every line refills
				// the board from its first interior cell, matching the single line getData writes.
				int i = 1;
				int j = 1;
				StringTokenizer st = new StringTokenizer(line, " ");
				while (st.hasMoreTokens()) {
					cells[j][i].setNumber(Integer.parseInt(st.nextToken()));
					i++;
					// 外枠を除いた内側のセルだけを順に埋める。
					if (i >= cells[j].length - 1) {
						i = 1;
						j++;
					}
				}
			}
		} catch (Exception e) {
			// A bad token, or more tokens than interior cells, ends the load here; cells already
			// filled keep their new numbers.
			e.printStackTrace();
		}

	}

	public int length() {
		return cells.length;
	}

	public void deleteAllIslands() {
		for (int j = 1; j < cells.length - 1; j++) {
			for (int i = 1; i < cells[0].length - 1; i++) {
				if (CellUtils.isIsland(cells[j][i])) {
					cells[j][i].setNumber(0);
				}
			}
		}
	}

	/**
	 * 通し番号を設定する。
	 * 
	 * @param num
	 * @param xmin
	 * @param xmax
	 * @param ymin
	 * @param ymax
	 */
	public void setMap(int num, int xmin, int xmax, int ymin, int ymax) {
		// Bounds are inclusive and border-inclusive, so xmin = xmax = 3 changes a single column.
		for (int j = ymin; j <= ymax; j++) {
			for (int i = xmin; i <= xmax; i++) {
				cells[j][i].setNumber(num);
			}
		}
	}

	/**
	 * 
	 * @param map
	 * @param xstart
	 * @param width
	 * @param ystart
	 * @param height
	 */
	public void setMap(int[][] map, int xstart, int width, int ystart, int height) {
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// The loop fills map rows 0 to height-1, offset by the start values.
				cells[i + ystart][j + xstart].setNumber(map[i][j]);
			}
		}
	}

	@Override
	public String toString() {
		return "Model" + (cells.length - 2) + "x" + (cells[0].length - 2);
	}

	public void encode(File file, String formatName, SaveController saveController, ApplicationView view) throws IOException {
		JikkenImage jikken = new JikkenImage(view.createSaveImage());
		jikken.setSegmentation();
		// The saved size goes first as a two-element array at position 0,0, and the save
		// rectangle's cells follow from 0,1, the layout BambooController.decode reads back.
		byte[] scale = new byte[] { (byte) saveController.getSaveWidth(), (byte) saveController.getSaveHeight() };
		jikken.embedIntArray(0, 0, scale);
		jikken.embedIntSquareArray(0, 1, cells, saveController.getSaveY(), saveController.getSaveX(),
				saveController.getSaveHeight(), saveController.getSaveWidth());
		jikken.writeFile(file, formatName);
	}

	public void saveAtf(PrintWriter pw, int xmin, int ymin, int width, int height) {
		// Positions print as (row,column) counted from 1 inside the region, then the negated
		// number; offsets j = 0, i = 2 holding -3 give (1,3):3.
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				if (cells[j + ymin][i + xmin].compareTo(0) < 0) {
					// 孤立点を出力する。
					pw.println("(" + (j + 1) + "," + (i + 1) + "):" + -cells[j + ymin][i + xmin].getNumber());
				}
			}
		}
	}

	public int getMap(int i, int j) {
		return cells[j][i].getNumber();
	}

	public String getURL(int x, int y, int interWidth, int interHeight) {

		return parser.toMapQuery(cells, x, y, interWidth, interHeight);
	}

	public void loadUrl(String s) {
		// Replaces the whole array, so the board takes whatever size the parsed map has.
		cells = parser.parseMap(s);
	}

	public Cell[][] getMap() {
		return cells;
	}

	public void reverse() {
		for (int j = 1; j < cells.length - 1; j++) {
			// Mirrors each interior row while the border columns stay put; a row of length 6 swaps
			// 1 with 4 and 2 with 3.
			for (int i = 1; i <= (cells[j].length - 1) / 2; i++) {
				CellUtils.swap(cells[j][i], cells[j][cells[j].length - 1 - i]);
			}
		}
	}

	public void rotate() {
		// The border is rotated too. The dimensions swap, and cells[j][i] moves to new[i][len-1-j]
		// with its lock and a rotated number.
		Cell[][] rotated = new Cell[cells[0].length][cells.length];

		for (int j = 0; j < cells.length; j++) {
			for (int i = 0; i < cells[j].length; i++) {
				rotated[i][cells.length - 1 - j] = cells[j][i];
				// Each Cell object is moved rather than copied, and its number is changed in place
				// by CellUtils.changeRotate.
				cells[j][i].setNumber(CellUtils.changeRotate(cells[j][i].getNumber()));
			}
		}
		cells = rotated;

	}

	public int[][] toArray() {
		int[][] map2 = new int[cells.length - 2][cells[0].length - 2];
		for (int j = 0; j < map2.length; j++) {
			for (int i = 0; i < map2[j].length; i++) {
				map2[j][i] = cells[j + 1][i + 1].getNumber();
			}
		}
		return map2;
	}

	@Override
	public int getColumnCount() {
		return cells[0].length - 2;
	}

	@Override
	public int getRowCount() {
		return cells.length - 2;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Table row and column 0 map to interior cell [1][1].
		return cells[row + 1][column + 1];
	}

	public Cell getCell(int x, int y) {
		return cells[y][x];
	}

	public void setValue(int num, int x, int y) {
		cells[y][x].setNumber(num);
	}

}
