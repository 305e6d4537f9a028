/*
 * Fragment that lets the user pick or take a picture and show it in a frame. onCreate registers
 * ActionReceiver and unregisters it in onDestroy, and onCreateView inflates the layout, finds the
 * views and loads a banner ad. Picked images go through loadImage. There BitmapLoader decodes the
 * image on a new thread and posts back through imageHandler, which is an ImageHandler. Several
 * fields are package-private so that ActionReceiver, BitmapLoader, SaveRunnable and ImageHandler
 * can read and replace them.
 */
package com.my.photo.fancyframe.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.my.photo.fancyframe.PhotoIntentHelper;
import com.my.photo.fancyframe.R;
import com.my.photo.fancyframe.util.BitmapScaler;

import java.io.File;

public class PhotoFrameFragment extends BaseFragment {

	private RelativeLayout rootView;
	/**
	 * Both save and share capture this layout's drawing cache.
	 */
	RelativeLayout containerLayout;
	MyImageView imageView;
	FrontView frontView;
	private ResizeableImageView resizableView;
	PhotoIntentHelper imageHelper; // this was used to create Intent

	/**
	 * Set and recycled by BitmapLoader on its thread, and read by ImageHandler on the handler's
	 * thread.
	 */
	Bitmap currentBitmap;

	private TouchView touchView;
	public String imagePath = null;
	/**
	 * The path last sent to loadImage from the gallery, used to skip picking the same file twice.
	 */
	private String lastImagePath = "";
	/**
	 * Replaced by each load or save, so it always refers to the latest dialog shown.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the fragment, and BitmapLoader's messages are handled there.
	 */
	Handler imageHandler = new ImageHandler(this);
	private AdView adView;
	private ActionReceiver actionReceiver;

	ProgressDialog createProgressDialog(String msg) {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(msg);
		return progressDialog;

	}

	/**
	 * A null path still starts the loader. A path naming a missing file only shows and dismisses
	 * the dialog.
	 */
	private void loadImage(String path) {
		progressDialog = createProgressDialog("loadding please wait..");
		progressDialog.show();
		if (path == null || new File(path).exists())
			new Thread(new BitmapLoader(this, path)).start();
		else
			progressDialog.dismiss();

	}

	private void registerActionReceiver() {
		actionReceiver = new ActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zfe.Cinema.camera");
		filter.addAction("com.zfe.Cinema.effects");
		filter.addAction("com.zfe.Cinema.gallery");
		filter.addAction("com.zfe.Cinema.save");
		filter.addAction("com.zfe.Cinema.share");
		filter.addAction("com.zfe.Cinema.showframe");
		filter.addAction("com.zfe.Cinema.move");
		filter.addAction("com.zfe.Cinema.clearscreen");
		filter.addAction("com.zfe.Cinema.savefinsh");
		// Registered in onCreate, before onCreateView has set the views that the receiver uses.
		getActivity().registerReceiver(actionReceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_layout,
				container, false);

		// The views must be found before the ad loads, because loadAd searches rootView.
		this.findViews();
		this.loadAd();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri uri = null;
		// request 1: gallery pick, request 2: camera capture
		if ((requestCode == 1)
				&& (resultCode == Activity.RESULT_OK)) {
			// get the original uri image
			uri = data.getData();
			// instance the image path

			imagePath = BitmapScaler.getRealPathFromUri(getActivity(), uri);
			// Example: picking A, then A again, shows the toast. Picking A, B and then A reloads
			// A.
			if (!imagePath.equals(lastImagePath)) {
				loadImage(imagePath);
				lastImagePath = imagePath;
			} else {
				Toast.makeText(getActivity(), "was selected the pictrue",
						Toast.LENGTH_LONG).show();
			}

		}

		else if ((requestCode == 2)
				&& (resultCode == Activity.RESULT_OK)) {
			// get the image captured
			loadImage(imageHelper.getLastImagePath());
		}

	} // onActivityResult

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy, which goes through the same activity.
		registerActionReceiver();
		imageHelper = new PhotoIntentHelper();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(actionReceiver);
	
	}

	public void findViews() {
		containerLayout = (RelativeLayout) rootView
				.findViewById(R.id.containt);
		// Without the drawing cache, getDrawingCache in save and share would have no captured
		// image to use.
		containerLayout.setDrawingCacheEnabled(true);
		imageView = (MyImageView) rootView.findViewById(R.id.change_imageView);
		frontView = (FrontView) rootView.findViewById(R.id.frontView);
		resizableView = (ResizeableImageView) rootView
				.findViewById(R.id.resizeableImageView);
		touchView = (TouchView) rootView.findViewById(R.id.touchView);

	}

	public void loadAd() {
		this.adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

}
