/*
 * Renders a fixed 170 by 226 preview of one collage layout. The selected cell is filled with a
 * translucent tint through PhotoCellDrawer, and the layout's divider lines and an outer border are
 * then stroked in the given color, so the lines always sit on top of the tint.
 */
package com.camera.selfie.nicecamera.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;
import com.camera.selfie.nicecamera.collage.model.LineSegment;
import com.camera.selfie.nicecamera.collage.layout.LayoutFactory;

public class CollageRenderer {

    /**
     * selectedCell selects which cell gets the tint. A value outside the path range tints
     * nothing. borderColor must be a string Color.parseColor accepts.
     */
    public static Bitmap renderCollage(Context context, int layoutIndex, int selectedCell, String borderColor) {
        // This size must match the 170 by 226 bitmap and the PhotoCellDrawer size below, because
        // the path, cell and line coordinates are computed from it.
        CollageLayout collageLayout = LayoutFactory.createLayout(layoutIndex, 170, 226);


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(borderColor));
        paint.setStrokeWidth(8);
        Bitmap bitmapLayout = Bitmap.createBitmap(170, 226, Bitmap.Config.ARGB_8888);
        Canvas canvasLayout = new Canvas(bitmapLayout);

        // This square becomes the cell's source image, and it receives the tint color only when a
        // cell is selected.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < collageLayout.getPaths().size(); i++) {
            if (selectedCell == i) {
                bitmap.eraseColor(Color.parseColor("#481abc9c"));
                canvasLayout.drawBitmap(new PhotoCellDrawer(context, collageLayout.getPaths().get(i), 170, 226, collageLayout.getCellSizes().get(i), collageLayout.getPoints().get(i), bitmap).render(), new Matrix(), null);
            }
        }

        for (int i = 0; i < collageLayout.getLines().size(); i++) {
            LineSegment lineSegment = collageLayout.getLines().get(i);
            canvasLayout.drawLine(lineSegment.getStartX(), lineSegment.getStartY(), lineSegment.getEndX(), lineSegment.getEndY(), paint);
        }
        // The 8-pixel stroke is centred on the rectangle's edges, so an inset of 4 puts the
        // border's outer edge on the bitmap bounds: 4 - 4 = 0 and 166 + 4 = 170.
        canvasLayout.drawRect(4, 4, 166, 222, paint);
        canvasLayout.setBitmap(bitmapLayout);
        return bitmapLayout;
    }
}
