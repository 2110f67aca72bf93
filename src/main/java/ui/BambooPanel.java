/*
 * Swing panel that shows the map from an offscreen image, which ImageMaker redraws whenever a
 * coordinate or layer change is reported; painting only copies that image to the screen. Mouse
 * presses and drags go to the controller as panel pixel coordinates. newMap replaces the image
 * with a square one for a new board size.
 */
package ui;

import controller.BambooController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import listener.CoordinateChangeEvent;
import listener.CoordinateListener;
import listener.LayerChangeEvent;
import listener.LayerListener;

import torvinia.img.ImageMaker;

@SuppressWarnings("serial")
public class BambooPanel extends JPanel implements CoordinateListener,
		LayerListener {

	private BambooController controller;
	private ImageMaker imageMaker;
	private Graphics graphics;
	/**
	 * Offscreen copy of the map, drawn through graphics; paintComponent only copies it.
	 */
	private BufferedImage mapImage;

	// コンストラクタ
	public BambooPanel(BambooController controller) {
		this.controller = controller;
		makeMouseListener();
		imageMaker = new ImageMaker(controller);
		// The first image uses the controller's panel width and height and starts white;
		// imageMaker is already created because updateImage draws through it.
		mapImage = new BufferedImage(controller.getPanelWidth(), controller
				.getPanelHeight(), BufferedImage.TYPE_INT_BGR);
		graphics = mapImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, controller.getPanelWidth(), controller.getPanelHeight());
		updateImage();

	}

	// 再描画の実装：AWTスレッドがBambooPanelを再描画の必要ありと認識した時に呼び出される
	public void paintComponent(Graphics g) {
		super.paintComponent(g);// 背景を塗りつぶす
		g.drawImage(mapImage, 0, 0, null);
	}

	// Listenerの登録
	private void makeMouseListener() {

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				controller.mousePressed(e.getX(), e.getY());
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				controller.mouseDragged(e.getX(), e.getY());
			}

		});

	}

	/**
	 * Draws the whole map into the cached image, then schedules a repaint so paintComponent shows
	 * the new content.
	 */
	private void updateImage() {
		imageMaker.makeMap(graphics);
		repaint();
	}

	/**
	 * Draws through ImageMaker onto the caller's graphics within the given left, right, top and
	 * bottom bounds, leaving the cached image untouched.
	 */
	public void write(Graphics g, int left, int right, int top, int bottom) {
		imageMaker.write(g, left, right, top, bottom);
	}

	// ビューの示すモデルが変更された際に呼び出されるメソッド

	public void newMap(int size) {
		// Side length is cells times pixels per cell plus one, so 20 cells of 15 pixels give 301.
		int length = size * controller.getSizeOfCell() + 1;

		// The preferred size changes with the board so an enclosing layout or scroll pane can
		// follow it.
		setPreferredSize(new Dimension(length, length));
		mapImage = new BufferedImage(length, length,
				BufferedImage.TYPE_INT_BGR);// BufferedIamgeの再作成
		graphics = mapImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, length, length);

		updateImage();
	}

	public void coordinateChanged(CoordinateChangeEvent e) {
		updateImage();
	}

	public void layerChanged(LayerChangeEvent e) {
		updateImage();
	}

}
