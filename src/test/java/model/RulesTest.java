/*
 * Drives a BambooModel, and some standalone Boards, through their public edit calls and checks the
 * cell codes and locks that result. Each test first sets a selection rectangle with select, then
 * runs an edit that acts on it. JUnit builds a fresh instance for each test, so the model and its
 * coordinate start new every time. Within one test, later steps see the cells and locks that
 * earlier steps left.
 */
package model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules that the editing jobs rest on: modes, turned and mirrored codes, marks, islands and
 * URLs.
 */
public class RulesTest {

	private BambooModel model = new BambooModel();
	/**
	 * Set through select; the edits below are expected to read their selection from this object.
	 */
	private Coordinate coordinate = model.getCoordinate();

	/**
	 * Reads cell (x, y) of the layer that the layer list reports as current; the raw getMap()
	 * array used below is indexed [y][x] instead.
	 */
	private int cell(int x, int y) {
		return model.getLayerList().getMap(model.getLayerList().getLayer(), x, y);
	}

	/**
	 * (x0, y0) and (x, y) are the rectangle's corners; one-cell selections pass the same point
	 * twice.
	 */
	private void select(int x0, int y0, int x, int y) {
		coordinate.setX0(x0);
		coordinate.setY0(y0);
		coordinate.setX(x);
		coordinate.setY(y);
	}

	@Test
	public void modesDecideWhichCellsChange() {
		select(1, 1, 1, 1);
		model.setData(0);
		select(3, 1, 3, 1);
		model.setCross();
		model.setCross();
		model.setCross();
		select(2, 1, 2, 1);
		model.makeIsland();
		// Only the cell that makeIsland ran on gets locked; setData and three setCross calls leave
		// their cells unlocked.
		assertFalse(model.getLayerList().getMap()[1][1].isLocked());
		assertFalse(model.getLayerList().getMap()[1][3].isLocked());
		assertTrue(model.getLayerList().getMap()[1][2].isLocked());

		// HALF_LOCK skips the locked (2,1), which keeps -1, while its unlocked neighbours take 3.
		model.setState(BambooModel.State.HALF_LOCK);
		select(1, 1, 3, 1);
		model.setData(3);
		assertEquals(3, cell(1, 1));
		assertEquals(-1, cell(2, 1));
		assertEquals(3, cell(3, 1));
		select(1, 1, 2, 1);
		model.setCross();
		model.deleteRegion();
		assertEquals(9, cell(1, 1));
		assertEquals(-1, cell(2, 1));
		assertFalse(model.getLayerList().getMap()[1][1].isLocked());

		model.setState(BambooModel.State.LOCK);
		select(3, 3, 3, 3);
		model.setData(0);
		model.setCross();
		model.makeIsland();
		model.reverse();
		assertEquals(9, cell(3, 3));
		assertEquals(-1, cell(2, 1));

		// UNLOCK lets setBamboo overwrite the locked (2,1).
		model.setState(BambooModel.State.UNLOCK);
		select(2, 1, 2, 1);
		model.setBamboo("up");
		assertEquals(5, cell(2, 1));
	}

	@Test
	public void rotateTurnsBambooAQuarterClockwise() {
		select(1, 1, 1, 1);
		model.setBamboo("up");
		select(1, 2, 1, 2);
		model.setBamboo("vertical");
		select(1, 3, 1, 3);
		model.setBamboo("down");
		select(2, 1, 2, 1);
		model.setData(8);
		// The expected positions fit (x, y) -> (21 - y, x): the cell at (2,1) lands on (20,2) with
		// its value 8 and its lock.
		model.rotate();
		assertEquals(2, cell(18, 1));
		assertEquals(3, cell(19, 1));
		assertEquals(4, cell(20, 1));
		assertEquals(8, cell(20, 2));
		assertTrue(model.getLayerList().getMap()[2][20].isLocked());
		model.rotate();
		assertEquals(5, cell(20, 18));
		assertEquals(6, cell(20, 19));
		assertEquals(7, cell(20, 20));
	}

	@Test
	public void reverseMirrorsBambooAndMovesLocks() {
		Board board = new Board(3, 1);
		board.setValue(2, 1, 1);
		board.getCell(1, 1).setLocked(true);
		board.setValue(4, 2, 1);
		// On a width-3 row, (1,1) and (3,1) swap and (2,1) stays put, codes 2 and 4 turn into each
		// other, and the lock moves with its cell.
		board.reverse();
		assertEquals(9, board.getMap(1, 1));
		assertEquals(2, board.getMap(2, 1));
		assertEquals(4, board.getMap(3, 1));
		assertTrue(board.getCell(3, 1).isLocked());
		assertFalse(board.getCell(1, 1).isLocked());
	}

	@Test
	public void crossCyclesThroughMarks() {
		select(4, 4, 4, 4);
		// Starting from -3, each setCross steps to the next mark: 11, 10, 0, then back to 11.
		model.setData(-3);
		int[] marks = { 11, 10, 0, 11 };
		for (int mark : marks) {
			model.setCross();
			assertEquals(mark, cell(4, 4));
		}
	}

	@Test
	public void islandCountsTheSelectionUpTo99() {
		// The 11 by 9 selection holds 99 cells and its corner gets -99; the 10 by 10 one holds
		// 100, and its corner reads 9 instead.
		select(1, 1, 11, 9);
		model.makeIsland();
		assertEquals(-99, cell(11, 9));
		select(1, 1, 10, 10);
		model.makeIsland();
		assertEquals(9, cell(10, 10));
	}

	@Test
	public void parseMapReadsBackTheMapQuery() {
		BambooParser parser = new BambooParser();
		int[][] map = { { 0, 2, 3, 4 }, { -3, 0, 9, -12 }, { 10, 11, 8, 0 } };
		Board board = new Board(6, 5);
		board.setMap(map, 2, 4, 2, 3);
		// getURL writes the map row by row as one comma-separated map parameter.
		String url = "http://localhost/x?size=4x3" + board.getURL(2, 2, 4, 3);
		assertEquals("http://localhost/x?size=4x3&map=0,2,3,4,-3,0,9,-12,10,11,8,0", url);
		Board read = new Board(1, 1);
		read.loadUrl(url + "&map=1,1,1,1,1,1,1,1,1,1,1,1");
		assertArrayEquals(map, read.toArray());
		assertEquals(1, read.getMap(0, 0));
		assertEquals(1, read.getMap(5, 4));
	}
}
