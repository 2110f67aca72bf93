/*
 * Event whose source is the changed LayerList; getSource casts the inherited source so listeners
 * receive it typed.
 */
package listener;

import java.util.EventObject;

import model.LayerList;

/**
 * レイヤーが変更されたことを表すイベント
 */
@SuppressWarnings("serial")
public class LayerChangeEvent extends EventObject {

	public LayerChangeEvent(LayerList layerList) {
		super(layerList);
	}

	@Override
	public LayerList getSource() {
		return (LayerList) super.getSource();
	}

}
