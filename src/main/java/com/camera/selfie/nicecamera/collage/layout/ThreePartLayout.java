/*
 * Builds a three-cell collage layout with a divider across the middle and a second divider only
 * through the lower half. Cells are added top first, then lower left, then lower right.
 */
package com.camera.selfie.nicecamera.collage.layout;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;

/**
 * One full-width cell above two half-width cells.
 */
public class ThreePartLayout {
    public static CollageLayout build(int width, int height) {
        LayoutCells cells = new LayoutCells();
        cells.addRect(0, 0, width, height / 2);
        cells.addRect(0, height / 2, width / 2, height);
        cells.addRect(width / 2, height / 2, width, height);
        cells.addLine(0, height / 2, width, height / 2);
        cells.addLine(width / 2, height / 2, width / 2, height);
        return cells.build();
    }
}
