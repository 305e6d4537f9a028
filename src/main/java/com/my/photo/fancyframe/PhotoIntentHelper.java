/*
 * Connects the photo screen to other apps and to storage: it builds the gallery, camera and share
 * intents and writes framed bitmaps through ImageSaver. createCaptureIntent remembers the file it
 * hands the camera, and getLastImagePath returns that path until the next capture intent replaces
 * it. Every save or share writes a new file named from the current time in milliseconds.
 */
package com.my.photo.fancyframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.my.photo.fancyframe.util.ImageSaver;
import com.my.photo.fancyframe.util.StorageHelper;

import java.io.File;

/** Builds the pick, capture and share intents, and saves the framed picture. */
public class PhotoIntentHelper {

	private String lastImagePath;

	public Intent createPickImageIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/** The camera writes its picture to a new file in the app's image folder. */
	public Intent createCaptureIntent(Context context) {
		File dir = new File(ImageSaver.getStorageRoot(context), "imageApp");
		dir.mkdirs();
		// Camera output gets a .jpg name, while saved and shared pictures get .png.
		File file = new File(dir, newFileName(".jpg"));
		lastImagePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public String getLastImagePath() {
		// null until createCaptureIntent has run once.
		return lastImagePath;
	}

	/** Saves the bitmap, clicks the shutter and, once the file is written, sends the savefinsh broadcast. */
	public Uri saveBitmap(Context context, Bitmap bitmap) {
		Uri uri = ImageSaver.saveBitmap(context, newFileName(".png"), bitmap);
		// The shutter sounds even when the save gave null.
		StorageHelper.playShutterSound(context);
		if (uri != null) {
			context.sendBroadcast(new Intent("com.zfe.Cinema.savefinsh"));
		}
		return uri;
	}

	public void shareBitmap(Context context, Bitmap bitmap) {
		// Share writes its own file each time, with no shutter and no broadcast; a null Uri
		// returns before any chooser is started.
		Uri uri = ImageSaver.saveBitmap(context, newFileName(".png"), bitmap);
		if (uri == null) {
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		Intent chooser = Intent.createChooser(send, context.getString(R.string.share));
		// setFlags replaces any earlier flags; NEW_TASK lets a context that is not an activity
		// start the chooser.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	private static String newFileName(String extension) {
		return "IMG_" + System.currentTimeMillis() + extension;
	}
}
