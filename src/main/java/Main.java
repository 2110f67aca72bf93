/*
 * Starts the editor by creating a BambooModel and passing it to a new ApplicationController on the
 * Swing event dispatch thread.
 */
import javax.swing.SwingUtilities;

import controller.ApplicationController;

import model.BambooModel;

/**
 * モデルとコントローラーを作り、ウィンドウを開く。
 */
public class Main {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ApplicationController(new BambooModel());
			}
		});
	}

}
