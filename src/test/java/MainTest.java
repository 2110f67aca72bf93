/*
 * Checks the window Main opens in its starting state: title, board panel size, size label, cursor
 * at (5,5), layer 0, the toolbar buttons, and the first radio button selected. It also holds find,
 * the recursive component search EditorTest uses to reach labels, buttons, spinners and panels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import ui.BambooPanel;
import ui.CoordinateLabel;
import ui.LayerLabel;

public class MainTest {

	@After
	public void close() {
		// Disposing every frame keeps the window Main opened from staying around after the test.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	@Test
	public void mainOpensTheEditorWindow() throws Exception {
		Main.main(new String[0]);
		// Main only queues the window's creation with invokeLater, so an empty invokeAndWait waits
		// until that has run.
		SwingUtilities.invokeAndWait(() -> { });
		Frame[] frames = Frame.getFrames();
		// The newest frame is taken as the last entry of getFrames.
		JFrame frame = (JFrame) frames[frames.length - 1];
		assertTrue(frame.isShowing());
		assertEquals("BlueBamboo", frame.getTitle());
		assertEquals(new Dimension(481, 481), find(frame, BambooPanel.class).get(0).getPreferredSize());
		// Label texts are gathered so the size label can be found without knowing which label it
		// is.
		List<String> texts = new ArrayList<>();
		for (JLabel label : find(frame, JLabel.class)) {
			texts.add(label.getText());
		}
		assertTrue(texts.contains("20x20, Size:24"));
		assertEquals("(5,5)", find(frame, CoordinateLabel.class).get(0).getText());
		assertEquals("0", find(frame, LayerLabel.class).get(0).getText());
		List<String> buttons = new ArrayList<>();
		for (AbstractButton button : find(frame, AbstractButton.class)) {
			buttons.add(button.getText());
		}
		assertTrue(buttons.containsAll(List.of("URL", "URL3", "作成モード", "解答モード", "-", "+", "反", "回")));
		assertTrue(find(frame, JRadioButton.class).get(0).isSelected());
		assertFalse(find(frame, JRadioButton.class).get(1).isSelected());
	}

	/**
	 * Searches depth-first: a match is added before its own descendants are searched, and matches
	 * nested inside a match are found too. Only getComponents is followed, so an owned dialog is
	 * searched by passing the dialog itself.
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}
}
