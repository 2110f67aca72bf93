/*
 * Builds and runs the main editing window for a grid of cells: createView lays out a drawing
 * panel, a header from the subclass and a status bar holding a coordinate label and the shared
 * button bar, then shows the frame centred. Keys pressed on the frame go through processKey, which
 * turns them into cursor moves and edits on the controller. The drawing panel and labels listen to
 * the controller's coordinate changes and the model's layer changes, so they update themselves.
 * setParameter belongs before createView, and the methods that use the frame, panel or buttons
 * need createView to have run first.
 */
package ui;

import controller.BambooController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.BambooModel;

/**
 * Viewのクラス
 */
abstract public class BambooView{
	
	/**
	 * Cell size in pixels used when nothing else is set; sizeOfCell starts from this value.
	 */
	public static final int sizeOfOriginal = 24;  // オリジナルの竹上の1つの升目の大きさ
	public static final int indent = 12;          // 余白

	/**
	 * Grid defaults of 20 by 20 cells; setParameter replaces both together with the cell size.
	 */
	private int cellsHorizontal = 20;             // 横方向の升目の数
	private int cellsVertical = 20;               // 縦方向の升目の数
	private int sizeOfCell = sizeOfOriginal;      // 1つの升目の大きさ
	
	private JFrame frame;  // 表示するフレーム

	private BambooPanel bambooPanel;                  // 竹を描画するパネル
	private CoordinateLabel coordinateLabel;          // 座標状況を表示するラベル
	private JLabel sizeLabel;                         // 盤面サイズを表示するラベル
	
	private BambooController controller;              // メインコントローラ
	private BambooModel model;                        // メインモデル
	private CommonButtonPanel commonButtonPanel;    // 共通するボタン群

	/**
	 * コンストラクタ
	 */
	public BambooView(BambooController controller, BambooModel model){
		this.controller = controller;
		this.model = model;
	}
	
	/**
	 * パネルの幅を返す
	 */
	public int getPanelWidth(){
		// One pixel is added past the last cell; with the defaults, 20 cells of 24 pixels give
		// 481.
		return cellsHorizontal * sizeOfCell + 1;
	}

	/**
	 * パネルの高さを返す
	 */
	public int getPanelHeight(){
		return cellsVertical * sizeOfCell + 1;
	}
	
	/**
	 * 横の升目数を返す
	 */
	public int getCellsWidth(){
		return cellsHorizontal;
	}

	/**
	 * 縦の升目数を返す
	 */
	public int getCellsHeight(){
		return cellsVertical;
	}

	/**
	 * 1つの升目のサイズを返す
	 */
	public int getSizeOfCell(){
		return sizeOfCell;
	}

	/**
	 * 盤面サイズを表示するラベルを返す
	 */
	protected JLabel sizeLabel(){
		return sizeLabel;
	}


	/**
	 * フレームを返す
	 */
	protected JFrame getFrame(){
		return frame;
	}

	/**
	 * フレームを破棄する
	 */
	protected void disposeFrame() {
		frame.dispose();
	}
	
	/**
	 * パラメータを外部からセットする
	 */
	public void setParameter(int masuWidth, int masuHeight, int size){
		// Only stores the values; the size label text is fixed from them when createView runs, so
		// call this first.
		this.cellsHorizontal = masuWidth;
		this.cellsVertical = masuHeight;
		this.sizeOfCell = size;
	}

	/**
	 * viewを作成する
	 */
	public void createView(){
		
		frame = new JFrame("BlueBamboo");
		Container contentPane = frame.getContentPane();
		// Closing the window disposes this frame instead of exiting the JVM directly.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	    // Keys are caught on the frame itself, which is why the frame requests focus at the end
	    // and the buttons are made non-focusable.
	    frame.addKeyListener(new KeyAdapter(){
	        public void keyPressed(KeyEvent e) {
	        	processKey(e);
	        }
	      });

	    // 操作対象となるキャンバス
		bambooPanel = new BambooPanel(controller);
		// The panel is registered with both the controller and the model, so cursor moves and
		// layer changes both reach it.
		controller.addCoordinateListener(bambooPanel);
		model.addLayerListener(bambooPanel);
		// The preferred size comes from the controller, not from this view's own getPanelWidth and
		// getPanelHeight.
		bambooPanel.setPreferredSize(new Dimension(controller.getPanelWidth(), controller.getPanelHeight()));
		contentPane.add(bambooPanel, BorderLayout.CENTER);
		
		// ヘッダ
		sizeLabel = new JLabel(cellsHorizontal + "x" + cellsVertical + ", Size:" + getSizeOfCell());
		sizeLabel.setHorizontalAlignment(JLabel.RIGHT);

		// The shared button bar is built before upperPanel is called, so a subclass's upperPanel
		// can use getCommonButtonPanel, reverseButton and rotateButton.
		commonButtonPanel = new CommonButtonPanel(controller, model);
		// 固有ボタン群
		contentPane.add(upperPanel(), BorderLayout.NORTH);
		
		StatusBar statusBar = new StatusBar();
		statusBar.setLayout(new BorderLayout());
		// The label shows (5,5) until the controller first reports a coordinate.
		coordinateLabel = new CoordinateLabel("(5,5)");
		controller.addCoordinateListener(coordinateLabel);
		coordinateLabel.setHorizontalAlignment(JLabel.CENTER);
		statusBar.add(coordinateLabel, BorderLayout.CENTER);
		statusBar.add(commonButtonPanel, BorderLayout.EAST);
		contentPane.add(statusBar, BorderLayout.SOUTH);

		// pack sizes the frame from the preferred sizes, so it must come before the centring that
		// reads the frame's width and height.
		frame.pack();

		// 中央に移動
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920 by 1080 screen and a 500 by 560 frame this puts the corner at (710, 260).
		frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);

		frame.setResizable(false);
		frame.setVisible(true);
	    frame.setFocusable(true);
		// Focus is requested after the frame is shown, so key presses reach processKey.
		frame.requestFocus();
	}
	
	/**
	 * 各viewに応じて
	 * タイトルやツールボタンなどを含む上部のパネルを生成する
	 */
	protected abstract JPanel upperPanel();
	
	/**
	 * 共通するボタン群
	 */
	protected CommonButtonPanel getCommonButtonPanel(){
		return commonButtonPanel;
	}

	/**
	 * 反転するボタンを返す
	 */
	protected JButton reverseButton(){
		// Needs createView to have run, since commonButtonPanel is created there.
		return commonButtonPanel.getReverseButton();
	}
	
	/**
	 * 回転するボタンを返す
	 */
	protected JButton rotateButton(){
		return commonButtonPanel.getRotateButton();
	}
	
	/**
	 * URLを表示するダイアログ
	 */
	public void showURL(String url) {
		// The dialog is modal, so setVisible at the end blocks until OK disposes it.
		JDialog dialog = new JDialog(frame, "URL", true);
		JTextField urlField = new JTextField(url);
		urlField.setEditable(false);
		urlField.selectAll();
		// Selecting all text and calling copy puts the URL on the system clipboard before the
		// dialog appears.
		urlField.copy();
		dialog.add(urlField, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		JButton button = new JButton("OK");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		panel.add(button);
		dialog.add(panel, BorderLayout.SOUTH);
		dialog.pack();
	
	    // 中央に移動
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    dialog.setLocation((screenSize.width - dialog.getWidth()) / 2, (screenSize.height - dialog.getHeight()) / 2);
		
	    dialog.setVisible(true);
	}
	
	/**
	 * キーが押されたときの処理を行う
	 */
	protected void processKey(KeyEvent e) {
		// Each block below checks the key code on its own; Escape, End and Ctrl+C dispose the
		// frame, and the later checks still run after that.
		int keyCode = e.getKeyCode();
		// 中止
		if(KeyEvent.VK_ESCAPE == keyCode
				|| KeyEvent.VK_END == keyCode
				|| KeyEvent.VK_C == keyCode && e.isControlDown()){
			frame.dispose();
		}
		// カーソルを移動
		switch(keyCode){
			case KeyEvent.VK_LEFT:
				// Shift picks the controller's shifted variant of each arrow move.
				if(e.isShiftDown()){
					controller.cursorShiftLeft();
				}
				else{
					controller.cursorLeft();
				}
				break;
			case KeyEvent.VK_RIGHT:
				if(e.isShiftDown()){
					controller.cursorShiftRight();
				}
				else{
					controller.cursorRight();
				}
				break;
			case KeyEvent.VK_UP:
				if(e.isShiftDown()){
					controller.cursorShiftUp();
				}
				else{
					controller.cursorUp();
				}
				break;
			case KeyEvent.VK_DOWN:
				if(e.isShiftDown()){
					controller.cursorShiftDown();
				}
				else{
					controller.cursorDown();
				}
				break;
		}
		// スペースで白を置く
		if(KeyEvent.VK_SPACE == keyCode){
			controller.cursorSpace();
		}
		// 竹を設定する
		switch(keyCode){
			// Digit keys pass their own value to setData; pressing 7 calls setData(7).
			case KeyEvent.VK_0:
				controller.setData(0);
				break;
			case KeyEvent.VK_1:
				controller.setData(1);
				break;
			case KeyEvent.VK_2:
				controller.setData(2);
				break;
			case KeyEvent.VK_3:
				controller.setData(3);
				break;
			case KeyEvent.VK_4:
				controller.setData(4);
				break;
			case KeyEvent.VK_5:
				controller.setData(5);
				break;
			case KeyEvent.VK_6:
				controller.setData(6);
				break;
			case KeyEvent.VK_7:
				controller.setData(7);
				break;
			case KeyEvent.VK_8:
				controller.setData(8);
				break;
			case KeyEvent.VK_9:
				controller.setData(9);
				break;
			// Letter keys set a bamboo direction by name: T up, B down, A left, D right, G
			// vertical, S horizontal.
			case KeyEvent.VK_T:
				controller.setBamboo("up");
				break;
			case KeyEvent.VK_B:
				controller.setBamboo("down");
				break;
			case KeyEvent.VK_A:
				controller.setBamboo("left");
				break;
			case KeyEvent.VK_D:
				// Ctrl+D deletes all islands instead of placing a right bamboo.
				if (e.isControlDown()) {
					controller.deleteAllIslands();
				}
				else{
					controller.setBamboo("right");
				}
				break;
			case KeyEvent.VK_G:
				controller.setBamboo("vertical");
				break;
			case KeyEvent.VK_S:
				// Ctrl+S does nothing here; plain S sets a horizontal bamboo.
				if (!e.isControlDown()) {
					controller.setBamboo("horizontal");
				}
				break;
			case KeyEvent.VK_X:
				controller.setCross();
				break;
			case KeyEvent.VK_F:
				controller.makeIsland();
				break;
		}
		// 白い領域を削除する
		switch(keyCode){
			// Delete and Backspace fall through to the same call.
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				controller.cursorDelete();
				break;
		}
		switch(keyCode){
			case KeyEvent.VK_ENTER:
				controller.cursorEnter();
				break;
		}
	}

	/**
	 * ファイル書き込み時にファイルの上書き確認を行う
	 */
	public boolean canReplaceFile(File newFile){
		// Returns true without asking when the file does not exist; otherwise only a Yes answer
		// allows the write, and closing the dialog counts as No.
		if(newFile.exists()){
			int choice = JOptionPane.showConfirmDialog(null, "上書きしますか?", "choose one", JOptionPane.YES_NO_OPTION);
			if(choice == JOptionPane.CLOSED_OPTION || choice == JOptionPane.NO_OPTION){
				return false;
			}
		}
		return true;
	}

	/**
	 * ファイル書き込みに失敗したことを知らせる
	 */
	public void showSaveError(IOException e){
		// The exception message is appended on a new line after the fixed text.
		JOptionPane.showMessageDialog(frame, "保存できませんでした。\n" + e.getMessage(), "error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 盤面状況を書き込む
	 */
	public void write(Graphics g, int left, int right, int top, int bottom){
		// Draws the given bounds through the panel; bambooPanel exists only after createView.
		bambooPanel.write(g, left, right, top, bottom);
	}
	
	/**
	 * viewを壊す
	 */
	public void eraseView(){
		frame.dispose();
	}

	/**
	 * 左ボタンを使用可能にする
	 */
	public void enableLeftButton() {
		// Forwards to the shared bar, whose - button stays disabled until this is called.
		commonButtonPanel.enableLeftButton();
	}

	/**
	 * 左ボタンを使用不可にする
	 */
	public void disableLeftButton() {
		commonButtonPanel.disableLeftButton();
	}
	
}
