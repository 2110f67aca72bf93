/*
 * Static helpers over a Cell's number codes: negative numbers are islands, 2 to 7 are bamboo
 * pieces, and 10 and 11 are the two marks. changeRotate, and the mirroring inside swap, recode
 * bamboo for a quarter turn and a left-right flip and pass every other code through.
 */
package utils;

import model.Cell;

/**
 * CellクラスのユーティリティクラスCellUtils
 */
public class CellUtils {

    /**
     * 孤立(負の番号)か否かを返す
     */
    public static boolean isIsland(Cell cell) {
        return cell.getNumber() < 0;
    }

    /**
     * 値を設定し、ロックする
     */
    public static void setValueLocked(Cell cell, int number) {
        cell.setNumber(number);
        cell.setLocked(true);
    }

    /**
     * 印を×、○、空白の順に変える
     */
    public static void setCross(Cell cell) {
        if (cell.getNumber() == 11) {
            cell.setNumber(10);
        } else if (cell.getNumber() == 10) {
            cell.setNumber(0);
        } else {
            // Every other number, islands and bamboo included, becomes 11, so repeated calls cycle
            // 11, 10, 0, 11.
            cell.setNumber(11);
        }
    }

    /**
     * 右に90度回転した竹の番号を返す
     */
    public static int changeRotate(int number) {
        switch (number) {
        case 2: // 左竹は上竹に
            return 5;
        case 3: // 横竹は縦竹に
            return 6;
        case 4: // 右竹は下竹に
            return 7;
        case 5: // 上竹は右竹に
            return 4;
        case 6: // 縦竹は横竹に
            return 3;
        case 7: // 下竹は左竹に
            return 2;
        default:
            return number;
        }
    }

    /**
     * 2つのマスの番号とロックを入れ替え、左右を反転する。同じマスなら反転だけをする。
     */
    public static void swap(Cell a, Cell b) {
        int number = a.getNumber();
        boolean locked = a.isLocked();
        // Each number is mirrored as it moves, so swapping cells across a row also turns left
        // bamboo into right.
        a.setNumber(mirror(b.getNumber()));
        a.setLocked(b.isLocked());
        b.setNumber(mirror(number));
        b.setLocked(locked);
    }

    /**
     * 左竹と右竹を入れ替える
     */
    private static int mirror(int number) {
        // A left-right flip only exchanges left (2) and right (4); horizontal and vertical pieces
        // keep their codes.
        if (number == 2) {
            return 4;
        } else if (number == 4) {
            return 2;
        }
        return number;
    }
}
