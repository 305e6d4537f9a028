/*
 * Covers MainActivity's remaining jobs: store links in the options menu, the double back press,
 * touch gestures on the photo and on the movable TouchView, push registration, and teardown.
 * Registration tests steer GCMRegistrar through its preferences file and the Google services
 * framework package. They put local servers on the port of the app's registration URL, so
 * RegistrationClient's POST reaches them.
 */
package com.my.photo.fancyframe.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.InterstitialAd;
import com.my.photo.fancyframe.Host;
import com.my.photo.fancyframe.MainService;
import com.my.photo.fancyframe.R;
import com.my.photo.fancyframe.server.RegistrationServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests bind their servers to this port on loopback to receive the app's registration POST.
	 */
	private final int port = Uri.parse(app.getString(R.string.registration_server_url)).getPort();

	/** A touch with one pointer per (x, y) pair. */
	private static MotionEvent touch(int action, float... xy) {
		// Integer division keeps whole pairs only, so four values make two pointers, with ids 0
		// and 1, and an odd last value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, with no meta or button state, precision 1 and a touchscreen
		// source.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/**
	 * Installs com.google.android.gsf; the tests expect push registration only when it is present,
	 * as withoutGsfNoPushRegistrationRuns shows.
	 */
	private void installGsf() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		gsf.applicationInfo = new ApplicationInfo();
		gsf.applicationInfo.packageName = gsf.packageName;
		shadowOf(app.getPackageManager()).installPackage(gsf);
	}

	private void storeRegistrationId(String id) {
		// Same preferences file and regId key that GCMRegistrar.e reads; commit writes it before
		// the launch that follows.
		app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", id).commit();
	}

	private static boolean pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// isFinishing turns true once the activity has called finish.
		return activity.isFinishing();
	}

	@Test
	public void menuSharesTheLinkRatesAndLooksForMore() {
		MainActivity activity = Host.launch().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Only the store link's prefix is checked.
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.my.photo.fancyframe"), rate.getData());
		// Rate goes straight to the Play Store app, chosen by component package.
		assertEquals("com.android.vending", rate.getComponent().getPackageName());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.more));
		// More is checked only for the market scheme.
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void menuWithoutTheStoreSaysSo() {
		MainActivity activity = Host.launch().get();
		// From now on Robolectric throws ActivityNotFoundException for intents no installed
		// activity handles, as on a device without the store app.
		shadowOf(app).checkActivities(true);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		assertEquals("sorry you don't have the google play app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
		MainActivity activity = Host.launch().get();
		assertFalse(pressBack(activity));
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());

		// 2.2 s is past the two-second window, so this press counts as a first press again and
		// shows a second toast.
		Thread.sleep(2200);
		assertFalse(pressBack(activity));
		assertEquals(2, ShadowToast.shownToastCount());

		// Straight after, well within two seconds, the press finishes the activity.
		assertTrue(pressBack(activity));
	}

	@Test
	public void touchesOnThePictureDragScaleAndTurnThePhoto() {
		MainActivity activity = Host.launch().get();
		MyImageView image = (MyImageView) activity.findViewById(R.id.change_imageView);
		View picture = activity.findViewById(R.id.containt);
		// A touch before any photo is loaded does nothing.
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 60));
		// A blank 300x300 bitmap gives the gestures something to move.
		image.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));

		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 60));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 100));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 100));
		float[] corner = { 0, 0 };
		image.getImageMatrix().mapPoints(corner);
		// The finger moved (130 − 100, 100 − 60) = (30, 40), and the photo's origin moved by the
		// same amount.
		assertArrayEquals(new float[] { 30, 40 }, corner, 0.01f);

		// Fingers 40 px apart about (150, 50), above the strip, move to 80 px apart, turned a quarter:
		// the photo's points under them, (100, 10) and (140, 10) after the drag, follow both.
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 130, 50));
		// With the (30, 40) drag, photo points (100, 10) and (140, 10) sit under these fingers at
		// (130, 50) and (170, 50).
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_2_DOWN, 130, 50, 170, 50));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 10, 150, 90));
		float[] fingers = { 100, 10, 140, 10 };
		image.getImageMatrix().mapPoints(fingers);
		// Spacing doubled and turned a quarter puts them at (150, 10) and (150, 90), so the matrix
		// both scaled and rotated under the fingers.
		assertArrayEquals(new float[] { 150, 10, 150, 90 }, fingers, 0.01f);
	}

	@Test
	public void touchViewDragsZoomsAndSlidesBackInsideItsFrame() {
		MainActivity activity = Host.launch().get();
		TouchView view = (TouchView) activity.findViewById(R.id.touchView);
		// Laid out at 100x100 from the origin, so moves show up directly in left and top.
		view.layout(0, 0, 100, 100);

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90));
		assertEquals(30, view.getLeft());
		// The finger moved (30, 40), so left 30 and top 40 follow.
		assertEquals(40, view.getTop());

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_2_DOWN, 80, 90, 120, 90));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90, 160, 90));
		// Spacing goes from 40 to 80, yet the width only grows from 100 to 108.
		assertEquals(108, view.getWidth());

		// Inside its frame, the picture area that holds it, it stays on release.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 90));
		// 26 is the earlier left of 30 less half the 8 px the width gained; the later top of 36 is
		// likewise 40 less 4, since the horizontal drag leaves it unchanged.
		assertEquals(26, view.getLeft());
		// No animation, because nothing has to slide back.
		assertNull(view.getAnimation());

		// Dragged past the frame's right edge, it slides back inside.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 90));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 380, 90));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 380, 90));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 380, 90));
		// A 300 px drag carried it past the frame, and release slides its right edge back exactly
		// onto the frame's right edge.
		assertEquals(((View) view.getParent()).getWidth(), view.getRight());
		assertEquals(36, view.getTop());
		assertNotNull(view.getAnimation());

		// Too flat on release, it grows back to at least 100 px each way.
		view.layout(0, 0, 200, 20);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
		// A 200x20 view is too flat, so release must lift its height to at least 100.
		assertTrue(view.getHeight() >= 100);
	}

	@Test
	public void pushRegistrationAsksGcmWhenNoIdIsStored() {
		installGsf();
		Host.launch();
		// The REGISTER intent is the first service start, ahead of MainService's.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		// The sender extra holds the id string the app passes to register.
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
	}

	@Test
	public void pushRegistrationHandsAStoredIdToTheServer() throws Exception {
		installGsf();
		storeRegistrationId("device-1");
		// Listens on the registration port before launch, so the app's first POST reaches it.
		RegistrationServer server = new RegistrationServer(port);
		try {
			MainActivity activity = Host.launch().get();
			// The app clears registerTask when the registration ends, so null marks it done here.
			Host.waitUntil(() -> activity.registerTask == null);
			assertEquals("[device-1]", server.ids().toString());
			// A 200 answer keeps the stored id.
			assertEquals("device-1", GCMRegistrar.e(app));
		} finally {
			server.stop();
		}
	}

	@Test
	public void pushRegistrationDropsTheIdWhenTheServerIsAbsentOrRefuses() throws Exception {
		installGsf();
		storeRegistrationId("device-1");
		MainActivity activity = Host.launch().get();
		// Nothing listens on the port yet, so the connection fails, register returns false and the
		// id is dropped.
		Host.waitUntil(() -> GCMRegistrar.e(app).isEmpty());

		// Binds the same loopback port and answers every request with status 500 and no body.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		refusing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		refusing.start();
		try {
			storeRegistrationId("device-1");
			// registerGcm reruns registration with the id just stored again.
			activity.registerGcm();
			// 500 is not 200, so register returns false and the id is dropped again.
			Host.waitUntil(() -> GCMRegistrar.e(app).isEmpty());
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void withoutGsfNoPushRegistrationRuns() {
		storeRegistrationId("device-1");
		MainActivity activity = Host.launch().get();
		// Without the gsf package no registration task is created, and MainService is the first
		// service started.
		assertNull(activity.registerTask);
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void closeShowsTheExitAdUnbindsAndCancelsTheRegistration() throws Exception {
		installGsf();
		storeRegistrationId("device-1");
		// A server that takes the connection and never answers keeps the registration running.
		ServerSocket silent = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		try {
			ActivityController<MainActivity> controller = Host.launch();
			MainActivity activity = controller.get();
			// Kept before teardown so its cancellation can be checked afterwards.
			AsyncTask task = activity.registerTask;
			InterstitialAd exitAd = ReflectionHelpers.getField(activity, "exitInterstitialAd");
			assertTrue(exitAd.a());

			// The full pause, stop and destroy sequence runs onDestroy.
			controller.pause().stop().destroy();
			assertFalse(exitAd.a());
			// One unbind: the MainService connection made at launch.
			assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
			assertTrue(task.isCancelled());
		} finally {
			silent.close();
		}
		// Closing the socket ends the stalled request with an IOException, so register returns
		// false, and the test expects the id dropped even though the task was cancelled.
		Host.waitUntil(() -> GCMRegistrar.e(app).isEmpty());
	}
}
