/*
 * Compound view that inflates resizeable_imageview_layout into itself and forwards image calls to
 * the MyImageView inside it. Every constructor runs init, so the inner view is always found before
 * either setter can be used.
 */
package com.my.photo.fancyframe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.my.photo.fancyframe.R;

public class ResizeableImageView extends LinearLayout {
	
	
	private  MyImageView imageView;
	private  LayoutInflater inflater;
	private View contentView;

	public ResizeableImageView(Context context) {
		super(context);
		init(context);

	}

	public ResizeableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	@SuppressLint("NewApi")
	public ResizeableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		
		inflater = LayoutInflater.from(context);
		// Using this as the root attaches the inflated children to this layout, and the returned
		// view is this layout itself.
		contentView = inflater.inflate(R.layout.resizeable_imageview_layout, this);
		// The child id change_imageView must exist in that layout, or imageView stays null and the
		// setters throw.
		imageView = (MyImageView) contentView.findViewById(R.id.change_imageView);
		
	}
	
	
	
	public void setImageBitmap(Bitmap bitmap){
		
		imageView.setImageBitmap(bitmap);
	}
	
	public void setImageResource(int resId){
		
		imageView.setImageResource(resId);
	}
	

}
