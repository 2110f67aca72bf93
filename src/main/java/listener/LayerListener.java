/*
 * Listener interface called with a LayerChangeEvent whose source is the LayerList.
 */
package listener;

import java.util.EventListener;

/**
 * レイヤーの変更を受け取るリスナー
 */
public interface LayerListener extends EventListener {

	void layerChanged(LayerChangeEvent e);

}
