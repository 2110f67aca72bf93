/*
 * Swing application window built on BambooView that adds a toolbar for new board, open, save and
 * the two URL actions, plus the file dialogs and image rendering the controller relies on. Opening
 * picks a loader by file suffix, saving returns a path whose suffix names the format, and image
 * export draws the chosen block through the controller into an offscreen image framed by indent
 * pixels on each side. The Graphics field g is shared, so createImage must run before each
 * controller.write that draws through it.
 */
package ui;

import controller.ApplicationController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.BambooModel;

import torvinia.filter.AtfFilter;
import torvinia.filter.JpegFilter;
import torvinia.filter.JpegWatermarkFilter;
import torvinia.filter.ModelFilter;
import torvinia.filter.PngFilter;

public class ApplicationView extends BambooView {
	
	private ApplicationController controller;
	
	/**
	 * One chooser serves both open and save; its filter list is rebuilt on each use, and the
	 * constructor turns off the accept-all filter so only the listed formats can be chosen.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	private JpegWatermarkFilter jpegWatermarkFilter = new JpegWatermarkFilter();
	private PngFilter pngFilter = new PngFilter();
	private AtfFilter atfFilter = new AtfFilter();
	private ModelFilter modelFilter = new ModelFilter();
	private JpegFilter jpegFilter = new JpegFilter();
	
	/**
	 * Drawing target shared by createImage, controller.write and createSaveImage; it points at the
	 * most recently created image.
	 */
	private Graphics g = null;	
	

	public ApplicationView(ApplicationController controller, BambooModel model) {
		super(controller, model);
		
		this.controller = controller;
		fileChooser.setAcceptAllFileFilterUsed(false);
		
	}
		

	/**
	 * Size comes from getSaveRegion when the controller reports a region and from getSaveSquare
	 * otherwise; both branches then render the same way.
	 */
	public BufferedImage createSaveImage () {
		BufferedImage image;
		if (controller.isRegion()) {
			Dimension size = controller.getSaveRegion();
			image = createImage(size);
			controller.write(g);
			return createSaveImage(image, size);
		} else {
			Dimension size = controller.getSaveSquare();
			image = createImage(size);
			controller.write(g);
			return createSaveImage(image, size);
		}
	}
	
	
	/**
	 * Renders a fresh image on each call and writes it with ImageIO under formatName such as "png"
	 * or "jpeg"; a write failure is printed and rethrown to the caller.
	 */
	public void saveImage (File file, String formatName) throws IOException {
		BufferedImage image = createSaveImage();
		try {
			ImageIO.write(image, formatName, file);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	protected BufferedImage createImage(Dimension size){
		return createImage(size.width, size.height);
	}

	/**
	 * Replaces g with a graphics on the new image and paints the whole image white before anything
	 * is drawn on it.
	 */
	protected BufferedImage createImage(int width, int height){
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		return image;
	}

	/**
	 * Disposes the rendering graphics, then copies the rendered image into a new one larger by
	 * indent on every side. With a 121 by 121 image and an indent of 10, the result is 141 by 141
	 * with the copy placed at 10, 10, and g is left pointing at the framed image.
	 */
	protected BufferedImage createSaveImage(BufferedImage image, int width, int height) {
		g.dispose();
		BufferedImage img = new BufferedImage(width + 2 * indent, height + 2 * indent,
				BufferedImage.TYPE_INT_RGB);
		g = img.createGraphics();
		g.fillRect(0, 0, width + 2 * indent, height + 2 * indent);
		g.drawImage(image, indent, indent, null);
		
		return img;
	}

	protected BufferedImage createSaveImage(BufferedImage image, Dimension size) {
		return createSaveImage(image, size.width, size.height);
	}
	

	@Override
	protected JPanel upperPanel() {
		
		JPanel upperPanel = new JPanel(new BorderLayout());
		
		JToolBar toolBar = new JToolBar();
		// The toolbar stays fixed, and its buttons are not focusable so clicking them does not
		// move keyboard focus onto the toolbar.
		toolBar.setFloatable(false);
		toolBar.setFocusable(false);
		
		JButton newButton = new JButton(new ImageIcon(getClass().getResource("new.gif")));
		newButton.setToolTipText("新規作成");
		newButton.addActionListener(new NewListener());
		newButton.setFocusable(false);
		toolBar.add(newButton);
		
		JButton openButton = new JButton(new ImageIcon(getClass().getResource(
				"open.gif")));
		openButton.setToolTipText("開く");
		openButton.setFocusable(false);
		openButton.addActionListener(new OpenListener());
		toolBar.add(openButton);


		JButton saveImageButton = new JButton(new ImageIcon(getClass()
				.getResource("save.gif")));
		saveImageButton.setToolTipText("保存");
		saveImageButton.setFocusable(false);
		saveImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.save();
			}
		});
		toolBar.add(saveImageButton);
		

		JButton urlButton = new JButton("URL");
		urlButton.setToolTipText("URL");
		urlButton.setFocusable(false);
		urlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.url();
			}
		});
		toolBar.add(urlButton);

		JButton urlButton3 = new JButton("URL3");
		urlButton3.setToolTipText("URL3");
		urlButton3.setFocusable(false);
		urlButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.url3();
			}
		});
		toolBar.add(urlButton3);

		upperPanel.add(toolBar, BorderLayout.WEST);

		// Added without a constraint, so BorderLayout places the lock buttons in the center,
		// between the toolbar and the size label.
		upperPanel.add(new LockButtonPanel(controller));
		
		
		upperPanel.add(sizeLabel(), BorderLayout.EAST);
		
		return upperPanel;
		
	}
	
	/**
	 * Shows a modal dialog asking for the number of cells per side (1 to 1000, starting at 20) and
	 * the pixels per cell; the pixel value is reset whenever the cell count changes but can still
	 * be edited afterwards.
	 */
	private class NewListener implements ActionListener {
		
		private JDialog dialog;
		private JSpinner spinner, sizeSpinner;
		
		public void actionPerformed(ActionEvent e) {
			
			
			dialog = new JDialog(getFrame(), "新規作成",
					true);
			
			JPanel panel = new JPanel(new GridLayout(2, 2));
			JLabel masuLabel = new JLabel("一辺のマス目の数");
			panel.add(masuLabel);
			
			
			final SpinnerNumberModel masuModel = new SpinnerNumberModel(20, 1, 1000, 1);
			spinner = new JSpinner(masuModel);
			
			// The pixel spinner cannot exceed sizeOfOriginal, so both the automatic value and any
			// manual choice stay within it.
			final SpinnerNumberModel sizeModel = new SpinnerNumberModel(sizeOfOriginal, 1, sizeOfOriginal, 1);
			sizeSpinner = new JSpinner(sizeModel);
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					int masu = masuModel.getNumber().intValue();
					// Up to 25 cells, the full 24 pixels per cell are kept. Above that, the size
					// shrinks so the board stays near 600 pixels. For example, 40 cells give 15
					// pixels, and from 601 cells on it stays at the size spinner's minimum of 1.
					if (masu <= 25) {
						sizeModel.setValue(sizeOfOriginal);						
					} else {
						int size = Math.max(1, 600 / masu);
						sizeModel.setValue(size);
						
					}
					
				}
			});
			panel.add(spinner);
			
			
			
			JLabel sizeLabel = new JLabel("一マスのピクセル数");
			panel.add(sizeLabel);

			panel.add(sizeSpinner);
			
			dialog.add(panel);
			
			JButton button = new JButton("OK");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reads the pixel size, disposes the current frame, then asks the controller
					// for a new frame with the chosen cell count and pixel size.
					int size = sizeModel.getNumber().intValue();
					disposeFrame();
					controller.newFrame(masuModel.getNumber().intValue(), size);
					
				}
			});
			
			dialog.add(button, BorderLayout.SOUTH);
			

			dialog.pack();
			// Centers the dialog on the screen: a 1920-pixel-wide screen and a 300-pixel-wide
			// dialog give x = 810.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation((d.width - dialog.getWidth()) / 2,
					(d.height - dialog.getHeight()) / 2);

			// Because the dialog is modal, this call blocks until the dialog is closed.
			dialog.setVisible(true);
				
		}
		
	}
	
	/**
	 * Lets the user pick an image, .atf or .dat file and hands it to the matching controller
	 * loader. A file that does not exist, or whose suffix is not png, jpeg, atf or dat, is ignored
	 * without a message; .jpg is not in the open list.
	 */
	private class OpenListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			fileChooser.resetChoosableFileFilters();
			fileChooser.addChoosableFileFilter(jpegWatermarkFilter);
			fileChooser.addChoosableFileFilter(pngFilter);
			fileChooser.addChoosableFileFilter(atfFilter);
			fileChooser.addChoosableFileFilter(modelFilter);
			// The watermark JPEG filter is preselected.
			fileChooser.setFileFilter(jpegWatermarkFilter);
			fileChooser.setDialogTitle("青竹踏まずデータ読み込み *.jpeg *png *.atf *.dat");

			int returnVal = fileChooser.showOpenDialog(getFrame());

			if (returnVal == JFileChooser.APPROVE_OPTION) {

				File file = fileChooser.getSelectedFile();
				if (!file.exists()) {
					return;
				}
				String fileName = file.getPath();

				String[] format = { "png", "jpeg", "atf", "dat" };
				if (!isAllowedFormat(fileName, format)) {
					return;
				}

				// .atf files and pictures open in a new frame, so the current one is disposed
				// first; .dat files load into it.
				if (endsWithIgnoreCase(fileName, "atf")) {
					disposeFrame();
					controller.loadAtf(file);
				} else if (endsWithIgnoreCase(fileName, "dat")) {
					controller.loadDat(file);
				} else if (endsWithIgnoreCase(fileName, "jpeg") || endsWithIgnoreCase(fileName, "png")) {
					disposeFrame();
					controller.decode(file);
				}
				
				// Runs after every accepted format, so the view moves up to a layer over whatever
				// was loaded.
				controller.newModel();

			}
		}

	}

	

	/**
	 * Shows the save dialog and returns the path to save to, or null when the dialog is cancelled.
	 * A name already ending in .png, .jpg, .jpeg, .atf or .dat, in any letter case, is returned as
	 * typed; otherwise the suffix of the selected filter is appended, so "plan" with the atf
	 * filter becomes "plan.atf". If the selected filter matches no branch, null is returned.
	 */
	public String save() {

		fileChooser.resetChoosableFileFilters();
		fileChooser.setDialogTitle("青竹踏まずファイル保存");
		
		fileChooser.addChoosableFileFilter(jpegWatermarkFilter);
		fileChooser.addChoosableFileFilter(pngFilter);
		fileChooser.addChoosableFileFilter(jpegFilter);
		fileChooser.addChoosableFileFilter(atfFilter);
		fileChooser.addChoosableFileFilter(modelFilter);
		fileChooser.setFileFilter(jpegWatermarkFilter);


		int returnVal = fileChooser.showSaveDialog(getFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File file = fileChooser.getSelectedFile();
			String fileName = file.getPath();

			String[] format = { "png", "jpg", "jpeg", "atf", "dat" };

			
			if (isAllowedFormat(fileName, format)) {

				return fileName;

			} else if (fileChooser.getFileFilter() instanceof JpegFilter) {

				fileName = fileName + ".jpg";
				return fileName;

			} else if (fileChooser.getFileFilter() instanceof AtfFilter) {

				fileName = fileName + ".atf";
				return fileName;

			} else if (fileChooser.getFileFilter() instanceof ModelFilter) {

				fileName = fileName + ".dat";
				return fileName;

			} else if (fileChooser.getFileFilter() instanceof JpegWatermarkFilter) {

				fileName = fileName + ".jpeg";
				return fileName;

			} else if (fileChooser.getFileFilter() instanceof PngFilter) {

				fileName = fileName + ".png";
				return fileName;

			}

		}
		return null;

	}
	
	/**
	 * Compares the lower-cased name against a dot plus each suffix, so "Map.PNG" matches "png" but
	 * "mappng" does not. The suffixes are not lower-cased and must be given in lower case; an
	 * empty array gives false.
	 */
	protected boolean isAllowedFormat(String fileName, String[] suffix) {
		
		String lowerName = fileName.toLowerCase();

		for (int i = 0; i < suffix.length; i++) {
			if (lowerName.endsWith("." + suffix[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the file name is lower-cased, so suffix must be passed in lower case; the leading dot
	 * is added here.
	 */
	protected boolean endsWithIgnoreCase(String fileName, String suffix){
		String lowerName = fileName.toLowerCase();
		if (lowerName.endsWith("." + suffix)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Base key handling runs first. Ctrl+S starts the save flow, and S without Ctrl calls
	 * setBamboo with "horizontal".
	 */
	@Override
	protected void processKey(KeyEvent e) {
		super.processKey(e);
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_S:
			if(e.isControlDown()){
				controller.save();
			}else{
				controller.setBamboo("horizontal");
			}
		}
	
	}


}
