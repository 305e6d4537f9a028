/*
 * Checks the first screen after Host.launch. All six toolbar buttons must be wholly visible. The
 * strip must hold one item per FrameData entry, with its title and a laid-out thumbnail. The ad
 * view must be shown and MainService must be started, and the two interstitial fields are checked
 * for their expected states.
 */
package com.my.photo.fancyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.my.photo.fancyframe.bean.FrameBean;
import com.my.photo.fancyframe.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsToolbarStripAndAdAndStartsTheService() {
		MainActivity activity = Host.launch().get();

		for (int id : new int[] { R.id.btn_gallery, R.id.btn_camera, R.id.btn_frame, R.id.btn_effects, R.id.btn_save,
				R.id.btn_share }) {
			Rect shown = new Rect();
			View button = activity.findViewById(id);
			// A visible rect equal to the button's full size means no part of it is clipped or off
			// screen.
			assertTrue(button.getGlobalVisibleRect(shown));
			assertEquals(button.getWidth(), shown.width());
			assertEquals(button.getHeight(), shown.height());
		}

		Gallery strip = (Gallery) activity.findViewById(R.id.mGallery);
		List<FrameBean> frames = FrameData.getFrameList();
		// An AdapterView counts only the children it has laid out, so all three frames must fit in
		// the strip at once.
		assertEquals(frames.size(), strip.getChildCount());
		for (int i = 0; i < frames.size(); i++) {
			View item = strip.getChildAt(i);
			assertEquals(frames.get(i).getTitle(), ((TextView) item.findViewById(R.id.title)).getText().toString());
			// A positive width shows the thumbnail view was measured and laid out.
			assertTrue(item.findViewById(R.id.myImageView).getWidth() > 0);
		}
		assertTrue(activity.findViewById(R.id.adView).isShown());

		// getNextStartedService gives the earliest start not yet consumed, so MainService must be
		// the first service the launch started.
		assertEquals(MainService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		// MainAdListener showed the first interstitial; the exit one waits loaded for onDestroy.
		assertFalse(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitialAd").a());
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "exitInterstitialAd").a());
	}
}
