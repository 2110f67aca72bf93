/*
 * Turns user input into calls on the shared BambooModel, its Coordinate cursor and a BambooView,
 * and routes file loading, layer changes, URL output and lock states. The Coordinate is taken from
 * the model in the constructor, but the view arrives later through setView, so every method that
 * reads the view (mouse handling, loading, layer buttons, URL display, size getters) needs setView
 * to have run first. Loading calls newFrame before reading the view's cell counts, which lets
 * ApplicationController's override rebuild the view at the new size.
 */
package controller;

import java.io.File;

import listener.CoordinateListener;

import model.BambooModel;
import model.BambooParser;
import model.Coordinate;

import ui.BambooView;

import utils.MathUtils;

import torvinia.watermark.JikkenImage;

/**
 * コントローラーは、二つのことをする。ユーザから指令を受け、それをモデルとビューに伝えること。
 *
 */
public abstract class BambooController {

	//////////////////////////////////////////////////////////////////////
	// インスタンス変数
	//////////////////////////////////////////////////////////////////////

	// コントローラーは、ModelとViewを参照している。

	protected BambooModel model;
	private BambooView view;
	/**
	 * Cached from the model once and shared by every cursor and region method below.
	 */
	private Coordinate coordinate;
	protected BambooParser parser = new BambooParser();

	//////////////////////////////////////////////////////////////////////
	// コンストラクタ
	//////////////////////////////////////////////////////////////////////
	public BambooController(BambooModel model) {
		coordinate = model.getCoordinate();
		this.model = model;
	}
	
	////////////////////////////////////////////////////////////////////
	/////設定系
	//////////////////////////////////////////////////////////////////////

	protected void setView(BambooView view) {
		this.view = view;
	}

	//////////////////////////////////////////////////////////////////////
	//カーソル移動系
	//////////////////////////////////////////////////////////////////

	/**
	 * カーソルを上に動かす。
	 */
	public void cursorUp() { // カーソルを上に動かす。
		coordinate.up();
	}

	/**
	 * カーソルを下に動かす。
	 */
	public void cursorDown() { // カーソルを下に動かす。
		coordinate.down();
	}
	/**
	 * カーソルを右に動かす。
	 */
	public void cursorRight() { // カーソルを動かす。
		coordinate.right();
	}

	/**
	 * カーソルを左に動かす。
	 *
	 */
	public void cursorLeft() { // カーソルを動かす。
		coordinate.left();
	}

	public void cursorShiftLeft() { // 選択領域の更新。
		coordinate.shiftLeft();
	}

	public void cursorShiftRight() { // 選択領域の更新。
		coordinate.shiftRight();
	}

	public void cursorShiftDown() { // 選択領域の更新。
		coordinate.shiftDown();
	}

	public void cursorShiftUp() { // 選択領域の更新。
		coordinate.shiftUp();
	}

	////////////////////////////////////////////////////////////////
	//マウスの動き系
	//////////////////////////////////////////////////////////

	public void mouseDragged(int locationX, int locationY) { // マウスを動かす
		setPoint(locationX, locationY);
	}
	
	public void mousePressed(int locationX, int locationY) { // マウスを押す。
		setPoint0(locationX, locationY);	// マウスを押すと、その点が静止点と新しいドラッグ点になる。
		// Because setPoint0 has just cleared the region flag and both points now match, a click
		// without movement leaves no region selected.
		setPoint(locationX, locationY);
	}

	//////////////////////////////////////////////////////////////////////
	//カーソル変更系
	//////////////////////////////////////////////////////////////////

	public void cursorSpace() {

		// With a region selected, the bamboo inside its bounding box is deleted and the selection
		// cancelled; otherwise the key acts like Enter on the span between anchor and cursor.
		if (coordinate.isRegion()) {
			deleteBamboo();
			coordinate.space();
		}else{
			cursorEnter();
		}
		
	}
	
	/**
	 * 領域を削除する。
	 */
	private void deleteBamboo() {
		model.getLayerList().deleteBamboo(coordinate.getXMin(),coordinate.getXMax(),coordinate.getYMin(),coordinate.getYMax());
	}

	/**
	 * 選択領域を削除する。
	 */
	public void cursorDelete() {		
		// The model is changed before the cursor cancels the selection and notifies, so listeners
		// see the updated board.
		model.deleteRegion();
		coordinate.delete();
	}

	
	public void cursorEnter() {
		// Writes 0 through the model over the inclusive rectangle from the smaller to the larger
		// of anchor and cursor on each axis, then clears the selection.
		model.setMap(0, coordinate.getXMin(), coordinate.getXMax(), coordinate.getYMin(), coordinate.getYMax());
		coordinate.enter();
	}
	
	/**
	 * 
	 * ドラッグ始点を決定する。
	 */
	public void setPoint0(int locationX, int locationY) { // ドラッグ始点を決定する。
		// Clearing the flag first means each press starts with no region, whatever was selected
		// before.
		coordinate.setRegion(false);
		// Pixels become 1-based cell indexes because index 0 is the border ring; with a cell size
		// of 20, pixel 45 gives 45 / 20 + 1 = 3.
		coordinate.setX0(locationX / view.getSizeOfCell() + 1);
		coordinate.setY0(locationY / view.getSizeOfCell() + 1);
	}

	/**
	 * ドラッグ点を決定する。
	 */
	public void setPoint(int locationX, int locationY) { // ドラッグ点を決定する。

		int x = locationX / view.getSizeOfCell() + 1;
		int y = locationY / view.getSizeOfCell() + 1;
		coordinate.setX(x);
		coordinate.setY(y);

		// 静止点との関係で領域の指定を決める。

		int x0 = coordinate.getX0();
		int y0 = coordinate.getY0();
		// A region starts once the drag point leaves the anchor cell; dragging back onto it does
		// not clear the flag.
		if ((x != x0) || (y != y0)) {
			coordinate.setRegion(true);
		}

	}

	//////////////////////////////////////////////////////////////////////
	//ファイル変更系
	//////////////////////////////////////////////////////////////////

	/**
	 * 新規にモデルを作成する。
	 */
	public void newFrame(int masu, int size) {
		// Makes a square masu by masu board through newMaps; size is not used here, and
		// ApplicationController's override passes it to its new view.
		model.getLayerList().newMaps(masu, masu);
	}



	/**
	 * アトフファイルを開く。
	 * @param file
	 */
	public void loadAtf(File file) { // アトフファイルを開く。

		AtfManager atf = new AtfManager(file);
		int width = atf.getWidth();
		int height = atf.getHeight();
		int[][] map = atf.getCells();

		// The square side is MathUtils.max of the map's width, height and 20.
		newFrame(MathUtils.max(width, height, 20), BambooView.sizeOfOriginal);

		// Offsets center the map in the new view, plus 1 to skip the border; a view 22 cells tall
		// and a 10-row map give (22 - 10) / 2 + 1 = 7.
		int ystart = (view.getCellsHeight() - height) / 2 + 1;
		int xstart = (view.getCellsWidth() - width) / 2 + 1;

		model.getLayerList().setMap(map, xstart, width, ystart, height);

	}


	/**
	 * .datファイルを読み込む。
	 * @param file
	 */
	public void loadDat(File file) {

		model.getLayerList().loadDat(file);

	}

	/**
	 * 画像を解析してロードを行う。
	 *
	 * @param file
	 */
	public void decode(File file) { // 画像を解析して、map配列にする。

		JikkenImage image = new JikkenImage(file);
		// The image holds two ints at position 0,0 and the cell numbers from 0,1, the layout
		// Board.encode embeds, so wh[0] is the width and wh[1] the height.
		int[] wh = image.extractIntArray(0, 0, 2);
		int[][] map = image.extractIntSquareArray(0, 1, wh[1], wh[0]);

		newFrame(MathUtils.max(wh[0], wh[1], 20), BambooView.sizeOfOriginal);

		int ystart = (view.getCellsHeight() - wh[1]) / 2 + 1;
		int xstart = (view.getCellsWidth() - wh[0]) / 2 + 1;

		model.getLayerList().setMap(map, xstart, wh[0], ystart, wh[1]);
	}

	//////////////////////////////////////////////////////////////////////
	//レイヤー系
	//////////////////////////////////////////////////////////////////

	/**
	 * 下のレイヤーに降りる。
	 */
	public void oldModel() { // 下のレイヤーに降りる。
		model.getLayerList().decreaseLayer();
		// Reaching layer 0 disables the view's left button.
		if (model.getLayerList().getLayer() == 0) {
			view.disableLeftButton();
		}
	} // 下のレイヤーに降りる。

	/**
	 * 上のレイヤーに入る。
	 */
	public void newModel() { // 上のレイヤーに昇る。
		model.getLayerList().increaseLayer();
		view.enableLeftButton();
	} // 上のレイヤーに昇る。

	/**
	 * 番号を指定された数に変更する。
	 * @param num
	 */
	public void setData(int num) { // 番号を変更する。
		model.setData(num);
		// Board edits are announced through the coordinate listeners, so anything added via
		// addCoordinateListener is refreshed.
		coordinate.notifyToCoordinateListeners();
	}

	/**
	 * 竹をセットする。
	 * @param s
	 */
	public void setBamboo(String s) {
		model.setBamboo(s);
		coordinate.notifyToCoordinateListeners();
	}

	/**
	 * 孤立を作る。
	 */
	public void makeIsland() {
		model.makeIsland();
		// The selection is cancelled before notifying, so listeners see the new island with no
		// region left.
		coordinate.cancelRegion();
		coordinate.notifyToCoordinateListeners();
	}

	public boolean isRegion() {
		return coordinate.isRegion();
	}


	public int getX() {
		return coordinate.getX();
	}


	public int getY() {
		return coordinate.getY();
	}


	public int getX0() {
		return coordinate.getX0();
	}


	public int getY0() {
		return coordinate.getY0();
	}

	
	public void setRegion(boolean region){
		coordinate.setRegion(region);
	}

	
	public int getCellsWidth() {
		// Adds 2 for the border ring each Board keeps around its interior; a 20-wide board gives
		// 22.
		return model.getLayerList().getWidth() + 2;
	}

	
	public int getCellsHeight() {
		return model.getLayerList().getHeight() + 2;
	}


	/**
	 * Reads any layer, not only the current one; i is the column and j the row, with the border at
	 * index 0.
	 */
	public int getMap(int layer, int i, int j) {
		return model.getLayerList().getMap(layer,i, j);
	}


	public int getDataWidth() {
		return coordinate.getDataWidth();
	}


	public int getDataHeight() {
		return coordinate.getDataHeight();
	}

	public void addCoordinateListener(CoordinateListener coordinateListener){
		coordinate.addCoordinateListener(coordinateListener);
	}

	public int getLayerSize() {
		return model.getLayerList().getLayerSize();
	}


	public int getLayer() {
		return model.getLayerList().getLayer();
	}

	public void deleteAllIslands() {
		model.getLayerList().deleteAllIslands();
	}

	public void setCross() {
		model.setCross();
		coordinate.notifyToCoordinateListeners();
	}

	//////////////////////////////////////////////////////////////////////
	//URL結果系
	//////////////////////////////////////////////////////////////////
	public void url2() { // URL出力
		String data = parser.toUrlFromModel(model);

		view.showURL(data);
	}

	public void url3() { // URL出力

		
		String data = parser.toUrlFromAllLayers(model);
		
		view.showURL(data);

	} // URL出力

	public int getSizeOfCell() {
		return view.getSizeOfCell();
	}

	public int getPanelWidth() {
		return view.getPanelWidth();
	}

	public int getPanelHeight() {
		return view.getPanelHeight();
	}

	public void reverse() {
		model.reverse();
	}

	public void rotate() {
		model.rotate();
	}

	//////////////////////////////////////////////////////////////////////
	//排他系
	//////////////////////////////////////////////////////////////////
	public void unlock() {
		// Sets the model's state and echoes it to standard output, as halfLock and lock do.
		model.setState(BambooModel.State.UNLOCK);
		System.out.println("unlock");
	}

	public void halfLock() {
		model.setState(BambooModel.State.HALF_LOCK);
		System.out.println("half lock");
	}

	public void lock() {
		model.setState(BambooModel.State.LOCK);
		System.out.println("lock");
	}

}
