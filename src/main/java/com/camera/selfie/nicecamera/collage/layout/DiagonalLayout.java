package com.camera.selfie.nicecamera.collage.layout;

import android.graphics.Path;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;

/**
 * Two triangular cells split by the diagonal from the top right to the bottom left corner; each
 * cell's box is the whole area.
 */
public class DiagonalLayout {
    public static CollageLayout build(int width, int height) {
        LayoutCells cells = new LayoutCells();
        Path upper = new Path();
        // Top left, top right, bottom left: the triangle above the diagonal.
        upper.moveTo(0, 0);
        upper.lineTo(width, 0);
        upper.lineTo(0, height);
        cells.addCell(upper, 0, 0, width, height);
        Path lower = new Path();
        lower.moveTo(width, 0);
        lower.lineTo(width, height);
        lower.lineTo(0, height);
        cells.addCell(lower, 0, 0, width, height);
        // The divider is the edge the two triangles share.
        cells.addLine(width, 0, 0, height);
        return cells.build();
    }
}
