/*
 * Keeps a stack of equally sized Boards and the index of the current one, forwarding most edits to
 * that board and notifying layer listeners after many changes. Width and height come from board 0,
 * and reverse and rotate touch every board so the layers keep matching shapes. newMaps and loadMap
 * reset to a single board at layer 0 without notifying.
 */
package model;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import listener.LayerChangeEvent;
import listener.LayerListener;

import ui.ApplicationView;

import utils.BoardUtils;
import utils.CellUtils;

public class LayerList {

	// 配列と層を持つ。
	private int layer; // 現在のレイヤー
	private List<LayerListener> listeners = new ArrayList<LayerListener>();
	private ArrayList<Board> maps = new ArrayList<Board>();

	LayerList(int width, int height) {
		newMaps(width, height);
	}

	/**
	 * 盤面を.dat形式で保存する。
	 * 
	 * @param file
	 */
	public void saveData(File file) throws IOException { // 盤面出力

		String fileName = file.getPath();
		String low = fileName.toLowerCase();
		if (!low.endsWith(".dat")) {
			fileName += ".dat"; // 必須拡張子を付加する。
		}
		
		saveFile(new File(fileName));
	}
	
	
	private void saveFile(File file) throws IOException {
		// Only board 0 is written, whatever layer is current.
		String s = maps.get(0).getData(); // マップを表す文字列を得る。
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(s);
		} catch (IOException ex) {
			ex.printStackTrace();
			// The failure is printed and rethrown so the caller can report it.
			throw ex;
		}
	}
	


	public void loadDat(File file) {
		// Loads into the current board without notifying listeners.
		maps.get(layer).loadDat(file);
	}

	/**
	 * 全孤立を削除する。
	 */
	public void deleteAllIslands() {
		maps.get(layer).deleteAllIslands();
		notifyToLayerListeners();
	}

	/**
	 * 上のレイヤーに入る。
	 */
	public void increaseLayer() { // 上のレイヤーに昇る。
		layer++;
		// Stepping past the top layer appends a blank board of board 0's size, so layers are
		// created on demand.
		if (layer == maps.size()) {
			maps.add(new Board(getWidth(), getHeight()));
		}
		notifyToLayerListeners();
	} // 上のレイヤーに昇る。

	/**
	 * 下のレイヤーに降りる。
	 */
	public void decreaseLayer() { // 下のレイヤーに降りる。
		layer--;
		notifyToLayerListeners();
	} // 下のレイヤーに降りる。

	protected void notifyToLayerListeners() {
		for (LayerListener layerListener : listeners) {
			layerListener.layerChanged(new LayerChangeEvent(this));
		}
	}

	public int getLayer() {
		return layer;
	}

	public void addLayerListener(LayerListener layerListener) {
		listeners.add(layerListener);
	}

	/**
	 * 指定領域の竹を削除する。
	 * @param xmin
	 * @param xmax
	 * @param ymin
	 * @param ymax
	 */
	public void deleteBamboo(int xmin, int xmax, int ymin, int ymax) {
		// BoardUtils.deleteBamboo receives the bounds as xmin, ymin, xmax, ymax, an order
		// different from this method's parameters.
		BoardUtils.deleteBamboo(maps.get(layer),xmin, ymin, xmax, ymax);
	}

	public void setMap(int[][] map, int xstart, int width, int ystart, int height) {
		maps.get(layer).setMap(map, xstart, width, ystart, height);
		notifyToLayerListeners();
	}

	public void encode(File file, String formatName, SaveController saveController, ApplicationView view) throws IOException {
		maps.get(layer).encode(file, formatName, saveController, view);
	}

	public void saveAtf(PrintWriter pw, int x, int y, int saveWidth, int saveHeight) {
		maps.get(layer).saveAtf(pw, x, y, saveWidth, saveHeight);
	}

	/**
	 * The layer parameter shadows the field, so any layer can be read.
	 */
	public int getMap(int layer, int i, int j) {
		return maps.get(layer).getMap(i, j);
	}

	public int getLayerSize() {
		return maps.size();
	}

	public void setCross(int x, int y) {
		CellUtils.setCross(maps.get(layer).getCell(x, y));
		notifyToLayerListeners();
	}

	public String getURL(int x, int y, int interWidth, int interHeight) {
		return maps.get(layer).getURL(x, y, interWidth, interHeight);
	}

	public void newMaps(int xsize, int ysize) {
		// All previous layers are dropped.
		maps.clear();
		maps.add(new Board(xsize, ysize));
		layer = 0;
	}
	
	public void loadUrl(String s) {
		maps.get(layer).loadUrl(s);
		notifyToLayerListeners();
	}

	public void loadMap(Cell[][] map) {
		maps.clear();
		maps.add(new Board(map));
		layer = 0;
	}

	public Cell[][] getMap() {
		return maps.get(layer).getMap();
	}

	public void reverse() {
		// Every board is flipped, not just the current one, so all layers stay aligned.
		for (Board board : maps) {
			board.reverse();
		}
		notifyToLayerListeners();
	}
	
	public void rotate() {
		for (Board board : maps) {
			board.rotate();
		}
		notifyToLayerListeners();
		
	}

	public int getWidth() {
		return maps.get(0).getColumnCount();
	}
	
	public int getHeight() {
		return maps.get(0).getRowCount();
	}
	
	public ArrayList<Board> getMaps() {
		// Returns the live list, so a caller's changes affect this stack.
		return maps;
	}

	
}
