/*
 * Loads the board's cell images once, keeping each unscaled original and a copy scaled to the
 * current cell size, then paints the board from the controller's map values. makeMap paints the
 * whole grid with the scaled images and finishes with the cursor, while write paints an inclusive
 * rectangle of cells with the original images at sizeOfOriginal, starting at the graphics origin.
 * Cell values are read as follows: 0 for an empty cell, 2 to 8 for bamboo pieces and corners, 10
 * and 11 for circle and cross marks, -1 to -9 for one-digit islands and -10 and below for
 * two-digit islands built from digit halves. The controller supplies the cell size, map, layer
 * counts, panel size and cursor position on every paint.
 */
package torvinia.img;

import static ui.BambooView.sizeOfOriginal;

import controller.BambooController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * ImageMakerクラス
 * 図形の描画など、画像処理を担当する。
 */
public class ImageMaker {

    /**
     * Scaled island images; the image for value -n sits at index n-1, loaded from shima{n}.png.
     */
    private BufferedImage[] shima = new BufferedImage[9];

    private BufferedImage leftBamboo;

    private BufferedImage rightBamboo;

    private BufferedImage topBamboo;

    private BufferedImage bottomBamboo;

    private BufferedImage horizontal;

    private BufferedImage vertical;

    /**
     * Scaled digit images indexed by the digit itself; each is drawn half the cell wide on a
     * canvas the full cell wide.
     */
    private BufferedImage[] half = new BufferedImage[10];

    /**
     * Unscaled images used only by write; the other Original fields below play the same role.
     */
    private BufferedImage[] shimaOriginal = new BufferedImage[9];

    private BufferedImage leftBambooOriginal;

    private BufferedImage rightBambooOriginal;

    private BufferedImage topBambooOriginal;

    private BufferedImage bottomBambooOriginal;

    private BufferedImage horizontalOriginal;

    private BufferedImage verticalOriginal;

    private BufferedImage[] halfOriginal = new BufferedImage[10];

    /**
     * Read again on every paint, so changes to cell size or map show up on the next repaint
     * without rebuilding this object.
     */
    private BambooController controller;

    @SuppressWarnings("javadoc")
    public ImageMaker(BambooController controller) {
        this.controller = controller;

        // One pixel larger than a cell, so a tile covers the same size+1 pixels that drawRect
        // covers for a cell, including both border lines.
        int size = controller.getSizeOfCell() + 1;

        try {
            for (int i = 0; i < shima.length; ++i) {
                shima[i] = new BufferedImage(size, size,
                        BufferedImage.TYPE_INT_ARGB);
                shimaOriginal[i] = ImageIO.read(getClass().getResource(
                        "shima" + (i + 1) + ".png"));
                Image image = shimaOriginal[i].getScaledInstance(size, size,
                        Image.SCALE_SMOOTH);
                // Each scaled copy is painted into a fixed ARGB canvas, so the draw calls later
                // only copy a BufferedImage.
                shima[i].getGraphics().drawImage(image, 0, 0, null);
            }
            // 左竹
            leftBamboo = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            leftBambooOriginal = ImageIO.read(getClass().getResource(
                    "leftBamboo.png"));
            Image image = leftBambooOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            leftBamboo.getGraphics().drawImage(image, 0, 0, null);
            // 右竹
            rightBamboo = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            rightBambooOriginal = ImageIO.read(getClass().getResource(
                    "rightBamboo.png"));
            image = rightBambooOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            rightBamboo.getGraphics().drawImage(image, 0, 0, null);
            // 上竹
            topBamboo = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            topBambooOriginal = ImageIO.read(getClass().getResource(
                    "topBamboo.png"));
            image = topBambooOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            topBamboo.getGraphics().drawImage(image, 0, 0, null);
            // 下竹
            bottomBamboo = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            bottomBambooOriginal = ImageIO.read(getClass().getResource(
                    "bottomBamboo.png"));
            image = bottomBambooOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            bottomBamboo.getGraphics().drawImage(image, 0, 0, null);
            // 縦竹
            vertical = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            verticalOriginal = ImageIO.read(getClass().getResource(
                    "verticalBamboo.png"));
            image = verticalOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            vertical.getGraphics().drawImage(image, 0, 0, null);
            // 横竹
            horizontal = new BufferedImage(size, size,
                    BufferedImage.TYPE_INT_ARGB);
            horizontalOriginal = ImageIO.read(getClass().getResource(
                    "horizontalBamboo.png"));
            image = horizontalOriginal.getScaledInstance(size, size,
                    Image.SCALE_SMOOTH);
            horizontal.getGraphics().drawImage(image, 0, 0, null);
            // 2桁の数字用の半分幅の画像
            for (int i = 0; i < half.length; ++i) {
                half[i] = new BufferedImage(size, size,
                        BufferedImage.TYPE_INT_ARGB);
                halfOriginal[i] = ImageIO.read(getClass().getResource(
                        "half" + i + ".png"));
                // Width is half the tile, rounded up: a cell of 24 gives a tile of 25 and a half
                // of 13. drawShima places the second digit at 12, so the two halves overlap by one
                // column and cover the whole cell.
                image = halfOriginal[i].getScaledInstance((size + 1) / 2, size,
                        Image.SCALE_SMOOTH);
                half[i].getGraphics().drawImage(image, 0, 0, null);
            }
        } catch (IOException e) {
            // Any read failure stops loading at that point, and the constructor returns normally;
            // every image field not yet assigned stays null.
            e.printStackTrace();
        }
    }

    /**
     * カーソルを描画する
     * @param g グラフィックス
     */
    private void drawCursor(Graphics g) {
        g.setColor(Color.RED);
        // Cursor coordinates are 1-based, so one is subtracted to get the pixel position of the
        // cell.
        if (!controller.isRegion()) {
            g.drawRect(controller.getSizeOfCell() * (controller.getX() - 1),
                    controller.getSizeOfCell() * (controller.getY() - 1),
                    controller.getSizeOfCell(), controller.getSizeOfCell());
        } else if (controller.isRegion()) {
            // Either corner may be the anchor, so the bounds are ordered first. For x0=2 and x=4,
            // vertical lines are drawn at cell offsets 1 to 4: four lines enclose the three
            // columns.
            int minX = Math.min(controller.getX(), controller.getX0());
            int maxX = Math.max(controller.getX(), controller.getX0());
            int minY = Math.min(controller.getY(), controller.getY0());
            int maxY = Math.max(controller.getY(), controller.getY0());
            for (int i = minX - 1; i <= maxX; ++i) {
                g.drawLine(controller.getSizeOfCell() * i,
                        controller.getSizeOfCell() * (minY - 1),
                        controller.getSizeOfCell() * i,
                        controller.getSizeOfCell() * maxY);
            }
            // Horizontal lines use the same scheme, running from the left edge of column minX to
            // the right edge of column maxX.
            for (int j = minY - 1; j <= maxY; ++j) {
                g.drawLine(controller.getSizeOfCell() * (minX - 1),
                        controller.getSizeOfCell() * j,
                        controller.getSizeOfCell() * maxX,
                        controller.getSizeOfCell() * j);
            }
        }
    }

    /**
     * マスの枠を描く
     * @param g グラフィックス
     * @param i x座標
     * @param j y座標
     * @param size マスの大きさ
     */
    private void makeMasu(Graphics g, int i, int j, int size) {
        // drawRect spans size+1 pixels, so neighbouring cells share their border line.
        g.drawRect(size * i, size * j, size, size);
    }

    @SuppressWarnings("javadoc")
    public void makeMap(Graphics g) {
        // The whole panel is cleared first, so cells that match no case show as blank.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, controller.getPanelWidth(), controller.getPanelHeight());

        g.setColor(Color.BLACK);
        // Layers 0 through getLayer() inclusive are painted in order, so each later layer draws
        // over the ones before it.
        for (int z = 0; z < controller.getLayer() + 1; ++z) {
            // The outermost row and column of the map are skipped, and map cell (i, j) is drawn at
            // screen cell (i-1, j-1).
            for (int j = 1; j < controller.getCellsHeight() - 1; ++j) {
                for (int i = 1; i < controller.getCellsWidth() - 1; ++i) {
                    // drawShima handles island and mark values, and the switch handles 0 and the
                    // bamboo codes. A value neither one handles, such as 1 or 9, leaves the cell
                    // blank with no border.
                    drawShima(g, z, i, j, half, shima, controller.getSizeOfCell());
                    switch (controller.getMap(z, i, j)) {
                    case 0: // 何もなし
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        break;
                    case 2: // 左竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(leftBamboo, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 4: // 右竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(rightBamboo, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 5: // 上竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(topBamboo, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 7: // 下竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(bottomBamboo, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 3: // 横竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(horizontal, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 6: // 縦竹
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        g.drawImage(vertical, controller.getSizeOfCell()
                                * (i - 1), controller.getSizeOfCell()
                                * (j - 1), null);
                        break;
                    case 8: // コーナー
                        makeMasu(g, i - 1, j - 1, controller.getSizeOfCell());
                        // Centres a square one eighth of a cell wide. For a cell of 24 the square
                        // is 3 wide and k=(25-3)/2=11, the same offsets write uses as fixed
                        // numbers.
                        int k = (controller.getSizeOfCell() + 1 - (controller
                                .getSizeOfCell() / 8)) / 2;
                        g.fillRect(controller.getSizeOfCell() * (i - 1) + k,
                                controller.getSizeOfCell() * (j - 1) + k,
                                controller.getSizeOfCell() / 8,
                                controller.getSizeOfCell() / 8); // コーナーは黒く
                        break;
                    default: // それ以外
                        break;
                    }
                }
            }
        }
        // Drawn after every layer, so the cursor stays on top.
        drawCursor(g);
    }

    private void drawShima(Graphics g, int z, int i, int j, BufferedImage[] half,
            BufferedImage[] shima, int size) {
        // Shifts the drawing position back by one cell but reads the map at the original (i, j)
        // through offsets of 1, matching makeMap's border skip.
        drawShima(g, z, i - 1, j - 1, 1, 1, half, shima, size);
    }

    /**
     * Draws at cell (i, j) in units of size while reading the map at (i+addI, j+addJ); write
     * passes minX and minY so the region's top-left cell lands at the origin.
     */
    private void drawShima(Graphics g, int z, int i, int j, int addI, int addJ,
            BufferedImage[] half, BufferedImage[] shima, int size) {
        if (controller.getMap(z, i + addI, j + addJ) == 10) {
            // ○印
            makeMasu(g, i, j, size);
            // Circle inset by one eighth of the cell on each side.
            g.drawOval(i * size + (size / 8), j * size + (size / 8), size
                    - (size / 4), size - (size / 4));
        } else if (controller.getMap(z, i + addI, j + addJ) == 11) {
            // ×印
            makeMasu(g, i, j, size);
            // The two diagonals of a cross, inset like the circle.
            g.drawLine(i * size + (size / 8), j * size + (size / 8), (i + 1)
                    * size - (size / 8), (j + 1) * size - (size / 8));
            g.drawLine(i * size + (size / 8), (j + 1) * size - (size / 8),
                    (i + 1) * size - (size / 8), j * size + (size / 8));
        } else if (controller.getMap(z, i + addI, j + addJ) <= -10) {
            // 2桁の数字の島
            makeMasu(g, i, j, size);
            // Only values from -99 to -10 give two digits that index the ten digit images. For
            // -37, -(-37)/10 = 3 picks the tens digit, and since unary minus binds before %, 37%10
            // = 7 picks the units digit.
            g.drawImage(half[-controller.getMap(z, i + addI, j + addJ) / 10],
                    size * i, size * j, null);
            g.drawImage(
                    half[-controller.getMap(z, i + addI, j + addJ) % 10],
                    size * i + size / 2, size * j, null);
        } else if (-10 < controller.getMap(z, i + addI, j + addJ)
                && controller.getMap(z, i + addI, j + addJ) < 0) {
            // 島
            g.drawImage(shima[-controller.getMap(z, i + addI, j + addJ) - 1],
                    size * i, size * j, null);
        }
    }

    /**
     * 矩形領域を原寸の画像で描画する
     * @param g グラフィックス
     * @param minX 矩形領域の左端
     * @param maxX 矩形領域の右端
     * @param minY 矩形領域の上端
     * @param maxY 矩形領域の下端
     */
    public void write(Graphics g, int minX, int maxX, int minY, int maxY){
        g.setColor(Color.BLACK);
        // Every layer below getLayerSize() is painted, each over the last.
        for (int z = 0; z < controller.getLayerSize(); ++z) {
            for (int j = 0; j <= maxY - minY; ++j) {
                // Bounds are inclusive: for minX=3 and maxX=5 there are three columns, drawn at 0,
                // 1 and 2 and read from map columns 3 to 5.
                for (int i = 0; i <= maxX - minX; ++i) {
                    drawShima(g, z, i, j, minX, minY, halfOriginal, shimaOriginal,
                            sizeOfOriginal);
                    switch (controller.getMap(z, i + minX, j + minY)) {
                    case 0: // 何もなし
                        makeMasu(g, i, j, sizeOfOriginal);
                        break;
                    case 2: // 左竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(leftBambooOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 4: // 右竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(rightBambooOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 5: // 上竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(topBambooOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 7: // 下竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(bottomBambooOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 3: // 横竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(horizontalOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 6: // 縦竹
                        makeMasu(g, i, j, sizeOfOriginal);
                        g.drawImage(verticalOriginal, sizeOfOriginal * i,
                                sizeOfOriginal * j, null);
                        break;
                    case 8: // コーナー
                        makeMasu(g, i, j, sizeOfOriginal);
                        // Fixed corner offsets, where makeMap computes them from the cell size.
                        g.fillRect(sizeOfOriginal * i + 11,
                                sizeOfOriginal * j + 11, 3, 3); // コーナーは黒く
                        break;
                    default: // それ以外
                        break;
                    }
                }
            }
        }
    }
}
