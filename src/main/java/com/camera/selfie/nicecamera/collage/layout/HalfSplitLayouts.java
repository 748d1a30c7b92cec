/*
 * Builds a two-cell collage layout that splits a width-by-height area into a top half and a bottom
 * half at height / 2. It returns the cell outlines, the single divider line, each cell's size and
 * each cell's top-left corner as index-aligned lists, so entry i of paths, cellSizes and points
 * all describe the same cell.
 */
package com.camera.selfie.nicecamera.collage.layout;

import android.graphics.Path;
import android.graphics.Point;

import com.camera.selfie.nicecamera.collage.model.CellSize;
import com.camera.selfie.nicecamera.collage.model.CollageLayout;
import com.camera.selfie.nicecamera.collage.model.LineSegment;

import java.util.ArrayList;
import java.util.List;

public class HalfSplitLayouts {
    public static CollageLayout buildTwoRowLayout(int width, int height) {
        CollageLayout collageLayout = new CollageLayout();
        List<Path> paths = new ArrayList<>();
        List<LineSegment> lines = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        Path path1 = new Path();
        path1.reset();
        path1.moveTo(width, 0);
        path1.lineTo(0, 0);
        // height / 2 is integer division. With height 226 the split is at 113, and with an odd
        // height such as 225 it is 112, which leaves the bottom path one pixel taller than the 112
        // its cell size records.
        path1.lineTo(0, height / 2);
        path1.lineTo(width, height / 2);
        path1.close();

        Path path2 = new Path();
        path2.reset();
        path2.moveTo(width, height / 2);
        path2.lineTo(0, height / 2);
        path2.lineTo(0, height);
        path2.lineTo(width, height);
        path2.close();
        paths.add(path1);
        paths.add(path2);

        LineSegment lineSegment1 = new LineSegment();
        lineSegment1.setStartX(0);
        lineSegment1.setStartY(height / 2);
        lineSegment1.setEndX(width);
        lineSegment1.setEndY(height / 2);
        lines.add(lineSegment1);

        List<CellSize> cellSizes = new ArrayList<>();
        CellSize cellSize1 = new CellSize();
        cellSize1.setWidth(width);
        cellSize1.setHeight(height / 2);

        CellSize cellSize2 = new CellSize();
        cellSize2.setWidth(width);
        cellSize2.setHeight(height / 2);

        cellSizes.add(cellSize1);
        cellSizes.add(cellSize2);

        // Each point is its cell's top-left corner and later serves as the translation for the
        // photo drawn into that cell. Here they are (0, 0) and (0, 113) for height 226.
        Point point0 = new Point();
        point0.set(0, 0);
        Point point1 = new Point();
        point1.set(0, height / 2);

        points.add(point0);
        points.add(point1);

        collageLayout.setPaths(paths);
        collageLayout.setLines(lines);
        collageLayout.setCellSizes(cellSizes);
        collageLayout.setPoints(points);
        return collageLayout;
    }
}
