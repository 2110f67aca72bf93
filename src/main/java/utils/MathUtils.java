/*
 * Static helper returning the largest of three ints through two Math.max calls.
 */
package utils;

/**
 * 数値計算のユーティリティクラスMathUtils
 */
public class MathUtils {

    /**
     * 3つの数の最大値を返す
     */
    public static int max(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }
}
