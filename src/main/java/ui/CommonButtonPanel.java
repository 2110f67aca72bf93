/*
 * Builds the shared bar of - and + buttons, a layer number label, and reverse and rotate buttons,
 * each button wired to one controller call. Every button is non-focusable so key presses stay with
 * the frame. The - button starts disabled and is switched only through enableLeftButton and
 * disableLeftButton.
 */
package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import model.BambooModel;

/**
 * 共通ボタン群
 */
public class CommonButtonPanel extends JPanel{

	private JButton reverseButton;                // 盤面を反転するボタン
	private JButton rotateButton;                 // 盤面を回転するボタン
	private JButton leftButton = new JButton("-");
	
	/**
	 * コンストラクタ
	 */
	public CommonButtonPanel(final BambooController controller, BambooModel model){
		leftButton.setFocusable(false);
		leftButton.setEnabled(false);
		// The - button calls oldModel and the + button calls newModel.
		leftButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				controller.oldModel();
			}
		});
		add(leftButton);
		JButton rightButton = new JButton("+");
		rightButton.setFocusable(false);
		rightButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				controller.newModel();
			}
		});
		add(rightButton);
		LayerLabel layerLabel = new LayerLabel("0");
		// The label listens to the model, so it shows the current layer number after each change.
		model.addLayerListener(layerLabel);
		add(layerLabel);
		reverseButton = new JButton("反");
		reverseButton.setFocusable(false);
		reverseButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				controller.reverse();
			}
		});
		add(reverseButton);
		rotateButton = new JButton("回");
		rotateButton.setFocusable(false);
		rotateButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				controller.rotate();
			}
		});
		add(rotateButton);
		// Rotation is offered only for square boards; a 20 by 15 board leaves the rotate button
		// disabled.
		if (controller.getCellsHeight() != controller.getCellsWidth()) {
			rotateButton.setEnabled(false);
		}		
		
	}

	public void enableLeftButton() {
		leftButton.setEnabled(true);
	}

	public void disableLeftButton() {
		leftButton.setEnabled(false);
	}

	/**
	 * ｛反｝ボタンを返す
	 */
	public JButton getReverseButton(){
		return reverseButton;
	}
	
	/**
	 * ｛回｝ボタンを返す
	 */
	public JButton getRotateButton(){
		return rotateButton;
	}
}
