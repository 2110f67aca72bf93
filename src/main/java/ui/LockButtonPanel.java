/*
 * Offers two radio buttons for choosing create or answer mode: picking create calls the
 * controller's unlock, picking answer calls halfLock. One constructor marks the given mode as
 * selected; the other selects create mode and calls unlock on the spot.
 */
package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * モードを選択するボタン群
 */
public class LockButtonPanel extends JPanel{

	private static final long serialVersionUID = 682141005729115789L;
	
	/**
	 * Chooses which radio button the first constructor marks as selected.
	 */
	public enum Mode {
		ANSWER_MODE,   // 解答モード
		CREATE_MODE    // 作成モード
	}

	// モードを指定するためのコンストラクタ
	public LockButtonPanel(final BambooController controller, Mode mode){
		// Putting both buttons in one group keeps at most one of them selected.
		ButtonGroup modeGroup = new ButtonGroup();
		JRadioButton createModeButton = new JRadioButton("作成モード");
		createModeButton.setFocusable(false);
		createModeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.unlock();
			}
		});
		JRadioButton answerModeButton = new JRadioButton("解答モード");
		answerModeButton.setFocusable(false);
		answerModeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.halfLock();
			}
		});
		modeGroup.add(createModeButton);
		modeGroup.add(answerModeButton);
		add(createModeButton);
		add(answerModeButton);
		// setSelected only marks the button and fires no action event, so the controller is not
		// told of the starting mode here.
		if (mode == Mode.ANSWER_MODE) {
			answerModeButton.setSelected(true);
		} else if (mode == Mode.CREATE_MODE) {
			createModeButton.setSelected(true);
		} else {
			// Any other value, such as null, lands here and fails only when assertions are
			// enabled.
			assert false;
		}
	}
	
	// デフォルトの作成モードを使うためのコンストラクタ
	public LockButtonPanel(final BambooController controller){
		ButtonGroup modeGroup = new ButtonGroup();
		// Create mode starts selected, and the controller is told so, because a new board keeps the
		// model of the board before it.
		controller.unlock();
		JRadioButton createModeButton = new JRadioButton("作成モード", true);
		createModeButton.setFocusable(false);
		createModeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.unlock();
			}
		});
		JRadioButton answerModeButton = new JRadioButton("解答モード");
		answerModeButton.setFocusable(false);
		answerModeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.halfLock();
			}
		});
		modeGroup.add(createModeButton);
		modeGroup.add(answerModeButton);
		add(createModeButton);
		add(answerModeButton);
	}
}
