/*
 * Writes a bitmap as PNG into an imageApp folder under external storage, or under the app's files
 * directory when external storage is not mounted. It returns a file URI for the result, or null
 * when the write fails.
 */
package com.my.photo.fancyframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

	public static String getStorageRoot(Context context) {
		File root = null;
		boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCardMounted) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = new File(context.getFilesDir().getAbsolutePath());
		}
		return root.toString();
	}

	public static Uri saveBitmap(Context context, String fileName, Bitmap bitmap) {
		Uri uri = null;
		String root = ImageSaver.getStorageRoot(context);

		String imgPath = root + "/imageApp/";

		File dir = new File(imgPath);
		// If the folder cannot be created, FileOutputStream throws FileNotFoundException, which is
		// caught, and the method returns null.
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdirs();
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgPath + fileName);

			// PNG is lossless, so compress ignores the quality of 90. The URI is set only when
			// compress reports success.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
				fos.flush();
				uri = Uri.fromFile(new File(imgPath + fileName));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a failed compress.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return uri;

	}

}
