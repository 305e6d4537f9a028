/*
 * The main screen. onCreate registers for push messages, binds MainService, stores the screen size
 * in AppContent, sizes the frame strip, adds PhotoFrameFragment and loads two interstitial ads.
 * The six toolbar buttons do nothing directly: onClick maps each button id to an action string and
 * broadcasts it, and whichever receivers listen for those actions do the work. Menu items open a
 * share chooser or the store app. Back must be pressed twice within two seconds. onDestroy unbinds
 * the service and cancels the registration task.
 */
package com.my.photo.fancyframe.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.my.photo.fancyframe.AppContent;
import com.my.photo.fancyframe.MainService;
import com.my.photo.fancyframe.PackageChecker;
import com.my.photo.fancyframe.R;

import java.util.Timer;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout frameLayout;
	private LinearLayout centreLayout;

	InterstitialAd interstitialAd;
	private InterstitialAd exitInterstitialAd;
	/**
	 * The first Back press sets this flag, and the same press schedules a ResetFlagTask for 2000
	 * ms later.
	 */
	boolean exitPressed = false;
	Intent serviceIntent;
	/**
	 * This is created with the field so that the same instance goes to bindService in onCreate and
	 * to unbindService in onDestroy. Android matches the unbind to its bind by this object.
	 */
	private ServiceConnection serviceConnection = new BoundServiceConnection(this);
	/**
	 * This stays null unless registerGcm finds an existing registration id; onDestroy checks for
	 * null before cancelling it.
	 */
	AsyncTask registerTask;

	private void bindViews() {

		frameLayout = (LinearLayout) this.findViewById(R.id.linear_frame);
		centreLayout = (LinearLayout) this.findViewById(R.id.linear_centre);

	}

	private void setupButtons() {
		this.findViewById(R.id.btn_save).setOnClickListener(this);
		this.findViewById(R.id.btn_camera).setOnClickListener(this);
		this.findViewById(R.id.btn_effects).setOnClickListener(this);
		this.findViewById(R.id.btn_frame).setOnClickListener(this);
		this.findViewById(R.id.btn_gallery).setOnClickListener(this);
		this.findViewById(R.id.btn_share).setOnClickListener(this);
		// Matches FrontView.frameHeight, screenHeight / 4 - 30. A value of 720 gives 150 px.
		int frameHeight = AppContent.screenHeight / 4 - 30;
		// The width wraps its content and the height is fixed, so the strip tracks the screen
		// height stored just before onCreate calls this method.
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, frameHeight);
		frameLayout.setLayoutParams(frameParams);
	}

	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "I recommend to you a good app https://play.google.com/store/apps/details?id=com.zfe.Cinema");
		startActivity(Intent.createChooser(sharingIntent, getTitle()));
	}

	private void rateApp() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// setClassName pins the intent to the store's browser activity. When that app is
			// absent, startActivity throws ActivityNotFoundException, and the catch shows a toast
			// instead.
			myAppLinkToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myAppLinkToMarket);
		} catch (Exception e) {
			Toast.makeText(this, "sorry you don't have the google play app", Toast.LENGTH_SHORT).show();
		}
	}

	private void moreApps() {

		try {
			Uri uri = Uri.parse("market://search?q=pub:Example.Apps");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			myAppLinkToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myAppLinkToMarket);
		} catch (Exception e) {
			Toast.makeText(this, "sorry you don't have the google play app", Toast.LENGTH_SHORT).show();
		}
	}

	// Back has to be pressed twice within two seconds to leave
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!exitPressed) {
				Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
				exitPressed = true;
				// Each first press creates a new Timer. Returning true consumes this Back event,
				// so the activity stays open.
				Timer timer = new Timer();

				timer.schedule(new ResetFlagTask(this), 2000);
				return true;
			} else {

				// A second press within the window falls through to default handling, which
				// finishes the activity for Back.
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.share:
			shareApp();
			break;
		case R.id.rate:
			rateApp();
			break;
		case R.id.more:
			moreApps();
			break;
		default:
			break;
		}
		// The result always comes from super, whether or not one of the three items matched.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		if (exitInterstitialAd != null && exitInterstitialAd.a()) {
			exitInterstitialAd.b();

		}
		// bindService in onCreate runs before its early return, so this unbind always has a
		// matching bind.
		unbindService(serviceConnection);
		if(registerTask!=null){
			registerTask.cancel(true);
			
		}
		
		// Any exception here is swallowed so that super.onDestroy still runs.
		try{
			GCMRegistrar.b(this);
		}catch(Exception e){
			
		}
		super.onDestroy();
	}

	// Push registration only runs when the Google services framework is installed
	public void registerGcm() {
		PackageChecker packageChecker = new PackageChecker();
		if (packageChecker.isPackageInstalled("com.google.android.gsf", this)) {
			String regId = GCMRegistrar.e(this);

			// An empty id starts a fresh registration. Any other id goes to GcmRegisterTask, which
			// gets this activity as both its first and second argument.
			if (regId.equals("")) {
				GCMRegistrar.register(this, new String[] { "YOUR_GCM_SENDER_ID" });
			} else {
				registerTask = new GcmRegisterTask(this, this, regId);
				registerTask.execute(null, null, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// setupButtons registers exactly these six buttons, so every click reaches one of the
		// branches below.
		Intent intent = new Intent();
		if (viewId == R.id.btn_save) {
			intent.setAction("com.zfe.Cinema.save");

		} else if (viewId == R.id.btn_camera) {
			intent.setAction("com.zfe.Cinema.camera");

		} else if (viewId == R.id.btn_frame) {
			intent.setAction("com.zfe.Cinema.showframe");

		} else if (viewId == R.id.btn_gallery) {
			intent.setAction("com.zfe.Cinema.gallery");
		} else if (viewId == R.id.btn_share) {
			intent.setAction("com.zfe.Cinema.share");
		} else if (viewId == R.id.btn_effects) {
			intent.setAction("com.zfe.Cinema.effects");
		}
		sendBroadcast(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		registerGcm();

		serviceIntent = new Intent(this, MainService.class);
		// The service is bound before the screen size is stored, so code that runs on binding must
		// not rely on AppContent sizes.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// Sizes derived from screenHeight only see this value after this point.
		AppContent.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		AppContent.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// bindViews must run before setupButtons, because setupButtons resizes frameLayout.
		bindViews();
		setupButtons();

		// A non-null savedInstanceState means the fragment manager restores the fragment, and
		// adding it again would create a duplicate. That early return also skips loading both ads
		// on recreation.
		if (findViewById(R.id.fragment_containt) != null) {

			if (savedInstanceState != null) {
				return;
			}

			getSupportFragmentManager().beginTransaction().add(R.id.fragment_containt, new PhotoFrameFragment()).commit();
		}
		// The first ad reports to MainAdListener. The exit ad reports to QuietAdListener and is
		// the one onDestroy checks.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new MainAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		exitInterstitialAd = new InterstitialAd(this);
		exitInterstitialAd.setAdUnitId("YOUR_EXIT_AD_UNIT_ID");
		exitInterstitialAd.setAdListener(new QuietAdListener(this));
		AdRequest quietAdRequest = new AdRequest.Builder().build();
		exitInterstitialAd.loadAd(quietAdRequest);

	}

}
