/*
 * Holds the thumbnail and title views of a FrameAdapter row, stored in the row's tag for reuse.
 */
package com.my.photo.fancyframe.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final FrameAdapter adapter;

	ImageView imageView;
	TextView titleView;

	ViewHolder(FrameAdapter adapter) {
		this.adapter = adapter;
	}
}
