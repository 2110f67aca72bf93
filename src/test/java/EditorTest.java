/*
 * Drives a real editor window the way a user would. Each test builds a fresh BambooModel and
 * ApplicationController on the event thread and takes the newest frame. It then sends key presses
 * straight to the frame's key listeners, clicks buttons found by their text and dispatches mouse
 * events to the board panel. Results are read as cell codes of the current layer, label texts and
 * pixels of the panel painted into an image. Every frame is disposed after each test so the next
 * newestFrame call finds that test's window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import controller.ApplicationController;
import model.BambooModel;
import ui.BambooPanel;
import ui.CoordinateLabel;
import ui.LayerLabel;

/**
 * The keys and buttons of the window, sent to the frame and its components as a user sends them.
 */
public class EditorTest {

	private BambooModel model;
	private ApplicationController controller;
	private JFrame frame;

	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			model = new BambooModel();
			controller = new ApplicationController(model);
		});
		// The controller opens its window while being constructed, so once invokeAndWait returns,
		// that window is the last entry of Frame.getFrames.
		frame = newestFrame();
	}

	@After
	public void close() {
		// All frames are disposed, including ones opened by newFrame or the dialog, so none
		// outlive the test.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	private static JFrame newestFrame() {
		Frame[] frames = Frame.getFrames();
		// Relies on the newest frame being last in getFrames; every caller uses it right after a
		// window opens.
		return (JFrame) frames[frames.length - 1];
	}

	private void press(int modifiers, int... keyCodes) throws Exception {
		for (int keyCode : keyCodes) {
			// Each code becomes one KEY_PRESSED event with the same modifiers, handed to the
			// listeners directly so focus does not matter; invokeAndWait finishes one press before
			// the next begins.
			KeyEvent e = new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
			SwingUtilities.invokeAndWait(() -> {
				for (KeyListener listener : frame.getKeyListeners()) {
					listener.keyPressed(e);
				}
			});
		}
	}

	private void click(String text) throws Exception {
		for (AbstractButton button : MainTest.find(frame, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				// Every button whose text matches is clicked, not only the first.
				SwingUtilities.invokeAndWait(button::doClick);
			}
		}
	}

	private void mouse(BambooPanel panel, int id, int x, int y) throws Exception {
		// A single click count and no popup trigger; dispatching through the panel reaches the
		// panel's own mouse listeners.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false)));
	}

	/** Opens the toolbar's new-board dialog, types a cell count if one is given, then presses OK or closes it. */
	private void newDialog(Integer cells, boolean ok) throws Exception {
		for (AbstractButton button : MainTest.find(frame, AbstractButton.class)) {
			if ("新規作成".equals(button.getToolTipText())) {
				// invokeLater lets this thread go on to search for the dialog instead of waiting
				// for the click to return.
				SwingUtilities.invokeLater(button::doClick);
			}
		}
		JDialog dialog = null;
		// Polls every 50 ms for up to 100 tries, about 5 seconds; if several dialogs are showing,
		// the last one in getWindows is kept.
		for (int wait = 0; dialog == null && wait < 100; wait++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				dialog = window instanceof JDialog && window.isShowing() ? (JDialog) window : dialog;
			}
		}
		JDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			if (cells != null) {
				MainTest.find(shown, JSpinner.class).get(0).setValue(cells);
			}
			if (!ok) {
				// WINDOW_CLOSING stands for the user closing the dialog without pressing OK.
				shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
				return;
			}
			for (JButton button : MainTest.find(shown, JButton.class)) {
				if ("OK".equals(button.getText())) {
					button.doClick();
				}
			}
		});
		// The empty task waits for events queued by OK, such as a new window opening, before the
		// frame field moves to the newest window.
		SwingUtilities.invokeAndWait(() -> { });
		frame = newestFrame();
	}

	private boolean shows(String text) {
		for (JLabel label : MainTest.find(frame, JLabel.class)) {
			if (text.equals(label.getText())) {
				return true;
			}
		}
		return false;
	}

	private int cell(int x, int y) {
		// Reads the current layer, whichever one the layer buttons have selected.
		return model.getLayerList().getMap(model.getLayerList().getLayer(), x, y);
	}

	private BufferedImage paint(BambooPanel panel) {
		// 481 x 481 matches the panel's preferred size checked in MainTest.
		BufferedImage image = new BufferedImage(481, 481, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		return image;
	}

	@Test
	public void arrowsWrapAndShiftAndDragSelect() throws Exception {
		CoordinateLabel label = MainTest.find(frame, CoordinateLabel.class).get(0);
		// From the start at (5,5), the fifth left wraps x from 1 to 20, and up takes y to 4.
		press(0, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_UP);
		assertEquals("(20,4)", label.getText());
		// Right wraps x from 20 back to 1.
		press(0, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
		assertEquals("(1,5)", label.getText());
		BambooPanel panel = MainTest.find(frame, BambooPanel.class).get(0);
		// At 24 pixels per cell, pixel (12, 96) lies at the top of cell (1,5), where red is
		// expected.
		assertEquals(Color.RED.getRGB(), paint(panel).getRGB(12, 96));
		// Shift extends a region from the cursor: two rights and a down cover 3 columns and 2
		// rows, shown as [3,2].
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
		assertEquals("[3,2]", label.getText());
		assertTrue(controller.isRegion());

		// Pixel p falls in cell p / 24 + 1, so a press at (30,30) moves the cursor to (2,2).
		mouse(panel, MouseEvent.MOUSE_PRESSED, 30, 30);
		assertEquals("(2,2)", label.getText());
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 60, 40);
		// Only the last drag point counts: (100,60) is cell (5,3), making the region from (2,2) 4
		// wide and 2 high.
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 100, 60);
		assertEquals("[4,2]", label.getText());
		BufferedImage image = paint(panel);
		// x 24 and x 120 are the left edge of column 2 and the right edge of column 5, so red
		// appears on both sides of the region.
		assertEquals(Color.RED.getRGB(), image.getRGB(24, 60));
		assertEquals(Color.RED.getRGB(), image.getRGB(120, 30));
	}

	@Test
	public void digitAndBambooKeysWriteTheSelection() throws Exception {
		// The region covers (5,5) to (6,6) and each key below writes all four cells; the loop
		// checks only the corner (6,6).
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
		press(0, KeyEvent.VK_8);
		assertEquals(8, cell(5, 5));
		assertEquals(8, cell(6, 6));
		int[] keys = { KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
				KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_A, KeyEvent.VK_S, KeyEvent.VK_D,
				KeyEvent.VK_T, KeyEvent.VK_G, KeyEvent.VK_B };
		// Digits write their own value, and A, S, D, T, G and B write bamboo codes 2 to 7 in that
		// order.
		int[] codes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5, 6, 7 };
		for (int k = 0; k < keys.length; k++) {
			press(0, keys[k]);
			assertEquals(codes[k], cell(6, 6));
		}
	}

	@Test
	public void enterSpaceDeleteMarksAndIslands() throws Exception {
		// The region runs from (5,5) to (7,6); Enter writes 0 over it and ends the region, leaving
		// the cursor at (7,6).
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN);
		press(0, KeyEvent.VK_ENTER);
		assertEquals(0, cell(5, 5));
		assertEquals(0, cell(7, 6));
		assertFalse(controller.isRegion());
		// F with no region makes a one-cell island, -1, at the cursor.
		press(0, KeyEvent.VK_F);
		assertEquals(-1, cell(7, 6));
		// Moving back to (5,5) reselects 3 x 2 cells, so the island takes the number 6 and is
		// written only at the cursor.
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_UP);
		press(0, KeyEvent.VK_F);
		assertEquals(-6, cell(5, 5));
		// G puts vertical bamboo 6 at (6,5); X at (7,5) turns 0 into the mark 11.
		press(0, KeyEvent.VK_RIGHT, KeyEvent.VK_G, KeyEvent.VK_RIGHT, KeyEvent.VK_X);
		assertEquals(11, cell(7, 5));

		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN);
		// Space clears the bamboo at (6,5) but leaves the mark and the island in the same region.
		press(0, KeyEvent.VK_SPACE);
		assertEquals(0, cell(6, 5));
		assertEquals(11, cell(7, 5));
		assertEquals(-1, cell(7, 6));
		// Down moves to (6,7), where Space turns the starting 9 into 0.
		press(0, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE);
		assertEquals(0, cell(6, 7));

		// Ctrl+D clears both islands, -6 at (5,5) and -1 at (7,6).
		press(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_D);
		assertEquals(0, cell(5, 5));
		assertEquals(0, cell(7, 6));
		// Delete and Backspace both write 9 at the cursor; (5,6) beside it keeps the 0 from Enter.
		press(0, KeyEvent.VK_DELETE);
		assertEquals(9, cell(6, 7));
		press(0, KeyEvent.VK_UP, KeyEvent.VK_BACK_SPACE);
		assertEquals(9, cell(6, 6));
		assertEquals(0, cell(5, 6));
	}

	@Test
	public void layerButtonsMoveBetweenDrawnLayers() throws Exception {
		LayerLabel label = MainTest.find(frame, LayerLabel.class).get(0);
		// 0 is written at (5,5) on layer 0 before a layer is added.
		press(0, KeyEvent.VK_0);
		click("+");
		assertEquals("1", label.getText());
		// The new layer 1 is current and holds 9 at (5,5), not the 0 written on layer 0.
		assertEquals(2, model.getLayerList().getLayerSize());
		assertEquals(9, cell(5, 5));
		press(0, KeyEvent.VK_RIGHT, KeyEvent.VK_0, KeyEvent.VK_RIGHT);
		BufferedImage image = paint(MainTest.find(frame, BambooPanel.class).get(0));
		// x 96 and y 120 are cell boundaries at 24 pixels per cell, beside cells (5,5) and (6,5)
		// of this layer.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(96, 106));
		assertEquals(Color.BLACK.getRGB(), image.getRGB(130, 120));
		click("-");
		assertEquals("0", label.getText());
		// Back on layer 0, (6,5) still has its 9, because the 0 at (6,5) went to layer 1.
		assertEquals(0, cell(5, 5));
		assertEquals(9, cell(6, 5));
		// After +, the current layer shows the 0 written at (6,5) on layer 1.
		click("+");
		assertEquals(0, cell(6, 5));
	}

	@Test
	public void reverseAndRotateEveryLayer() throws Exception {
		// Left, horizontal and right bamboo go to (5,5), (6,5) and (7,5) on layer 0; then layer 1
		// gets a mark at (7,5).
		press(0, KeyEvent.VK_A, KeyEvent.VK_RIGHT, KeyEvent.VK_S, KeyEvent.VK_RIGHT, KeyEvent.VK_D);
		click("+");
		press(0, KeyEvent.VK_X);
		click("反");
		// Reversal sends x to 21 - x on this 20-wide board and swaps the left and right codes, so
		// 5, 6, 7 become 16, 15, 14 and the row still reads 2, 3, 4.
		assertEquals(2, model.getLayerList().getMap(0, 14, 5));
		assertEquals(3, model.getLayerList().getMap(0, 15, 5));
		assertEquals(4, model.getLayerList().getMap(0, 16, 5));
		// Layer 1 is reversed too: its mark moves from (7,5) to (14,5).
		assertEquals(11, cell(14, 5));
		click("回");
		// A right quarter turn sends (x, y) to (21 - y, x) and recodes bamboo, so the left piece
		// at (14,5) becomes up bamboo 5 at (16,14).
		assertEquals(5, model.getLayerList().getMap(0, 16, 14));
		assertEquals(6, model.getLayerList().getMap(0, 16, 15));
		assertEquals(7, model.getLayerList().getMap(0, 16, 16));
		assertEquals(11, cell(16, 14));
	}

	@Test
	public void answerModeKeepsWhatCreateModeWrote() throws Exception {
		// Enter writes an unlocked 0 at (5,5) and F writes a locked island -1 at (6,5); the cursor
		// then returns to (5,5).
		press(0, KeyEvent.VK_ENTER, KeyEvent.VK_RIGHT, KeyEvent.VK_F, KeyEvent.VK_LEFT);
		click("解答モード");
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT);
		// In answer mode S fills only the unlocked (5,5); the island written in create mode stays.
		press(0, KeyEvent.VK_S);
		assertEquals(3, cell(5, 5));
		assertEquals(-1, cell(6, 5));
		click("作成モード");
		press(InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT);
		// Back in create mode locks are ignored, so A overwrites the island.
		press(0, KeyEvent.VK_A);
		assertEquals(2, cell(6, 5));
	}

	@Test
	public void newFrameOpensABoardOfTheChosenSize() throws Exception {
		click("解答モード");
		// newFrame gives a 10 x 10 board with size 30 in a new window, which becomes the frame
		// that later presses go to.
		SwingUtilities.invokeAndWait(() -> controller.newFrame(10, 30));
		frame = newestFrame();
		assertTrue(frame.isShowing());
		assertEquals(10, model.getLayerList().getWidth());
		assertEquals(10, model.getLayerList().getHeight());
		assertTrue(shows("10x10, Size:30"));
		press(0, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_0);
		assertEquals(0, cell(9, 2));
		assertEquals("(9,2)", MainTest.find(frame, CoordinateLabel.class).get(0).getText());
		press(0, KeyEvent.VK_8);
		// The board array is indexed [y][x], so cell (9,2) is getMap()[2][9]. Only create mode
		// locks what it writes, so this lock shows the new board is edited in create mode even
		// though answer mode was chosen before.
		assertTrue(model.getLayerList().getMap()[2][9].isLocked());
	}

	@Test
	public void newDialogBuildsTheBoardItShows() throws Exception {
		// Typing 40 and closing changes nothing, since the next dialog's default OK still builds
		// 20x20.
		newDialog(40, false);
		newDialog(null, true);
		assertTrue(shows("20x20, Size:24"));
		// 601 cells per side comes out with size 1.
		newDialog(601, true);
		assertTrue(shows("601x601, Size:1"));
	}

	@Test
	public void escapeEndAndCtrlCCloseTheWindow() throws Exception {
		// Escape, End and Ctrl+C each dispose the window; open() builds a fresh one between the
		// checks.
		press(0, KeyEvent.VK_ESCAPE);
		assertFalse(frame.isDisplayable());
		open();
		press(0, KeyEvent.VK_END);
		assertFalse(frame.isDisplayable());
		open();
		press(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C);
		assertFalse(frame.isDisplayable());
	}
}
