/*
 * Static helpers that apply one change to each cell of an inclusive rectangle on a Board: clearing
 * bamboo, filling with 9, or setting a value, either plainly or through CellUtils.setValueLocked.
 * The parameter order of the bounds differs from method to method.
 */
package utils;

import model.Board;
import model.Cell;
import model.Coordinate;

/**
 * BoardクラスのユーティリティクラスBoardUtils
 * BoardクラスのgetCellをまとめるためのクラスです
 */
public class BoardUtils {

    /**
     * 矩形領域内の竹を消します
     * @param board 盤面
     * @param minX 領域の左端
     * @param minY 領域の上端
     * @param maxX 領域の右端
     * @param maxY 領域の下端
     */
    public static void deleteBamboo(Board board, int minX, int minY, int maxX,
            int maxY) {
        for (int j = minY; j <= maxY; ++j) {
            for (int i = minX; i <= maxX; ++i) {
                // Both bounds are inclusive. The order here is minX, minY, maxX, maxY, while
                // setMap and setMapLocked take minX, maxX, minY, maxY.
                deleteBambooCell(board.getCell(i, j));
            }
        }
    }

    /**
     * 竹1本を消す
     */
    protected static void deleteBambooCell(Cell cell) {
        // Only cells that compare within 2 to 8 inclusive are reset to 0; island and mark values
        // are left as they are.
        if (cell.compareTo(2) >= 0 && cell.compareTo(8) <= 0) {
            // 竹の線をもつマスにのみ適用される
            cell.setNumber(0);
        }
    }

    /**
     * 領域内のセルの値をすべて9にする
     */
    public static void deleteRegion(Board currentBoard, Coordinate coordinate){
        for (int j = coordinate.getYMin(); j <= coordinate.getYMax(); ++j) {
            for (int i = coordinate.getXMin(); i <= coordinate.getXMax(); ++i) {
                // ImageMaker draws nothing for a cell holding 9, not even its border.
                currentBoard.setValue(9, i, j);
            }
        }
    }

    /**
     * 矩形領域のセルの値を変更する
     */
    public static void setMap(Board currentBoard, int masu, int minX, int maxX, int minY, int maxY){
        for (int j = minY; j <= maxY; ++j) {
            for (int i = minX; i <= maxX; ++i) {
                currentBoard.setValue(masu, i, j);
            }
        }
    }

    /**
     * 矩形領域のセルの値を変更する。値をロックする。
     */
    public static void setMapLocked(Board currentBoard, int masu, int minX, int maxX, int minY, int maxY){
        for (int j = minY; j <= maxY; ++j) {
            for (int i = minX; i <= maxX; ++i) {
                CellUtils.setValueLocked(currentBoard.getCell(i, j), masu);
            }
        }
    }
}
