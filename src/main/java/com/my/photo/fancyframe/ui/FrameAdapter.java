/*
 * List adapter that shows frame thumbnails and titles from FrameBean items. getView reuses row
 * views by keeping a ViewHolder in each view's tag. Thumbnails are decoded from resources once,
 * scaled to FrontView.frameHeight by FrontView.itemHeight, and kept in the application's
 * bitmapCache. The cache key is the resource id as a string, so later rows and other adapters can
 * reuse them.
 */
package com.my.photo.fancyframe.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.photo.fancyframe.AppContent;
import com.my.photo.fancyframe.R;
import com.my.photo.fancyframe.bean.FrameBean;
import com.my.photo.fancyframe.util.BitmapScaler;

import java.util.ArrayList;

class FrameAdapter extends BaseAdapter {

	final FrontView frontView;

	private Context context;

	private LayoutInflater inflater;

	private AppContent appContent; 
	/**
	 * Raw list whose elements must be FrameBean, as getView casts each one.
	 */
	private ArrayList items;

	public FrameAdapter(FrontView frontView, Context context) {

		this.frontView = frontView;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		appContent = (AppContent) context.getApplicationContext();
	}

	/**
	 * Replacing the list does not notify the adapter, so callers must ask for a refresh
	 * themselves.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Until setItems is called the adapter reports no rows, so getItem is never asked for a
		// position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.grally_item, null, false);
			holder = new ViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.myImageView);
			// Width is frameHeight and height is itemHeight, the same size the thumbnail is scaled
			// to below.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					FrontView.frameHeight, FrontView.itemHeight);
			holder.imageView.setLayoutParams(lp);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FrameBean bean = (FrameBean) items.get(position);
		// Example: a thumbnail resource id of 2130837504 gives the key "2130837504". Each id is
		// decoded only once while it stays in the cache.
		Bitmap bitmap = appContent.getCachedBitmap(String.valueOf(bean.getThumbRes()));
		if (bitmap == null) {
			bitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeResource(
					frontView.getResources(), bean.getThumbRes()), FrontView.frameHeight,
					FrontView.itemHeight);
			appContent.bitmapCache.put(String.valueOf(bean.getThumbRes()), bitmap);
		}
		holder.imageView.setImageBitmap(bitmap);
		holder.titleView.setText(bean.getTitle());
		return convertView;
	}

}
