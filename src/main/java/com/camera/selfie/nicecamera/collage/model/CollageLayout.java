package com.camera.selfie.nicecamera.collage.model;

import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/**
 * A collage layout: the cells' paths, sizes and origins, all three in one order, and the divider
 * lines between the cells.
 */
public class CollageLayout {
    /**
     * Index i of paths, cellSizes and points describes one cell, so the three lists are set in the
     * same order and with the same length.
     */
    private List<Path> paths;
    private List<LineSegment> lines;
    private List<CellSize> cellSizes;
    private List<Point> points;

    public List<Path> getPaths() {
        return paths;
    }

    /**
     * The setters store the caller's list itself, so later changes to that list show through the
     * getters.
     */
    public void setPaths(List<Path> paths) {
        this.paths = paths;
    }

    public List<LineSegment> getLines() {
        return lines;
    }

    public void setLines(List<LineSegment> lines) {
        this.lines = lines;
    }

    public List<CellSize> getCellSizes() {
        return cellSizes;
    }

    public void setCellSizes(List<CellSize> cellSizes) {
        this.cellSizes = cellSizes;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
