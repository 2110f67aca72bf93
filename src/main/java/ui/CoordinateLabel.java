/*
 * Shows the controller's current position in the status bar, updating whenever a coordinate change
 * event arrives.
 */
package ui;

import javax.swing.JLabel;

import listener.CoordinateChangeEvent;
import listener.CoordinateListener;

import model.Coordinate;

/**
 * 座標を表示するラベル
 */
public class CoordinateLabel extends JLabel implements CoordinateListener {

	/**
	 * コンストラクタ
	 */
	public CoordinateLabel(String text){
		super(text);
	}
	
	/**
	 * coordinateが変更された場合にラベル表示も変更される
	 */
	@Override
	public void coordinateChanged(CoordinateChangeEvent e) {
		Coordinate coordinate = e.getSource();
		// A single cell shows as (x,y); a region shows its size, so a region 3 wide and 2 high
		// reads [3,2].
		if(!coordinate.isRegion()){
			int x = coordinate.getX();
			int y = coordinate.getY();
			setText("(" + x + "," + y + ")");
		}
		else{
			int w = coordinate.getDataWidth();
			int h = coordinate.getDataHeight();
			setText("[" + w + "," + h + "]");
		}
	}

}
