/*
 * Event whose source is the changed Coordinate; getSource casts the inherited source so listeners
 * receive it typed.
 */
package listener;

import java.util.EventObject;

import model.Coordinate;

/**
 * 座標が変更されたことを表すイベント
 */
@SuppressWarnings("serial")
public class CoordinateChangeEvent extends EventObject {

	public CoordinateChangeEvent(Coordinate coordinate) {
		super(coordinate);
	}

	@Override
	public Coordinate getSource() {
		return (Coordinate) super.getSource();
	}

}
