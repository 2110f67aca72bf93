/*
 * Shows the model's current layer number, replacing its starting text on each layer change event.
 */
package ui;

import javax.swing.JLabel;

import listener.LayerChangeEvent;
import listener.LayerListener;

public class LayerLabel extends JLabel implements LayerListener {

	public LayerLabel(String text) {
		super(text);
	}

	@Override
	public void layerChanged(LayerChangeEvent e) {
		setText("" + e.getSource().getLayer());
	}

}
