/*
 * Static helpers for turning image files into bitmaps of a bounded size. decodeSampledBitmap first
 * reads only the dimensions. It then picks an inSampleSize from the ratio to the target, or for
 * small images it decodes the whole file and stretches it through scaleBitmap. A target of -1
 * turns sampling off. getRealPathFromUri resolves a content URI to the file path that
 * decodeSampledBitmap expects.
 */
package com.my.photo.fancyframe.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.my.photo.fancyframe.AppContent;

import java.io.File;

public class BitmapScaler {

	/**
	 * Each axis is scaled on its own to exactly w by h, so a 400x200 bitmap sent to 800x800 scales
	 * by 2 and 4. On any exception, the input comes back unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) w / width);
			float scaleHeight = ((float) h / height);
			matrix.postScale(scaleWidth, scaleHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
			return bitmap;
		}

	}

	public static Bitmap decodeSampledBitmap(String filePath, int targetW, int targetH, Bitmap.Config config) {
		Bitmap bitmap = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (!file.exists()) {
				bitmap = null;
			} else {
				// First decode with inJustDecodeBounds=true to check
				// dimensions
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Either dimension at -1 decodes the full file in the requested config.
				// OutOfMemoryError is caught, and the result stays null.
				if (targetW == -1 || targetH == -1) {

					options.inPreferredConfig = config;
					options.inJustDecodeBounds = false;
					try {
						bitmap = BitmapFactory.decodeFile(filePath, options);
					} catch (Exception e) {

						e.printStackTrace();
					} catch (OutOfMemoryError e) {

					}

				} else {

					options.inPreferredConfig = Bitmap.Config.ALPHA_8;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);

					final int height = options.outHeight;
					final int width = options.outWidth;
					// Below 300 in either dimension, the image becomes a square with the side of
					// AppContent.screenHeight, whatever the target size.
					if ((height < 300 || width < 300)) {
						// Small images are decoded whole and stretched to a square of the stored screen size
						options.inSampleSize = -2;
						options.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(filePath, options);
						bitmap = BitmapScaler.scaleBitmap(bitmap, AppContent.screenHeight, AppContent.screenHeight);

					} else {

						// Width 3000 with targetW 1000 gives a ratio of 3, and height 2000 with
						// targetH 1000 gives 2. Width wins and is over 1280, so inSampleSize
						// becomes 6. When neither ratio exceeds 1, the default sample size is
						// kept.
						int widthRatio = (int) Math.ceil(width / targetW);
						int heightRatio = (int) Math.ceil(height / targetH);

						if (widthRatio > 1 || heightRatio > 1) {
							if (widthRatio > heightRatio) {
								options.inSampleSize = width > 1280 ? widthRatio * 2 : widthRatio;
							} else {
								options.inSampleSize = height > 1280 ? heightRatio * 2 : heightRatio;
							}

						}
						options.inPreferredConfig = config;
						options.inJustDecodeBounds = false;

						try {
							bitmap = BitmapFactory.decodeFile(filePath, options);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}

					}

				}
			}
		}
		return bitmap;
	}

	public static String getRealPathFromUri(Activity context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Returns the DATA column of the first row. managedQuery ties the cursor to the activity's
		// lifecycle.
		Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
		context.startManagingCursor(cursor);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

}
