/*
 * Builds a 2x2 collage layout of four rectangular cells with one vertical and one horizontal
 * divider through the middle. Odd sizes split at the rounded-down half, so a width of 101 splits
 * at 50, leaving the right cells 51 wide.
 */
package com.camera.selfie.nicecamera.collage.layout;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;

/**
 * A 2x2 grid: top left, top right, bottom left, bottom right.
 */
public class GridLayout {
    public static CollageLayout build(int width, int height) {
        LayoutCells cells = new LayoutCells();
        cells.addRect(0, 0, width / 2, height / 2);
        cells.addRect(width / 2, 0, width, height / 2);
        cells.addRect(0, height / 2, width / 2, height);
        cells.addRect(width / 2, height / 2, width, height);
        cells.addLine(width / 2, 0, width / 2, height);
        cells.addLine(0, height / 2, width, height / 2);
        return cells.build();
    }
}
