/*
 * Checks saving and loading through the calls behind the toolbar's dialogs, on a model whose layer
 * 0 holds PUZZLE at (3,4); getURL and the square-based saves use that square. Each format is
 * written into a temporary folder, read back through decode, loadAtf or loadDat, and compared with
 * cells read from layer 0. URLs are compared as strings built on the SaveController's base
 * address. Frames the controller opens are disposed after each test.
 */
package controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import model.BambooModel;
import model.Coordinate;
import model.SaveController;
import ui.ApplicationView;

/**
 * Saving and opening files and making URLs, through the calls behind the toolbar's dialogs.
 */
public class FilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BambooModel model;
	private ApplicationController controller;

	/** A 5 x 3 puzzle at (3, 4): empty cells, bamboo, a corner, marks and islands. */
	private static final int[][] PUZZLE = { { 0, 2, 3, 4, -3 }, { -12, 0, 8, 10, 0 }, { 5, 6, 7, 11, -99 } };

	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			model = new BambooModel();
			controller = new ApplicationController(model);
			// The arguments run x, width, y, height: the 5 x 3 puzzle starts at column 3 of row 4,
			// as the layer URL below shows.
			model.getLayerList().setMap(PUZZLE, 3, 5, 4, 3);
		});
	}

	@After
	public void close() {
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	private int[][] cells(int x, int y, int width, int height) {
		int[][] cells = new int[height][width];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// Always reads layer 0, in board coordinates counted from 1.
				cells[j][i] = model.getLayerList().getMap(0, x + i, y + j);
			}
		}
		return cells;
	}

	/** What ApplicationController.save does for .png, .bmp and .jpeg once the dialog has a name. */
	private void saveImage(File file, String formatName) throws Exception {
		model.getLayerList().encode(file, formatName, model.getSaveController(), new ApplicationView(controller, model));
	}

	private void decode(File file) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			controller.decode(file);
			controller.newModel();
		});
	}

	@Test
	public void pngCarriesTheSaveSquare() throws Exception {
		File file = folder.newFile("board.png");
		saveImage(file, "png");
		// 5 cells of 24 pixels plus 25 gives 145, so the image holds only the 5-wide square, not
		// the 20-wide board.
		assertEquals(5 * 24 + 25, ImageIO.read(file).getWidth());
		decode(file);
		assertEquals(1, model.getLayerList().getLayer());
		// The decoded square is checked at (8,9) on layer 0, while the current layer has moved to
		// 1.
		assertArrayEquals(PUZZLE, cells(8, 9, 5, 3));
	}

	@Test
	public void jpegCarriesTheSelection() throws Exception {
		Coordinate coordinate = model.getCoordinate();
		// A region from (4,4) to (7,6), 4 x 3 cells, takes the place of the puzzle square for this
		// save.
		coordinate.setX0(4);
		coordinate.setY0(4);
		coordinate.setX(7);
		coordinate.setY(6);
		coordinate.setRegion(true);
		File file = new File(folder.getRoot(), "board.jpeg");
		saveImage(file, "jpeg");
		// Captured before decoding so the comparison uses the board as it was saved.
		int[][] selection = cells(4, 4, 4, 3);
		decode(file);
		// The selection is the puzzle's last four columns, so the islands -3 and -99 and both
		// marks must survive JPEG compression.
		assertArrayEquals(selection, cells(9, 9, 4, 3));
	}

	@Test
	public void bmpIsAPictureOfTheBoard() throws Exception {
		File file = new File(folder.getRoot(), "board.bmp");
		saveImage(file, "bmp");
		BufferedImage image = ImageIO.read(file);
		assertEquals(5 * 24 + 25, image.getWidth());
		// 97 is 3 rows of 24 plus 25, the same rule as the width.
		assertEquals(3 * 24 + 25, image.getHeight());
		// A bmp is not decoded here, so only one dark and one light pixel are checked, on the blue
		// channel.
		assertTrue((image.getRGB(12, 30) & 0xff) < 64);
		assertTrue((image.getRGB(30, 30) & 0xff) > 192);
	}

	@Test
	public void atfKeepsTheIslandsOfTheSquare() throws Exception {
		// saveAtf gets a name without an extension and writes puzzle.atf beside it.
		controller.saveAtf(new File(folder.getRoot(), "puzzle"));
		File file = new File(folder.getRoot(), "puzzle.atf");
		assertEquals("size:5x3", Files.readAllLines(file.toPath()).get(0));
		SwingUtilities.invokeAndWait(() -> controller.loadAtf(file));
		// Only islands survive, because AtfManager leaves every unlisted cell 0: bamboo, marks and
		// the corner value 8 all read back as 0, while -99 keeps its two digits.
		int[][] islands = { { 0, 0, 0, 0, -3 }, { -12, 0, 0, 0, 0 }, { 0, 0, 0, 0, -99 } };
		assertArrayEquals(islands, cells(8, 9, 5, 3));
	}

	@Test
	public void datGivesBackTheBoard() throws Exception {
		File file = new File(folder.getRoot(), "board.dat");
		model.getLayerList().saveData(file);
		int[][] board = model.getLayerList().getMaps().get(0).toArray();
		// The boards are replaced before loading, so equality shows that loadDat restored them.
		model.getLayerList().newMaps(20, 20);
		controller.loadDat(file);
		assertArrayEquals(board, model.getLayerList().getMaps().get(0).toArray());
	}

	/** What ApplicationController.save hands to the error message when no file can be made. */
	@Test
	public void savingIntoAMissingFolderFails() {
		// A file inside a folder that does not exist cannot be created, and every writer must
		// surface that as an IOException.
		File missing = new File(folder.getRoot(), "missing");
		ApplicationView view = new ApplicationView(controller, model);
		assertThrows(IOException.class, () -> controller.saveAtf(new File(missing, "puzzle.atf")));
		assertThrows(IOException.class, () -> model.getLayerList().saveData(new File(missing, "board.dat")));
		assertThrows(IOException.class, () -> model.getLayerList().encode(new File(missing, "board.png"), "png",
				model.getSaveController(), view));
		assertThrows(IOException.class, () -> view.saveImage(new File(missing, "board.jpg"), "jpeg"));
	}

	@Test
	public void urlButtonsShowTheSquareTheLayerAndEveryLayer() throws Exception {
		SaveController saveController = model.getSaveController();
		String base = saveController.getUrlFromFile();
		// getURL covers only the 5 x 3 square, flattened row by row.
		assertEquals(base + "?size=5x3&map=0,2,3,4,-3,-12,0,8,10,0,5,6,7,11,-99", saveController.getURL());
		String layer0 = controller.parser.toUrlFromModel(model);
		assertTrue(layer0.startsWith(base + "?size=20x20&map=9,"));
		// Row 4 starts with 9, 9 at columns 1 and 2 before the puzzle, and the 9 after -3 is
		// column 8.
		assertTrue(layer0.contains(",9,9,0,2,3,4,-3,9,"));

		controller.newModel();
		// newModel makes a new layer current whose 400 cells are all 9, written as one "9"
		// followed by 399 ",9".
		String nines = "&map=9" + ",9".repeat(399);
		assertEquals(base + "?size=20x20" + nines, controller.parser.toUrlFromModel(model));
		// The all-layers URL is layer 0's map followed by the new layer's map.
		assertEquals(layer0 + nines, controller.parser.toUrlFromAllLayers(model));

		model.getLayerList().newMaps(20, 20);
		// newMaps resets the square to 0x0, so the map value is empty.
		assertEquals(base + "?size=0x0&map=", saveController.getURL());
	}

	@Test
	public void saveUrlChangesTheBaseAddress() throws Exception {
		SaveController saveController = model.getSaveController();
		String base = saveController.getUrlFromFile();
		try {
			controller.saveURL("http://localhost:8080/other/");
			assertEquals("http://localhost:8080/other/", saveController.getUrlFromFile());
			assertTrue(saveController.getURL().startsWith("http://localhost:8080/other/?size=5x3&map="));
		} finally {
			// Restores the original base even when an assertion fails, so later tests see it.
			controller.saveURL(base);
		}
	}
}
