/*
 * Owns a 20x20 LayerList, a Coordinate cursor bound to it and a SaveController that shares both,
 * and applies every edit to the board of the current layer. All writes go through setMap or
 * LayerList calls guarded by the State. Create mode writes anywhere and locks the nonzero values
 * it writes, answer mode leaves locked cells alone, and LOCK lets no edit through.
 */
package model;

import utils.BoardUtils;

import listener.LayerListener;

/**
 * 盤面の層、カーソル、保存範囲をまとめ、モードに従って現在の層を編集するモデル
 */
public class BambooModel {

	/**
	 * UNLOCK: 作成モード、HALF_LOCK: 解答モード、LOCK: 編集不可
	 */
	public enum State {
		UNLOCK, HALF_LOCK, LOCK
	}

	/**
	 * coordinate and saveController are built from the objects declared above them, so reordering
	 * these fields would hand them null.
	 */
	private LayerList layerList = new LayerList(20, 20);
	private Coordinate coordinate = new Coordinate(layerList);
	private SaveController saveController = new SaveController(coordinate, layerList);
	private State state = State.UNLOCK;

	public LayerList getLayerList() {
		return layerList;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public SaveController getSaveController() {
		return saveController;
	}

	public void addLayerListener(LayerListener layerListener) {
		layerList.addLayerListener(layerListener);
	}

	public void setState(State state) {
		this.state = state;
	}

	private Board currentBoard() {
		return layerList.getMaps().get(layerList.getLayer());
	}

	/**
	 * 作成モードでは全てのマスを、解答モードではロックされていないマスを変更する。
	 */
	private boolean canEdit(Cell cell) {
		// && binds tighter than ||, so this reads as UNLOCK, or HALF_LOCK with an unlocked cell;
		// LOCK always gives false.
		return state == State.UNLOCK || state == State.HALF_LOCK && !cell.isLocked();
	}

	/**
	 * 矩形領域を指定された番号にする。作成モードで書いたマスはロックされるが、空白(0)はロックされない。
	 */
	public void setMap(int num, int xmin, int xmax, int ymin, int ymax) {
		// Create mode writes the whole rectangle through BoardUtils.setMapLocked, so only a 0
		// falls through to the per-cell loop below.
		if (state == State.UNLOCK && num != 0) {
			BoardUtils.setMapLocked(currentBoard(), num, xmin, xmax, ymin, ymax);
			return;
		}
		for (int j = ymin; j <= ymax; j++) {
			for (int i = xmin; i <= xmax; i++) {
				if (canEdit(currentBoard().getCell(i, j))) {
					currentBoard().setValue(num, i, j);
					// Cells written here end unlocked, so a 0 typed in create mode and any
					// answer-mode entry stay editable in answer mode.
					currentBoard().getCell(i, j).setLocked(false);
				}
			}
		}
	}

	/**
	 * 選択領域を指定された番号にする。
	 */
	public void setData(int num) {
		setMap(num, coordinate.getXMin(), coordinate.getXMax(), coordinate.getYMin(), coordinate.getYMax());
	}

	public void setBamboo(String s) {
		// Direction names map to bamboo codes 2 to 7; any other string leaves the board unchanged.
		if (s.equals("left")) {
			setData(2);
		} else if (s.equals("horizontal")) {
			setData(3);
		} else if (s.equals("right")) {
			setData(4);
		} else if (s.equals("up")) {
			setData(5);
		} else if (s.equals("vertical")) {
			setData(6);
		} else if (s.equals("down")) {
			setData(7);
		}
	}

	public void setCross() {
		Cell cell = currentBoard().getCell(coordinate.getX(), coordinate.getY());
		if (canEdit(cell)) {
			layerList.setCross(coordinate.getX(), coordinate.getY());
			if (state == State.UNLOCK) {
				// The lock follows the value left after the toggle, so a cell toggled back to 0
				// becomes unlocked.
				cell.setLocked(cell.getNumber() != 0);
			}
		}
	}

	/**
	 * カーソルのマスを、選択領域のマス数を番号とする孤立にする。2桁までしか描けない。
	 */
	public void makeIsland() {
		int count = coordinate.getDataWidth() * coordinate.getDataHeight();
		// A 3x2 selection gives count 6 and writes -6 at the cursor cell only; above 99 nothing is
		// written.
		if (count <= 99) {
			setMap(-count, coordinate.getX(), coordinate.getX(), coordinate.getY(), coordinate.getY());
		}
	}

	/**
	 * 選択領域を盤面の外(9)にする。
	 */
	public void deleteRegion() {
		setData(9);
	}

	public void reverse() {
		if (state != State.LOCK) {
			layerList.reverse();
		}
	}

	public void rotate() {
		if (state != State.LOCK) {
			layerList.rotate();
		}
	}

}
