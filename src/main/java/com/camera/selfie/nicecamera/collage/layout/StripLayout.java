/*
 * Builds a three-strip collage layout with dividers at a third and two thirds of the width.
 * Integer division rounds down, so a width of 100 splits at 33 and 66 and the last strip is 34
 * wide.
 */
package com.camera.selfie.nicecamera.collage.layout;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;

/**
 * Three equal vertical strips, left to right.
 */
public class StripLayout {
    public static CollageLayout build(int width, int height) {
        LayoutCells cells = new LayoutCells();
        cells.addRect(0, 0, width / 3, height);
        cells.addRect(width / 3, 0, 2 * width / 3, height);
        cells.addRect(2 * width / 3, 0, width, height);
        cells.addLine(width / 3, 0, width / 3, height);
        cells.addLine(2 * width / 3, 0, 2 * width / 3, height);
        return cells.build();
    }
}
