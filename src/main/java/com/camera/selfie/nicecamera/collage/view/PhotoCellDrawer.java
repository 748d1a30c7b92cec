/*
 * Draws one source image into one collage cell on a full-size transparent bitmap. The constructor
 * stores the cell outline, size and top-left offset and allocates a width-by-height ARGB bitmap.
 * render strokes the outline, clips to it, scales the source to the cell's longer side and shifts
 * it to the offset, so the image shows only inside the cell.
 */
package com.camera.selfie.nicecamera.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import com.camera.selfie.nicecamera.collage.model.CellSize;

public class PhotoCellDrawer {
    private Paint paint;
    private Path clipPath = new Path();
    private Path drawPath = new Path();
    private Matrix matrix = new Matrix();
    private float scale;
    private int width;
    private int height;
    private CellSize cellSize;
    private Point offset;
    Bitmap bitmap;
    private Bitmap sourceBitmap;
    private Context context;

    public PhotoCellDrawer(Context context, Path path, int width, int height, CellSize cellSize, Point offset, Bitmap sourceBitmap) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        // One Path object serves as both the clip and the stroked outline.
        this.clipPath = path;
        this.drawPath = path;
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;
        this.offset = offset;
        this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap render() {

        Canvas targetCanvas = new Canvas(this.bitmap);
        targetCanvas.drawPath(this.drawPath, this.paint);
        // REPLACE makes the cell outline the whole clip, so everything drawn after this lands only
        // inside the cell.
        targetCanvas.clipPath(this.clipPath, Region.Op.REPLACE);

        // The scale fits the source to the cell's longer side: width when the cell is wider than
        // tall, and height otherwise, which includes a square cell.
        if (this.cellSize.getWidth() - this.cellSize.getHeight() > 0) {
            this.scale = this.cellSize.getWidth() / this.sourceBitmap.getWidth();
            matrix.postScale(this.scale, this.scale);
            matrix.postTranslate(this.offset.x, this.offset.y);
        } else {
            this.scale = this.cellSize.getHeight() / this.sourceBitmap.getHeight();
            matrix.postScale(this.scale, this.scale);
            matrix.postTranslate(this.offset.x, this.offset.y);
        }

        targetCanvas.drawBitmap(this.sourceBitmap, matrix, null);
        targetCanvas.setBitmap(this.bitmap);
        return this.bitmap;
    }
}
