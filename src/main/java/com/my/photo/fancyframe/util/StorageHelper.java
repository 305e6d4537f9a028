package com.my.photo.fancyframe.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class StorageHelper {

	/**
	 * Plays the camera click only when the notification stream volume is not zero. Nothing plays
	 * if MediaPlayer.create cannot load the file; the player is released once the click ends.
	 */
	public static void playShutterSound(Context context) {
		// Play shutter click sound
		boolean canPlay = false;
		AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		if (volume != 0) {
			// We should play the shutter sound.
			canPlay = true;
		}
		if (canPlay) {
			MediaPlayer shootMP = null;
			if (shootMP == null) {
				shootMP = MediaPlayer.create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
			}
			if (shootMP != null) {
				shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				shootMP.start();
			}

		}
	}

}
