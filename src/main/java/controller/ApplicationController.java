package controller;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;

import model.BambooModel;
import model.SaveController;

import ui.ApplicationView;
import ui.BambooView;

/**
 * Builds its own ApplicationView and hands it to the base class, so base-class cell-size and panel
 * queries go to the same view this class saves through.
 */
public class ApplicationController extends BambooController {

	private SaveController saveController;


	private ApplicationView view;

	public ApplicationController(BambooModel model) {
		super(model);
		saveController = model.getSaveController();
		view = new ApplicationView(this, model);
		setView(view);
		view.createView();
	}

	/**
	 * 新規にモデルを作成する。
	 */
	@Override
	public void newFrame(int masu, int size) {

		super.newFrame(masu, size);

		// A new board needs a new view sized to it. setView must follow so the base class stops
		// asking the old view for cell size.
		view = new ApplicationView(this, model);
		view.setParameter(masu, masu, size);
		setView(view);
		view.createView();
		// カーソルを新しい盤面の中に置く。
		model.getCoordinate().initializeData();

	}

	/**
	 * 画像を書きだす。
	 * @param g
	 */
	public void write(Graphics g) {

		// 描画範囲に制限を加える。

		int xmin = saveController.getSaveX();
		// Bounds are start plus size. For example, save X 3 and width 10 give xmin 3 and xmax 13.
		int xmax = xmin + saveController.getSaveWidth();
		int ymin = saveController.getSaveY();
		int ymax = ymin + saveController.getSaveHeight();
		view.write(g, xmin, xmax, ymin, ymax);

	}

	/***************************************************************************
	 * ファイル名がいずれかの拡張子で終わればそのまま返し、そうでなければ最初の拡張子を付けたファイルを返す。
	 *
	 * @param file
	 * @param extensions
	 * @return
	 */
	protected File newFile(File file, String[] extensions) {
		// Matching is done on the lowercased whole path, and the extensions are given without a
		// dot. With {"atf"}, "map.ATF" is returned unchanged and "map" becomes "map.atf". extensions
		// must be non-empty and lowercase, because extensions[0] is appended.
		String fileName = file.getPath();
		String low = fileName.toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (low.endsWith(extensions[i])) {
				return file;
			}
		}
		fileName += "." + extensions[0];
		return new File(fileName);
	}

	
	//////////////////////////////////////////////////////////////////////
	//アトフ系
	//////////////////////////////////////////////////////////////////
	
	/********
	 * アトフファイルとして保存する。
	 * @param file
	 */
	public void saveAtf(File file) throws IOException {
		
		File newFile = newFile(file, new String[] { "atf" });
		if (view.canReplaceFile(newFile)) {
			saveController.saveAtf(newFile);
		}
		
	}

	/**
	 * 保存マスの設定画面の初期値を返す。
	 * @return
	 */
	public Dimension getSaveSquare() {
		// The array must hold at least two values: index 0 is used as width and index 1 as height.
		int[] rectangle = saveController.getRectangle();
		return new Dimension(rectangle[0], rectangle[1]);
	}

	/**
	 * 保存範囲の大きさの初期値を返す。
	 * @return
	 */
	public Dimension getSaveRegion() {

		// 保存マスを決め、対応する保存幅にする。

		saveController.setSaveXY();

		// Each cell is 24 pixels, and one more pixel closes the last grid line. A save width of 10
		// cells gives 241.
		int width = BambooView.sizeOfOriginal * saveController.getSaveWidth() + 1;
		int height = BambooView.sizeOfOriginal * saveController.getSaveHeight() + 1;

		return new Dimension(width, height);

	}

	//////////////////////////////////////////////////////////////////////
	//URL関係
	//////////////////////////////////////////////////////////////////

	/*******
	 * URLを出力する。
	 */
	public void url() { // URL出力

		String data = saveController.getURL();
		view.showURL(data);

	}

	/**
	 * URLを代入する。
	 * @param data
	 */
	public void saveURL(String data) throws IOException {

		saveController.saveURL(data);

	}

	//////////////////////////////////////////////////////////////////////
	//セーブ関係
	//////////////////////////////////////////////////////////////////

	/**
	 * 適正に保存する。
	 */
	public void save() {

		String fileName = view.save(); // ファイルを指定するダイアログを出し、その名前を取得する。
		if (fileName == null) {
			return;
		}
		// ".jpg" goes to saveJpg, which writes the image without embedded data, while ".jpeg" goes
		// through encode. Other extensions are ignored. ".dat" skips the overwrite check. A file
		// that cannot be written is reported to the user.
		String low = fileName.toLowerCase();
		File file = new File(fileName);
		try {
			if (low.endsWith(".png")) {
				saveImageEncode(file, "png");
			} else if (low.endsWith(".bmp")) {
				saveImageEncode(file, "bmp");
			} else if (low.endsWith(".jpeg")) {
				saveImageEncode(file, "jpeg");
			} else if (low.endsWith(".jpg")) {
				saveJpg(file);
			} else if (low.endsWith(".atf")) {
				saveAtf(file);
			} else if (low.endsWith(".dat")) {
				model.getLayerList().saveData(file);
			}
		} catch (IOException e) {
			view.showSaveError(e);
		}

	}

	/**
	 * 画像をエンコードせずにJPEGとして保存する。
	 * @param jpgFile
	 */
	private void saveJpg(File jpgFile) throws IOException {
		if (view.canReplaceFile(jpgFile)) {
			view.saveImage(jpgFile, "jpeg");
		}
	}

	/**
	 * 画像をエンコードして保存する。
	 * @param file
	 * @param formatName
	 */
	private void saveImageEncode(File file, String formatName) throws IOException {
		if (view.canReplaceFile(file)) {
			encode(file, formatName);
		}
	}

	private void encode(File file, String formatName) throws IOException {
		model.getLayerList().encode(file, formatName, saveController, view);
	}

}
