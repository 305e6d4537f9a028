/*
 * Drives MainActivity's photo jobs in Robolectric: picking through the test's media provider,
 * capturing through the camera intent, laying frames, saving, sharing and clearing. Each test
 * begins from a fresh launch with the provider registered under the media authority, so MediaStore
 * lookups land in MediaProvider. Test pictures are one-color PNGs, so the app's output is checked
 * by searching for exact pixel colors.
 */
package com.my.photo.fancyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;

import com.my.photo.fancyframe.ui.MainActivity;
import com.my.photo.fancyframe.util.ImageSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics mode makes bitmaps really drawn, compressed and decoded, which the pixel checks
 * on shown, saved and shared pictures rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

	/**
	 * Color of every test photo; PNG storage is lossless, so the exact value survives into the
	 * file the app reads.
	 */
	private static final int PHOTO = Color.YELLOW;
	/**
	 * The pixel color the red frame drawable is expected to leave in a saved or shared picture.
	 */
	private static final int RED_FRAME = Color.rgb(211, 47, 47);

	/** The host's media provider: it resolves every picked Uri to {@link #path} and answers MediaStore.scanFile. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; pick sets it before
		 * each gallery click.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with one DATA column, whatever Uri, projection or selection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is taken as a file path and handed back as a file Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true lets the provider count as successfully loaded.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private MainActivity activity;

	@Before
	public void launch() {
		// Registered before the launch, so any lookup made while the activity starts already
		// reaches it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		activity = Host.launch().get();
	}

	/**
	 * Idling afterwards runs whatever the click posted to the main thread before the test looks.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a 200x200 PNG of one color into the cache folder; reusing a name overwrites the file
	 * and so gives the same absolute path again.
	 */
	private File photo(String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Gives null while no bitmap is set, which lets waitUntil poll for the first picture.
	 */
	private Bitmap shown() {
		BitmapDrawable drawable = (BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.change_imageView)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	private void pick(File file) {
		MediaProvider.path = file.getAbsolutePath();
		click(R.id.btn_gallery);
		// The app starts the picker for a result, so the next started-for-result intent is that
		// picker.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The content Uri ends in /1, but MediaProvider ignores it and answers with path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
	}

	private Gallery strip() {
		return (Gallery) activity.findViewById(R.id.mGallery);
	}

	private void tapFrame(int position) {
		// The item's position doubles as its id.
		strip().performItemClick(strip().getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Leaves the yellow photo shown under frame 0, Red, ready for the save and share tests.
	 */
	private void loadPhotoAndFrame() throws Exception {
		pick(photo("photo.png", PHOTO));
		Host.waitUntil(() -> shown() != null);
		tapFrame(0);
	}

	private static void assertFramedPicture(File file) {
		Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
		int[] pixels = new int[saved.getWidth() * saved.getHeight()];
		// Reads every pixel row by row, with the width as the stride.
		saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
		boolean photo = false, frame = false;
		for (int pixel : pixels) {
			// Exact matches only: at least one pixel of each color must come through unchanged.
			photo |= pixel == PHOTO;
			frame |= pixel == RED_FRAME;
		}
		assertTrue("photo in the picture", photo);
		assertTrue("frame in the picture", frame);
	}

	@Test
	public void pickShowsThePhotoAndRefusesTheSameOneOrNoPicture() throws Exception {
		pick(photo("photo.png", PHOTO));
		Host.waitUntil(() -> shown() != null);
		// Any pixel of a one-color photo would do.
		assertEquals(PHOTO, shown().getPixel(10, 10));

		// Same name, so the same path; the toast is read with no wait, so the refusal comes
		// straight out of the result handling.
		pick(photo("photo.png", PHOTO));
		assertEquals("was selected the pictrue", ShadowToast.getTextOfLatestToast());

		File text = new File(activity.getCacheDir(), "notes.txt");
		new FileOutputStream(text).close();
		// An empty file is no decodable picture; this answer is awaited with waitUntil, so it may
		// come from background work.
		pick(text);
		Host.waitUntil(() -> "it is no a availabe picture".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cameraShowsTheCapturedFile() throws Exception {
		// A capture result with no capture started here, as after the app was restarted, is no picture.
		activity.getSupportFragmentManager().findFragmentById(R.id.fragment_containt).onActivityResult(2, Activity.RESULT_OK, null);
		Host.waitUntil(() -> "it is no a availabe picture".equals(ShadowToast.getTextOfLatestToast()));

		click(R.id.btn_camera);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture target is a file Uri, and its path is where the camera must write.
		File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The same folder createCaptureIntent builds under ImageSaver's storage root.
		assertEquals(new File(ImageSaver.getStorageRoot(activity), "imageApp"), output.getParentFile());

		// The camera app writes its picture into the output file.
		photo("camera.png", Color.CYAN).renameTo(output);
		// The result carries no data, so the app can only find the picture through the path it
		// gave the camera.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Host.waitUntil(() -> shown() != null);
		assertEquals(Color.CYAN, shown().getPixel(10, 10));
	}

	@Test
	public void tappingAFrameLaysItOverThePictureAndBroadcastsIt() {
		// Position 1 is Green in FrameData's order.
		tapFrame(1);
		View front = activity.findViewById(R.id.frontView);
		// Pixel (0, 0) of the front view's background must show the green frame's color.
		assertEquals(Color.rgb(56, 142, 60), ((BitmapDrawable) front.getBackground()).getBitmap().getPixel(0, 0));
		assertEquals(View.INVISIBLE, strip().getVisibility());
		// Searches every broadcast sent so far and takes the first one with the move action.
		Intent move = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.zfe.Cinema.move".equals(i.getAction())).findFirst().get();
		// The extra carries the frame drawable id, not the position.
		assertEquals(R.drawable.frame_green, move.getIntExtra("placardBean", 0));

		// Tapping the frame already chosen gives a toast instead of a second overlay.
		tapFrame(1);
		assertEquals("already select ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameButtonShowsAndHidesTheStrip() {
		// Launch leaves the strip shown, so one press hides it and the next shows it again.
		click(R.id.btn_frame);
		assertEquals(View.INVISIBLE, strip().getVisibility());
		click(R.id.btn_frame);
		assertEquals(View.VISIBLE, strip().getVisibility());
	}

	@Test
	public void saveWritesTheFramedPictureAndClicksTheShutter() throws Exception {
		loadPhotoAndFrame();
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		Uri click = Uri.parse("file:///system/media/audio/ui/camera_click.ogg");
		// Gives the click file a 100 ms duration and no preparation delay, so a player can prepare
		// and play it and completes after 100 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, click), new ShadowMediaPlayer.MediaInfo(100, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		// Captures the player the app creates, for the playing and released checks below.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);

		click(R.id.btn_save);
		Host.waitUntil(() -> "save pictur success ".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(ImageSaver.getStorageRoot(activity), "imageApp").listFiles();
		// Exactly one file: the save writes a single time-stamped PNG into imageApp.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertFramedPicture(saved[0]);
		// The looper clock has not yet run past the click's 100 ms, so it is still playing.
		assertTrue(player[0].isPlaying());
		// Once the click has played, its player is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// 200 ms passes the 100 ms end, so completion has run and the player has reached END, the
		// released state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
	}

	@Test
	public void saveThatCannotWriteGivesNoSuccessToast() throws Exception {
		loadPhotoAndFrame();
		// A plain file named imageApp takes the folder's place, so no picture can be written
		// inside it.
		new File(ImageSaver.getStorageRoot(activity), "imageApp").createNewFile();
		click(R.id.btn_save);
		// The save's dialog closing marks the job as over, whether it failed or not.
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Whatever toast came last, it must not be the success one.
		assertNotEquals("save pictur success ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsTheFramedPictureToAChooser() throws Exception {
		loadPhotoAndFrame();
		click(R.id.btn_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent as EXTRA_INTENT, as PhotoIntentHelper.shareBitmap
		// builds it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream is a file Uri, so its path opens the shared PNG directly.
		assertFramedPicture(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	@Test
	public void effectsSaysNothing() {
		click(R.id.btn_effects);
		assertEquals("nothing ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearScreenTakesTheFrameOff() {
		tapFrame(0);
		// Sent through the activity's context; idling the looper then delivers it to the app's
		// receiver.
		activity.sendBroadcast(new Intent("com.zfe.Cinema.clearscreen"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(R.id.frontView).getBackground());
	}
}
