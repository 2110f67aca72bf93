/*
 * Listener interface called with a CoordinateChangeEvent when a Coordinate changes.
 */
package listener;

import java.util.EventListener;

/**
 * 座標の変更を受け取るリスナー
 */
public interface CoordinateListener extends EventListener {

	void coordinateChanged(CoordinateChangeEvent e);

}
