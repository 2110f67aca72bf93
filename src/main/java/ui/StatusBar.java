/*
 * A JPanel whose constructor only sets an etched border and adds no children.
 */
package ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * ウィンドウの下部に置く、座標と共通ボタンを並べるパネル
 */
@SuppressWarnings("serial")
public class StatusBar extends JPanel {

	public StatusBar() {
		setBorder(BorderFactory.createEtchedBorder());
	}

}
