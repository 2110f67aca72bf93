/*
 * Hides board numbers in an image's brightness and reads them back. A number fills one
 * SEGMENT-sized square, and its eight bits go to 8x8 blocks laid out three per row. setBit shifts
 * a whole block until its mean brightness sits on an even or odd multiple of HALF_STEP, and getBit
 * rounds the mean to recover the bit. setSegmentation has to run before embedding so the shifts
 * stay inside 0 to 255; writeFile then saves the result.
 */
package torvinia.watermark;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import model.Cell;

import ui.BambooView;

/**
 * 盤面の番号を画素に埋め込んだ画像。画像を左上から24画素四方のセグメントに分け、1つのセグメントに1バイトを持たせる。
 * セグメントの中の8画素四方のブロック(JPEGの圧縮の単位)ごとに1ビットを、ブロックの明るさの平均を
 * HALF_STEPの偶数倍(0)か奇数倍(1)に合わせて表す。JPEGで圧縮してもブロックの平均はほとんど変わらない。
 */
public class JikkenImage {

	private static final int SEGMENT = BambooView.sizeOfOriginal;
	private static final int BLOCK = 8;
	private static final int HALF_STEP = 8;

	private BufferedImage image;

	public JikkenImage(BufferedImage image) {
		this.image = image;
	}

	public JikkenImage(File file) {
		try {
			// On a read error the stack trace is printed and image stays null.
			image = ImageIO.read(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 明るさをHALF_STEPから255-HALF_STEPの間に縮め、ブロックの明るさをずらしても色があふれないようにする。
	 */
	public void setSegmentation() {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				image.setRGB(x, y, compress(rgb >> 16 & 0xff) << 16 | compress(rgb >> 8 & 0xff) << 8 | compress(rgb & 0xff));
			}
		}
	}

	private int compress(int value) {
		// With HALF_STEP 8, 0 becomes 8 and 255 becomes 247, leaving room for the largest shift of
		// 8 in either direction.
		return HALF_STEP + value * (255 - 2 * HALF_STEP) / 255;
	}

	/**
	 * セグメント(x, y), (x + 1, y), ... に1バイトずつ埋め込む。
	 */
	public void embedIntArray(int x, int y, byte[] data) {
		for (int i = 0; i < data.length; i++) {
			embed(x + i, y, data[i]);
		}
	}

	/**
	 * cells[row + r][column + c]の番号をセグメント(x + c, y + r)に埋め込む。
	 */
	public void embedIntSquareArray(int x, int y, Cell[][] cells, int row, int column, int rows, int columns) {
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Only the low 8 bits of each number are stored, so a value must fit in a byte to
				// come back unchanged.
				embed(x + c, y + r, cells[row + r][column + c].getNumber());
			}
		}
	}

	public int[] extractIntArray(int x, int y, int n) {
		int[] data = new int[n];
		for (int i = 0; i < n; i++) {
			data[i] = extract(x + i, y);
		}
		return data;
	}

	public int[][] extractIntSquareArray(int x, int y, int rows, int columns) {
		int[][] data = new int[rows][];
		for (int r = 0; r < rows; r++) {
			// Row r comes from segment row y + r, matching how embedIntSquareArray lays out rows.
			data[r] = extractIntArray(x, y + r, columns);
		}
		return data;
	}

	/**
	 * formatNameの形式("png", "bmp", "jpeg")で書き出す。
	 */
	public void writeFile(File file, String formatName) throws IOException {
		try {
			ImageIO.write(image, formatName, file);
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after printing so callers can report the failure.
			throw e;
		}
	}

	private void embed(int x, int y, int value) {
		for (int bit = 0; bit < 8; bit++) {
			// Bit k goes to the block at column k % 3 and row k / 3, so bit 7 lands at offset (8,
			// 16) and the ninth block stays unused.
			setBit(x * SEGMENT + bit % 3 * BLOCK, y * SEGMENT + bit / 3 * BLOCK, value >> bit & 1);
		}
	}

	private int extract(int x, int y) {
		int value = 0;
		for (int bit = 0; bit < 8; bit++) {
			value |= getBit(x * SEGMENT + bit % 3 * BLOCK, y * SEGMENT + bit / 3 * BLOCK) << bit;
		}
		// The byte cast sign-extends bit 7, so the bits 11111101 read back as -3.
		return (byte) value; // 孤立は負の番号
	}

	private int getBit(int left, int top) {
		// A mean of 37 divides to 4.625, which rounds to 5; 5 is odd, so the bit is 1.
		return (int) (Math.round(mean(left, top) / HALF_STEP) & 1);
	}

	/**
	 * ブロックの全画素を同じだけ明るく(暗く)して、平均をビットに合うHALF_STEPの倍数のうち最も近いものにする。
	 */
	private void setBit(int left, int top, int bit) {
		double mean = mean(left, top);
		long q = Math.round(mean / HALF_STEP);
		if ((q & 1) != bit) {
			// A wrong parity moves q to the neighbour on the mean's side: mean 37 with bit 0 turns
			// q from 5 into 4, giving a shift of -5.
			q += mean > q * HALF_STEP ? 1 : -1;
		}
		int shift = (int) Math.round(q * HALF_STEP - mean);
		// Blocks are clipped at the image edge the same way mean clips them, so both work on the
		// same pixels.
		for (int y = top; y < Math.min(top + BLOCK, image.getHeight()); y++) {
			for (int x = left; x < Math.min(left + BLOCK, image.getWidth()); x++) {
				int rgb = image.getRGB(x, y);
				// Adding one shift to all three channels moves the weighted mean by exactly that
				// shift, since 0.299, 0.587 and 0.114 sum to 1.
				image.setRGB(x, y, ((rgb >> 16 & 0xff) + shift) << 16 | ((rgb >> 8 & 0xff) + shift) << 8 | (rgb & 0xff) + shift);
			}
		}
	}

	/**
	 * ブロックの明るさ(JPEGの輝度)の平均
	 */
	private double mean(int left, int top) {
		double sum = 0;
		int count = 0;
		for (int y = top; y < Math.min(top + BLOCK, image.getHeight()); y++) {
			for (int x = left; x < Math.min(left + BLOCK, image.getWidth()); x++) {
				int rgb = image.getRGB(x, y);
				sum += 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
				count++;
			}
		}
		return sum / count;
	}

}
