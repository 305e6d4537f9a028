/*
 * Builds a fresh list of three frames on every call, so callers may change it freely; each entry
 * pairs a full frame drawable with its thumbnail and title, and list order is strip order.
 */
package com.my.photo.fancyframe;

import com.my.photo.fancyframe.bean.FrameBean;

import java.util.ArrayList;

/** The frames offered in the strip. */
public class FrameData {

	public static ArrayList<FrameBean> getFrameList() {
		ArrayList<FrameBean> frames = new ArrayList<FrameBean>();
		frames.add(new FrameBean(R.drawable.frame_red, R.drawable.thumb_red, "Red"));
		frames.add(new FrameBean(R.drawable.frame_green, R.drawable.thumb_green, "Green"));
		frames.add(new FrameBean(R.drawable.frame_blue, R.drawable.thumb_blue, "Blue"));
		return frames;
	}
}
