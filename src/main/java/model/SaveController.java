/*
 * Works out which block of map cells to export and writes it as a text file headed "size:WxH" or
 * as a URL query, with LayerList supplying the cell data. setSquare scans layer 0 and setSaveXY
 * reads Coordinate's corners; both fill the shared fields x, y, saveWidth and saveHeight. saveAtf,
 * getURL and getRectangle call setSquare first, so they always use the scanned block, while the
 * getters return whatever was stored last.
 */
package model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import ui.BambooView;

public class SaveController {
	
	private Coordinate coordinate;
	/**
	 * x and y are the top-left cell of the block, counted from 1; saveWidth and saveHeight are its
	 * size in cells.
	 */
	private int saveWidth, saveHeight, x, y;
	private LayerList layerList;
	private final static String urlfile = "url.txt";


	public SaveController(Coordinate coordinate, LayerList layerList) {
		this.coordinate = coordinate;
		this.layerList = layerList;
	}

	public void saveAtf(File file) throws IOException {
		
		// The block is recomputed before writing so the header and layer data agree; a file that
		// cannot be opened is printed and rethrown before anything is written.
		setSquare();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}

		pw.print("size:");
		pw.println(saveWidth + "x" + saveHeight);
		layerList.saveAtf(pw, x, y, saveWidth, saveHeight);
		pw.close();
	}

	/**
	 * Scans layer 0 row by row and stops at the first cell whose value is not 9, taking it as x,
	 * y. The width counts cells rightward and the height counts cells downward from it, each run
	 * ending at a 9 or a 1. For example, a first such cell at column 3, row 2, with columns 3 to 7
	 * neither 9 nor 1, gives x=3, y=2, width 5. If every cell is 9, width and height stay 0.
	 */
	protected void setSquare() {
		coordinate.setRegion(false);
		saveWidth = 0;
		saveHeight = 0;
		loop: for (int i = 1; i <= layerList.getHeight(); i++) {
			for (int k = 1; k <= layerList.getWidth(); k++) {
				if (layerList.getMap(0, k, i) != 9) {
					x = k;
					y = i;
					for (int j = k; (layerList.getMap(0, j, i) != 9) && (layerList.getMap(0, j, i) != 1); j++) {
						++saveWidth;
					}
					for (int j = i; (layerList.getMap(0, k, j) != 9) && (layerList.getMap(0, k, j) != 1); j++) {
						++saveHeight;
					}
					break loop;
				}
			}
		}
	}

	public void setSaveXY() {
		coordinate.setRegion(false);
		int x = coordinate.getX();// 現在の頂点座標X,Y
		int x0 = coordinate.getX0();
		int y = coordinate.getY();
		int y0 = coordinate.getY0();
		
		// Corners work in either order: x=5 and x0=2 give width 4 and left edge 2.
		saveWidth = Math.abs(x - x0) + 1;
		saveHeight = Math.abs(y - y0) + 1; // 保存すべき大きさの幅、高さを計算
		this.x = Math.min(x, x0);
		this.y = Math.min(y, y0);
	}

	public int getSaveWidth() {
		return saveWidth;
	}

	public int getSaveHeight() {
		return saveHeight;
	}
	public int getSaveX() {
		return x;
	}
	public int getSaveY() {
		return y;
	}
	

	public void saveURL(String url) throws IOException {
		// The path comes from the resource URL, so the write replaces the content of url.txt at
		// that location on disk.
		String filename = this.getClass().getResource(urlfile).getFile();
		File file = new File(filename);
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
		pw.println(url);
		pw.close();
	}

	public String getURL() {

		setSquare();

		StringBuffer sb = new StringBuffer();
		sb.append(getUrlFromFile());
		sb.append("?size=" + saveWidth + "x" + saveHeight);
		sb.append(layerList.getURL(x, y, saveWidth, saveHeight));

		return sb.toString();

	}

	/**
	 * Returns the first line of url.txt; if opening or reading throws, the trace is printed and
	 * the empty string is returned.
	 */
	public String getUrlFromFile() {
		String url = "";

		try {
			InputStream is = this.getClass().getResourceAsStream(urlfile);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			url = br.readLine();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	


	public int[] getRectangle() {
		setSquare();
		// Pixel size is cells times sizeOfOriginal plus one; 5 cells at 24 pixels each give 121.
		int width = getSaveWidth() * BambooView.sizeOfOriginal + 1;
		int	height = getSaveHeight() * BambooView.sizeOfOriginal + 1;
		return new int[] {width, height};
	}
	
}
