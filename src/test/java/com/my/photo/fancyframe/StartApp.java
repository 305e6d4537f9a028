/*
 * Prints the launched first screen as three lines: toolbar button labels in child order, strip
 * titles in item order, and the class of the first started service. It asserts nothing itself, but
 * the casts fail if a toolbar child is not a Button or a strip item has no title TextView.
 */
package com.my.photo.fancyframe;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.my.photo.fancyframe.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches MainActivity in Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Host.launch().get();
		ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.linear_frame);
		StringBuilder shown = new StringBuilder("toolbar:");
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			shown.append(' ').append(((Button) toolbar.getChildAt(i)).getText());
		}
		shown.append("\nframe strip:");
		Gallery strip = (Gallery) activity.findViewById(R.id.mGallery);
		for (int i = 0; i < strip.getChildCount(); i++) {
			shown.append(' ').append(((TextView) strip.getChildAt(i).findViewById(R.id.title)).getText());
		}
		// Only the first service start is read, which LaunchTest requires to be MainService.
		shown.append("\nstarted service: ")
				.append(shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		System.out.println(shown);
	}
}
