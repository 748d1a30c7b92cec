/*
 * A custom view that strokes a list of divider segments and a border around its own bounds with a
 * single paint. setLine, setLineColor and setLineWidth each change that state and call invalidate,
 * so the next onDraw shows the change.
 */
package com.camera.selfie.nicecamera.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.camera.selfie.nicecamera.collage.model.LineSegment;

import java.util.List;

public class LineView extends View {
    private Paint paint;
    private List<LineSegment> lines;
    /**
     * The default stroke width of 30 pixels, which also sets how far the border is inset.
     */
    private int lineWidth =2*15;


    public LineView(Context context) {
        super(context);
        initPaint(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.parseColor("#fafafa"));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Segment coordinates are drawn as given, in this view's pixels. When no list has been
        // set, only the border is drawn.
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                LineSegment lineSegment = lines.get(i);
                canvas.drawLine(lineSegment.getStartX(), lineSegment.getStartY(), lineSegment.getEndX(), lineSegment.getEndY(), paint);
            }
        }
        // Insetting by half the stroke width puts the border's outer edge on the view bounds. With
        // width 30 the rectangle runs from 15 to getWidth() - 15, and setLineWidth changes the
        // inset along with the stroke.
        canvas.drawRect(lineWidth / 2, lineWidth / 2, getWidth() - lineWidth / 2, getHeight() - lineWidth / 2, paint);
    }


    public void setLine(List<LineSegment> lineSegments) {
        lines = lineSegments;
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int newWidth) {
        lineWidth = newWidth;
        paint.setStrokeWidth(lineWidth);
        invalidate();
    }
}
