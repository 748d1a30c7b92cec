/*
 * Image helpers: scaling a bitmap to fill a box, opening the grid gallery, loading drawables
 * across API levels, asking the media scanner to refresh after a delete or save, clearing Glide's
 * memory cache and reading the newest image paths from MediaStore.
 */
package com.camera.selfie.nicecamera.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.gallery.GridBuilder;
import com.camera.selfie.nicecamera.gallery.style.GalleryColor;

import java.io.File;

public class DrawableLoader {

    /**
     * Scales by the larger ratio so the image covers the whole output, centered, with the overflow
     * cut off; height comes before width. A 200x100 input into 100x100 gets scale 1, so it is
     * drawn 200 wide at left -50 and the middle 100 columns remain.
     */
    public static Bitmap centerCrop(Bitmap bmp, int outHeight, int outWidth) {

        int inWidth = bmp.getWidth();
        int inHeight = bmp.getHeight();

        float wScale = outWidth / (float) inWidth;
        float hScale = outHeight / (float) inHeight;
        float maxScale = Math.max(wScale, hScale);

        float scaledWidth = maxScale * inWidth;
        float scaledHeight = maxScale * inHeight;
        float left = (outWidth - scaledWidth) / 2;
        float top = (outHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(outWidth, outHeight, bmp.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bmp, null, targetRect, null);

        return dest;

    }

    public static void openGallery(Activity activity) {

        // Opens ZGridActivity with fixed styling and a count of 3.
        GridBuilder.from(activity)
                .setToolbarColorId(R.color.colorPrimary)
                .setTitle("Zak Gallery")
                .setTitleColor(GalleryColor.WHITE)
                .setCount(3)
                .setPlaceholderId(R.color.colorPrimary)
                .start();

    }



    public static void setImageFromResource(Context context, int resId, ImageView img) {
        // API 21 and up use the themed getDrawable overload; older versions fall back to the one
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            img.setImageDrawable(context.getResources().getDrawable(resId,
                    context.getTheme()));
        else
            img.setImageDrawable(context.getResources().getDrawable(resId));
    }

    public static void deleteAndRescan(Context context, File filePicture) {
        // After the delete, the scan broadcast for the same path lets the media store drop the
        // file's entry so galleries stop listing it.
        filePicture.delete();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(filePicture)));

    }
    /**
     * Asks the media scanner to rescan the folder the app saves into, so galleries list new files.
     */
    public static void updateGallery(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(ImageSaver.getSaveDirectory())));
    }

    /**
     * Frees the decoded images Glide keeps in memory.
     */
    public static void release(Context context) {
        Glide.get(context).clearMemory();
    }

    public static String[] latestImagePaths(Context context){
        String[] images=new String[2];
        final String  columns[]={
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // Ascending by date added, so the last row is the newest image and the one before it the
        // second newest.
        String orderBy=MediaStore.Images.Media.DATE_ADDED;
        Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, //selection
                null, //selectionArgs
                orderBy);
        // Fills two slots from the end when at least two images exist and one slot when only one
        // does; with no images, both slots stay null.
        if(imageCursor.getCount()>1)
        {
            imageCursor.moveToLast();
            images[0]=imageCursor.getString(imageCursor.getColumnIndex(columns[2]));
            imageCursor.moveToPrevious();
            images[1]=imageCursor.getString(imageCursor.getColumnIndex(columns[2]));
        } else if (imageCursor.getCount()>0)
        {
            imageCursor.moveToLast();
            images[0]=imageCursor.getString(imageCursor.getColumnIndex(columns[2]));
        }
        imageCursor.close();
        return  images;
    }

}
