/*
 * One board square: its number and a lock flag that starts false. compareTo compares the number
 * with a plain int, not with another Cell, and toString prints only the number.
 */
package model;

/**
 * 盤面の1マス。番号と、作成モードで書かれたかどうか(ロック)を持つ。
 */
public class Cell {

	private int number; // 番号
	private boolean locked; // ロックされているか否か

	public Cell(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int compareTo(int number) {
		return Integer.compare(this.number, number);
	}

	@Override
	public String toString() {
		return String.valueOf(number);
	}

}
