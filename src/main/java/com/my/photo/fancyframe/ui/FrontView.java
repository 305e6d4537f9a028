/*
 * A RelativeLayout that puts a horizontal Gallery of frames along its bottom edge, filled from
 * FrameData.getFrameList() through FrameAdapter. Tapping a new item slides the strip away and
 * makes the chosen frame drawable this layout's own background. It then broadcasts an intent so
 * other components can act on the choice. toggleGallery flips visibility and animates by
 * hiddenOffset pixels. selectedPosition remembers the last pick, so tapping it again only shows a
 * toast.
 */
package com.my.photo.fancyframe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.photo.fancyframe.AppContent;
import com.my.photo.fancyframe.FrameData;
import com.my.photo.fancyframe.R;
import com.my.photo.fancyframe.bean.FrameBean;

public class FrontView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private Gallery gallery;
	private Context context;
	/**
	 * These are computed once, when the class loads, from AppContent.screenHeight. That value must
	 * be set before FrontView is first used. With a height of 720, itemHeight is 230, frameHeight
	 * is 150 and hiddenOffset is 235.
	 */
	static final int itemHeight=AppContent.screenHeight/4+50;
	static final int  frameHeight=AppContent.screenHeight/4-30;
	static final int hiddenOffset=itemHeight+5;
	/**
	 * -1 means nothing is picked yet, so the first tap on any position, including 0, counts as a
	 * new selection.
	 */
	private int selectedPosition = -1;

	FrameAdapter adapter;

	public FrontView(Context context) {
		super(context);
		gallery = new Gallery(context);
		this.context = context;
		setupGallery();
	}

	public FrontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gallery = new Gallery(context);
		this.context = context;
		setupGallery();
	}

	public FrontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gallery = new Gallery(context);
		this.context = context;
		setupGallery();
	}

	/**
	 * Each constructor creates the gallery and then calls this once. A second call would add the
	 * same Gallery again, and ViewGroup.addView rejects a child that already has a parent.
	 */
	public void setupGallery() {
		LayoutParams lpOptions = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lpOptions.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lpOptions.setMargins(0, 0, 0, 0);

		this.setDrawingCacheEnabled(false);

		gallery.setId(R.id.mGallery);
		gallery.setSpacing(3);
		gallery.setPadding(5, 5, 5, 5);
		// The leading 85 is the alpha byte, so the strip is a translucent grey over the frame
		// drawn behind it.
		gallery.setBackgroundColor(Color.parseColor("#85cccccc"));

		addView(gallery, lpOptions);
		adapter = new FrameAdapter(this, getContext());
		gallery.setAdapter(adapter);
		// The items are set after setAdapter, so notifyDataSetChanged is what makes the gallery
		// lay out the list.
		adapter.setItems(FrameData.getFrameList());
		adapter.notifyDataSetChanged();
		gallery.setOnItemClickListener(this);
	}

	public void toggleGallery() {
		if (gallery != null) {

			TranslateAnimation ta;
			// Both branches change visibility at once, so isGalleryHidden reports the new state
			// while the 500 ms slide is still running. Showing slides up from hiddenOffset to 0,
			// and hiding slides down from 0 to hiddenOffset.
			if (gallery.getVisibility() == View.INVISIBLE) {
				gallery.setVisibility(View.VISIBLE);
				ta = new TranslateAnimation(0, 0, hiddenOffset, 0);
				ta.setDuration(500);
			} else {
				ta = new TranslateAnimation(0, 0, 0, hiddenOffset);
				ta.setDuration(500);
				gallery.setVisibility(View.INVISIBLE);
			}

			gallery.startAnimation(ta);
		}
	}

	/**
	 * Hides the strip at once with no animation, so a later toggleGallery will slide it back in.
	 */
	public void hideGallery() {
		gallery.setVisibility(View.INVISIBLE);
	}

	public boolean isGalleryHidden() {
		return gallery.getVisibility() == View.INVISIBLE;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// A repeat tap on the current frame changes nothing and only shows a toast.
		if (selectedPosition == position) {
			Toast.makeText(getContext(), "already select ", Toast.LENGTH_SHORT).show();
		} else {
				toggleGallery();
				FrameBean frameBean = (FrameBean) adapter.getItem(position);
				// Only an existing drawing cache is recycled; the null check covers a view that
				// has never built one.
				if (this.getDrawingCache() != null) {
					this.getDrawingCache().recycle();
					System.gc();
				}
				this.setBackgroundResource( frameBean.getFrameRes());
				selectedPosition = position;
				if(position==gallery.getCount()){
					Intent intent=new Intent("com.zfe.Cinema.clearscreen");
					context.sendBroadcast(intent);

				}else{

				// Receivers read the chosen frame's drawable resource id as an int extra under the
				// key "placardBean".
				Intent intent = new Intent("com.zfe.Cinema.move");
				intent.putExtra("placardBean", frameBean.getFrameRes());
				context.sendBroadcast(intent);
				}
			

		}

	}

}
