/*
 * Saves bitmaps as JPEG files in a folder named after the app inside the public Pictures
 * directory, and can snapshot a View into a Bitmap. Callers use the single shared instance.
 * saveBitmap gets a path from createFile, writes the image at quality 100, broadcasts a media-scan
 * request so other apps can see the file, then passes the file to the listener. If the folder
 * can't be created or the write fails, the error is only logged and the listener is not called.
 */
package com.camera.selfie.nicecamera.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {

	private static final String TAG = "ContentValues";

	public interface OnImageSavedListener {
		void onImageSaved(File file);
	}

	private static final ImageSaver instance = new ImageSaver();

	private ImageSaver() {}

	public static ImageSaver getInstance() {
		return instance;
	}

	/**
	 * Pictures/<AppConstants.appName>, the folder every save goes into.
	 */
	public static File getSaveDirectory() {
		return new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						+ File.separator + AppConstants.appName + "/");
	}

	/**
	 * Returns null when the folder is missing and mkdirs fails. With prefix "IMG_", the name is
	 * "IMG_" plus a ddMMyyyy_HHmmss timestamp plus ".jpg", or just "IMG_.jpg" without the
	 * timestamp. A later save with the same name replaces the earlier file, which also happens for
	 * two timestamped saves in the same second.
	 */
	private File createFile(String prefix, boolean addTimestamp) {

		File mediaStorageDir = getSaveDirectory();

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		final SimpleDateFormat timeStampFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		final String timeStamp = timeStampFormat.format(new Date());
		final String appendix = (addTimestamp ? timeStamp : "") + ".jpg";
		final String saveName = prefix + appendix;
		return new File(mediaStorageDir.getPath() + File.separator + saveName);
	}

	public Bitmap captureView(View view) {

		view.setDrawingCacheEnabled(true);

		view.buildDrawingCache(true);
		// Copies the cached bitmap before the next line turns the cache off.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	public void saveBitmap(Context context, Bitmap image, String prefix,
			boolean addTimestamp, OnImageSavedListener listener) {

		Log.v("SAVEFILE", " w" + image.getWidth() + "   h" + image.getHeight());
		File pictureFile = createFile(prefix, addTimestamp);

		if (pictureFile == null) {
			Log.d(TAG, "Error creating media file, check storage permissions: ");
			return;
		}

		try (FileOutputStream fileOutputStream = new FileOutputStream(pictureFile)) {
			image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			// Asks the media scanner to index the new file so it appears in gallery queries.
			Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(pictureFile));
			context.sendBroadcast(scanFileIntent);
			listener.onImageSaved(pictureFile);
		} catch (FileNotFoundException e) {
			Log.d(TAG, "File not found: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "Error accessing file: " + e.getMessage());
		}
	}

}
