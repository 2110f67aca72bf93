/*
 * Tracks the cursor cell (x, y), the drag anchor (x0, y0) and whether a region between them is
 * selected, and tells registered listeners after each move. Arrow moves wrap within 1..width and
 * 1..height of the LayerList and cancel any region, while shift moves wrap the same way but keep
 * the anchor and mark a region.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import listener.CoordinateChangeEvent;
import listener.CoordinateListener;

public class Coordinate {

	private int x = 5; // x座標
	private int y = 5; // y座標
	private int x0 = x; // ドラッグ始点のx座標
	private int y0 = y; // ドラッグ始点のy座標
	private boolean isRegion; // 領域指定されているか否か
	private LayerList layerList;

	private List<CoordinateListener> listeners = new ArrayList<CoordinateListener>();

	public Coordinate(LayerList layerList) {
		this.layerList = layerList;
	}

	public void delete(){
		cancelRegion(); // 領域指定を無くする。
		notifyToCoordinateListeners();
	}

	public void space() {
		cancelRegion(); // 領域指定を全部無くす。
		notifyToCoordinateListeners();
	}
	
	public void enter() {
		cancelRegion();
		notifyToCoordinateListeners();
	}
	
	public void cancelRegion(){
		isRegion = false; // 領域指定を全部無くす。
		// Moving the anchor onto the cursor shrinks the region to one cell, so getXMin and getXMax
		// agree afterwards.
		x0 = x;
		y0 = y;
	}
	
	public void initializeData(){
		isRegion = false; // 領域指定を全部無くす。
		// Places both points a quarter into the board; a 20-wide board puts x at 5.
		x = x0 = layerList.getWidth() / 4; // 始点を一定の場所にする。
		y = y0 = layerList.getHeight() / 4;
		notifyToCoordinateListeners();
	}
	
	//非破壊メソッド
	public int getDataWidth() {			
		// Counts cells inclusively: cursor 7 and anchor 4 give 4.
		return Math.abs(x - x0) + 1;
	}
	
	public int getDataHeight() {
		return Math.abs(y - y0) + 1;	
	}
	
	public int getX() {
		return x;
	}

	public void shiftLeft() {
		isRegion = true;
		x--;
		// Wraps past the left edge: with width 10, stepping left from 1 lands on 10.
		if (x <= 0) {
			x += layerList.getWidth();
		}
		notifyToCoordinateListeners();
	}
	
	public void shiftRight() {
		isRegion = true;
		x++;
		if (x > layerList.getWidth()) {
			x -= layerList.getWidth();
		}
		notifyToCoordinateListeners();
	}

	public void left() {// カーソルを左に動かす。
		x--;
		if (x <= 0) {
			x += layerList.getWidth();
		}
		cancelRegion();			// 領域指定解除
		notifyToCoordinateListeners();
	}
	
	public void right() { // カーソルを右に動かす。
		x++;
		if (x > layerList.getWidth()) {
			x -= layerList.getWidth();
		}
		cancelRegion();
		notifyToCoordinateListeners();
	}
	
	public void down() {// カーソルを下に動かす。
		y++;
		if (y > layerList.getHeight()) {
			y -= layerList.getHeight();
		}
		cancelRegion();
		notifyToCoordinateListeners();
	}

	public void up() { // カーソルを上に動かす。
		y--;
		if (y <= 0) {
			y += layerList.getHeight();
		}
		cancelRegion();
		notifyToCoordinateListeners();
	}
	
	public int getY() {
		return y;
	}

	public void shiftUp() {
		isRegion = true;
		y--;
		if (y <= 0) {
			y += layerList.getHeight();
		}
		notifyToCoordinateListeners();
	}

	public void shiftDown() {
		isRegion = true;
		y++;
		if (y > layerList.getHeight()) {
			y -= layerList.getHeight();
		}
		notifyToCoordinateListeners();
	}

	/**
	 * The anchor and region setters do not notify listeners, unlike setX and setY.
	 */
	public void setX0(int x0) {
		this.x0 = x0;
	}

	public int getY0() {
		return y0;
	}
	
	public boolean isRegion(){
		return isRegion;
	}
	
	public void setY0(int y0) {
		this.y0 = y0;
	}

	public int getX0() {
		return x0;
	}

	
	public void setRegion(boolean isRegion){
		this.isRegion = isRegion;
	}

	public void setX(int x) {
		this.x = x;
		notifyToCoordinateListeners();
	}

	public void setY(int y) {
		this.y = y;
		notifyToCoordinateListeners();
	}
	
	public void notifyToCoordinateListeners() {
		for (CoordinateListener coordinateListener : listeners) {
			// Each listener gets its own new event object.
			coordinateListener.coordinateChanged(new CoordinateChangeEvent(this));
		}
	}

	public void addCoordinateListener(CoordinateListener coordinateListener) {
		listeners.add(coordinateListener);
	}

	/**
	 * Min and max give an ordered rectangle whichever way the drag went.
	 */
	public int getYMin() {
		return Math.min(y, y0);
	}

	public int getYMax() {
		return Math.max(y, y0);
	}

	public int getXMin() {
		return Math.min(x, x0);
	}

	public int getXMax() {
		return Math.max(x, x0);
	}

	
}
