/*
 * Collects a layout's geometry in four lists and hands them to a CollageLayout in build. addCell
 * is the only method that adds to paths, cellSizes and points, so index i of each always describes
 * the same cell. Lines are kept apart and need not match the cell count. addRect turns a rectangle
 * into four corners and delegates to addCell.
 */
package com.camera.selfie.nicecamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import com.camera.selfie.nicecamera.collage.model.CellSize;
import com.camera.selfie.nicecamera.collage.model.CollageLayout;
import com.camera.selfie.nicecamera.collage.model.LineSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the cells and divider lines of one layout, keeping paths, sizes and origins in one
 * order, as HalfSplitLayouts lays them out.
 */
class LayoutCells {
    private final List<Path> paths = new ArrayList<>();
    private final List<LineSegment> lines = new ArrayList<>();
    private final List<CellSize> cellSizes = new ArrayList<>();
    private final List<Point> points = new ArrayList<>();

    /**
     * A cell of any shape, with the size and top-left origin of its bounding box.
     */
    void addCell(Path path, int left, int top, int width, int height) {
        // Closing the path joins the last point back to the first, so callers give only the
        // corners.
        path.close();
        paths.add(path);
        CellSize cellSize = new CellSize();
        cellSize.setWidth(width);
        cellSize.setHeight(height);
        cellSizes.add(cellSize);
        points.add(new Point(left, top));
    }

    void addRect(int left, int top, int right, int bottom) {
        Path path = new Path();
        // The corners run top right, top left, bottom left, bottom right, and close supplies the
        // fourth edge. For example, addRect(0, 0, 50, 40) yields a 50x40 cell with its origin at
        // (0, 0).
        path.moveTo(right, top);
        path.lineTo(left, top);
        path.lineTo(left, bottom);
        path.lineTo(right, bottom);
        addCell(path, left, top, right - left, bottom - top);
    }

    void addLine(int startX, int startY, int endX, int endY) {
        LineSegment lineSegment = new LineSegment();
        lineSegment.setStartX(startX);
        lineSegment.setStartY(startY);
        lineSegment.setEndX(endX);
        lineSegment.setEndY(endY);
        lines.add(lineSegment);
    }

    /**
     * A layout built before any add would have empty lists.
     */
    CollageLayout build() {
        CollageLayout collageLayout = new CollageLayout();
        collageLayout.setPaths(paths);
        collageLayout.setLines(lines);
        collageLayout.setCellSizes(cellSizes);
        collageLayout.setPoints(points);
        return collageLayout;
    }
}
