/*
 * Warps a bitmap by drawing it through a grid of 21 by 31 vertices and moving the vertices inside
 * a user-placed rectangular frame. resetMesh lays the grid over the screen width, with a height
 * set by the bitmap's aspect ratio. warpMesh reads that unwarped grid and writes into
 * warpedPoints, which onDraw hands to drawBitmapMesh. While showing is on, onDraw also draws the
 * frame and two handles, and onTouchEvent lets the user drag the frame by its body or its
 * bottom-right handle, or resize it from its top-left handle. warpMode chooses horizontal (0) or
 * vertical (1) stretching.
 */
package com.camera.selfie.nicecamera.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.camera.selfie.nicecamera.R;

public class MeshView extends View {
    /**
     * Display size in pixels, read once in init; the mesh width and the desired view width follow
     * the screen, not the view's own bounds.
     */
    private int screenWidth;
    private int screenHeight;
    // border and anchor image
    private Bitmap scaleIcon;
    private Bitmap moveIcon;
    private int scaleIconWidth;
    private int scaleIconHeight;
    private int moveIconWidth;
    private int moveIconHeight;
    private Rect moveIconRect;    //Rect nay X,Y la toa do cua moveIcon
    private Rect scaleIconRect;
    private Paint fillPaint;
    private Paint overlayPaint;
    private Paint highlightPaint;
    private Paint linePaint;
    private Paint borderPaint;
    /**
     * Frame bounds as last drawn. drawFrame refreshes them and onTouchEvent hit-tests against
     * them, so they only follow the frame after a draw with showing on.
     */
    private Rect frameRect = new Rect();
    /**
     * Changed by the scale handle, which never lets either side go below 51 pixels.
     */
    private int frameHeight = 200;
    private int frameWidth = 300;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * 651 is the 21 by 31 vertex count that drawBitmapMesh needs for 20 columns and 30 rows, two
     * floats per vertex. This array holds the unwarped grid that every warp starts from.
     */
    private float[] meshPoints = new float[2 * 651];
    /**
     * The grid onDraw actually draws. A warp rewrites only the vertices inside the frame, and the
     * others keep their earlier values until resetMesh.
     */
    private float[] warpedPoints = new float[2 * 651];
    private String logTag = "VAICALON";
    /**
     * Any value other than 0 or 1 draws no frame and warps nothing.
     */
    private int warpMode = 0;   //0 , 1
    private boolean showing = false;
    private OnMeshChangeListener listener;
    /**
     * Frame centre in view pixels, changed by dragging.
     */
    private int centerX = 700;
    private int centerY = 600;
    /**
     * Width divided by height, set in setBitmap; the grid height and the desired view height are
     * screenWidth divided by it, so 1080 wide at 1.5 gives 720.
     */
    private float aspectRatio = 1.0f;   //ti le chieu cao Image
    private float touchX,touchY;    //vi tri cua diem cham khi thu phong gap
    /**
     * scaling and moving are exclusive, are chosen on ACTION_DOWN, and decide what ACTION_MOVE
     * does.
     */
    private boolean scaling = false;
    private boolean moving = false;
    private boolean enabled = true;
    private Canvas canvas = new Canvas();


    public MeshView(Context context) {
        super(context);
        init();
    }

    public MeshView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public MeshView(Context context, AttributeSet attr, int defstyleAttr) {
        super(context, attr,defstyleAttr);
        init();
    }

    /**
     * left and top are the frame's top-left corner. Mode 0 draws a vertical guide through the
     * middle that reaches a quarter of the height past each edge, plus a short horizontal tick
     * across the middle fifth; mode 1 draws the same turned sideways. At 300 by 200 in mode 0, the
     * tick runs 120 to 180 from the left and the guide extends 50 past the top and bottom.
     */
    private void drawFrame(float left,float top ,Canvas canvas){
        if (this.showing) {
            switch (warpMode) {
                case 0:
                    frameRect.left = (int) left;
                    frameRect.top = (int) top;
                    frameRect.right = (int) left + frameWidth;
                    frameRect.bottom = (int) top + frameHeight;
                    canvas.drawRect(frameRect, borderPaint);
                    canvas.drawLine(left + frameWidth/2,top + frameHeight + frameHeight/4,left + frameWidth/2,top - frameHeight/4,linePaint);
                    canvas.drawLine(left + 2*frameWidth/5,top + frameHeight/2,left + 3*frameWidth/5,top + frameHeight/2,linePaint);
                    break;
                case 1:
                    frameRect.left = (int) left;
                    frameRect.top = (int) top;
                    frameRect.right = (int) left + frameWidth;
                    frameRect.bottom = (int) top + frameHeight;
                    canvas.drawRect(left,top,left+frameWidth,top+ frameHeight,borderPaint);
                    canvas.drawLine(left - frameWidth/4,top + frameHeight/2,left + frameWidth + frameWidth/4,top + frameHeight/2,linePaint);
                    canvas.drawLine(left + frameWidth/2 , top + 2 * frameHeight / 5, left + frameWidth / 2, top + 3 * frameHeight / 5, linePaint);
                    break;
            } // end switch.


        }
    }

    /**
     * A point moves by displacement scaled by its coordinate divided by the centre coordinate. For
     * example, with x=700, displacement=10 and pointX=630, the point moves left by 9.
     */
    private void warpMeshAt(int displacement, int type) {
        Log.v(logTag, "wrap1");
        // The centre coordinate also divides each vertex coordinate, so vertices further right or
        // lower are moved further.
        float x = centerX;
        float y = centerY;

        switch (type) {
            case 0:
                // Each pass reads from meshPoints, so warps do not add up: calling with 20 after
                // 10 gives a warp of 20, not 30.
                for (int i = 0; i < 2*651; i += 2) {
                    float pointX = meshPoints[i + 0];
                    float pointY = meshPoints[i + 1];
                    // The band is as tall as the frame and twice as wide. Only vertices within
                    // half a width of the centre line move, left ones leftward and right ones
                    // rightward, and a vertex exactly on the line stays put.
                    if ((y - frameHeight / 2 < pointY) && (pointY < y + frameHeight/2) && (x - frameWidth < pointX) && (pointX <x + frameWidth)) {
                        if (x - frameWidth / 2 < pointX && pointX < x) {
                            warpedPoints[i + 0] = pointX - pointX/x*displacement;
                            warpedPoints[i + 1] = pointY;
                        }
                        // For example, pointX 770 with centre 700 and displacement 10 moves right
                        // by 11. This branch writes only x and keeps the y already in
                        // warpedPoints.
                        if (x + frameWidth / 2 > pointX && pointX > x) {
                            warpedPoints[i + 0] = pointX + pointX/x*displacement;
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 2*651; i += 2) {
                    float pointX = meshPoints[i + 0];
                    float pointY = meshPoints[i + 1];
                    // The vertical counterpart: the band is as wide as the frame and twice as
                    // tall, and vertices above the centre move up while those below move down.
                    if (x - frameWidth / 2 < pointX && pointX < x + frameWidth / 2 && y - frameHeight < pointY && pointY < y + frameHeight) {
                        if (y - frameHeight / 2 < pointY && pointY < y) {
                            warpedPoints[i + 0] = pointX;
                            warpedPoints[i + 1] = pointY - pointY / y * displacement;
                        }
                        if (y + frameHeight / 2 > pointY && pointY > y) {
                            warpedPoints[i + 1] = pointY + pointY / y * displacement;
                        }
                    }
                }
                break;
            default:
                break;
        } // end switch.
        invalidate();
    } // end method.

    /**
     * Vertex n sits at slots 2n (x) and 2n+1 (y).
     */
    private void setPoint(float[] arrPoint, int index, float x, float y) {
        arrPoint[index * 2 + 0] = x;
        arrPoint[index * 2 + 1] = y;
    } // end method.
    /**
     * Bounds are inclusive and only the first pointer is tested.
     */
    private boolean isTouchInside(MotionEvent event,Rect rect){
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Runs from every constructor. It builds the paints, reads the screen size and decodes both
     * handle icons.
     */
    public void init() {
        matrix.reset();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3.0f);
        linePaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(1.0F, 1.0F, 1.0F, Color.parseColor("#000000"));
        borderPaint.setStrokeWidth(6.0F);
        // Dashes are 10 pixels drawn and 20 left blank.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        moveIconRect = new Rect();
        scaleIconRect = new Rect();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setFocusable(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0x660000FF);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(0x99FF0000);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0xFFFFFB00);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scaleicon);
        moveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.moveicon);
        // Handles are drawn at 80 percent of their bitmap size.
        scaleIconWidth = (int)(scaleIcon.getWidth()*0.8f);
        scaleIconHeight = (int)(scaleIcon.getHeight()*0.8f);
        moveIconWidth = (int)(moveIcon.getWidth()*0.8f);
        moveIconHeight = (int)(moveIcon.getHeight()*0.8f);


    }

    /**
     * Uses the warpMode current at call time; changing the mode later does not redo an earlier
     * warp.
     */
    public void warpMesh(int displacement) {
        warpMeshAt(displacement, warpMode);
    } // end method.

    /**
     * The aspect ratio is always recomputed. With reset false, the current warp is kept on a grid
     * built for the old ratio. requestLayout is needed because the desired height depends on the
     * ratio.
     */
    public void setBitmap(Bitmap newBitmap, boolean reset) {
        bitmap = newBitmap;
        aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        Log.v(logTag, "ratioImage trong setbitmap " + aspectRatio);
        if (reset) {
            resetMesh();
        }
        requestLayout();
        invalidate();
    } // end method.

    public void setOnMeshChangeListener(OnMeshChangeListener meshChangeListener) {
        listener = meshChangeListener;
    }

    /**
     * Rows are spread over screenWidth divided by aspectRatio and columns over screenWidth; at
     * 1080 wide and a ratio of 1.5, rows are 24 pixels apart and columns 54. Both arrays are
     * filled, so any warp is dropped.
     */
    public void resetMesh() {
        Log.v(logTag, "wrap2");
        int index = 0;

        for (int y = 0; y <= 30; y++) {
            float fy = (screenWidth / aspectRatio) * y / 30;
            for (int x = 0; x <= 20; x++) {
                float fx = screenWidth * x / 20;

                setPoint(warpedPoints, index, fx, fy);
                setPoint(meshPoints, index,fx, fy);
                index++;
            }
        }
    }

    /**
     * Drops all warping and redraws the plain grid.
     */
    public void refresh() {
        resetMesh();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    public boolean getShowing() {
        return showing;
    } // end method.

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The 20 by 30 here must match the grid that resetMesh builds; no vertex offset and no
            // colours are used.
            canvas.drawBitmapMesh(bitmap, 20, 30, warpedPoints, 0, null, 0, null);
        }
        if (showing) {
            drawFrame(centerX - frameWidth/2,centerY - frameHeight/2,canvas);
            // The move handle is centred on the frame's bottom-right corner.
            moveIconRect.left = centerX + frameWidth / 2 - moveIconWidth / 2;
            moveIconRect.right = centerX + frameWidth / 2 + moveIconWidth / 2;
            moveIconRect.top = centerY + frameHeight / 2 - moveIconHeight / 2;
            moveIconRect.bottom = centerY + frameHeight / 2 + moveIconHeight / 2;

            // The scale handle is centred on the top-left corner and uses the move icon's size.
            scaleIconRect.left = centerX - frameWidth/2 - moveIconWidth/2;
            scaleIconRect.right = centerX - frameWidth/2 + moveIconWidth/2;
            scaleIconRect.top = centerY - frameHeight / 2 - moveIconHeight / 2;
            scaleIconRect.bottom = centerY - frameHeight/2 + moveIconHeight/2;

            canvas.drawBitmap(moveIcon,null,moveIconRect,null);
            canvas.drawBitmap(scaleIcon,null,scaleIconRect,null);

            this.canvas = canvas;
        }
    }

    @Override
    protected void onMeasure(int widthMeasure, int heightMeasure) {
        int widthSize;
        int heightSize;
        int desiredWidth = screenWidth;
        // The desired size covers the whole grid: the screen width and the grid height.
        int desiredHeight = (int)(screenWidth/aspectRatio);
        int widthMode = MeasureSpec.getMode(widthMeasure);
        widthSize = MeasureSpec.getSize(widthMeasure);
        int heightMode = MeasureSpec.getMode(heightMeasure);
        heightSize = MeasureSpec.getSize(heightMeasure);
        // An EXACTLY size is kept, AT_MOST is capped, and UNSPECIFIED uses the desired size.
        if (widthMode != MeasureSpec.EXACTLY) {

            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(desiredWidth, widthSize);
            } else {
                widthSize = desiredWidth;

            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(desiredHeight, heightSize);
            } else {
                heightSize = desiredHeight;
            }
        }

        setMeasuredDimension(widthSize, heightSize);

    } // end method.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while hidden lets touches reach the views below, and this view then gets
        // no more of that gesture.
        if (!showing) {
            return false;
        }

        float x = 0.0F;
        float y = 0.0F;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The scale handle is tested first, so it wins where it overlaps the frame's
                // top-left corner.
                if(isTouchInside(event,scaleIconRect)){
                    Log.v(logTag,"true");
                    scaling = true;
                    moving = false;
                    // In scaling mode, touchX and touchY hold the last accepted absolute finger
                    // position.
                    touchX = event.getX();
                    touchY = event.getY();
                    if(listener != null){
                        // false marks the start of a drag on a handle or on the frame; ACTION_UP
                        // later reports true.
                        listener.onTouchStateChanged(false);
                    }
                }else if(isTouchInside(event,moveIconRect) || isTouchInside(event,frameRect)) {
                    moving = true;
                    scaling = false;
                    // The finger keeps its offset from the centre while it drags.
                    touchX = event.getX() - centerX;
                    touchY = event.getY() - centerY;
                    if (listener != null) {
                        listener.onTouchStateChanged(false);
                    }
                }else{
                    // A touch outside the frame is still consumed, because the method returns
                    // true, but the moves that follow do nothing.
                    moving = false;
                    scaling = false;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX(0);
                y = event.getY(0);
                invalidate();
                if(scaling){
                    // Dragging the top-left handle right or down by d shrinks the frame by d, so
                    // width 300 with touchX 100 and x 130 becomes 270. If either side would reach
                    // 50 or less, nothing changes and the anchor stays put.
                    if((int)(frameWidth - (x - touchX)) > 50 && (int)(frameHeight - (y - touchY)) > 50) {
                        frameWidth = (int)(frameWidth - (x - touchX));
                        frameHeight = (int)(frameHeight - (y - touchY));
                        touchX = x;
                        touchY = y;
                    }
                }else if(moving){
                    // If the finger went down 20 pixels right of the centre, the centre stays 20
                    // pixels to its left.
                    centerX = (int)(x - touchX);
                    centerY = (int)(y - touchY);
                    if(listener!=null){
                        listener.onMeshMoved();
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reported on every lift, even when the touch began outside the frame.
                if(listener!=null){
                    listener.onTouchStateChanged(true);
                }
                break;
        }
        return true;
    } // end method.

    /**
     * Also turns touch handling on or off, since onTouchEvent ignores touches while hidden.
     */
    public void setShowing(boolean show){
        showing = show;
        invalidate();
    } // end method.

    /**
     * Affects only the frame drawing and the next warpMesh call; the current warp stays as it is.
     */
    public void setWarp(int warp){
        warpMode = warp;
        invalidate();
    } // end method.

    /**
     * onMeshMoved fires on every move step while the frame is dragged. onTouchStateChanged gets
     * false when a drag starts and true when the finger lifts.
     */
    public interface OnMeshChangeListener {
        public void onMeshMoved();
        public void onTouchStateChanged(boolean enabled);
    } // end inner interface.


}
