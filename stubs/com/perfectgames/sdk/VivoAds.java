/*
 * Stand-in for the ad SDK, which no registry serves and which is not rebuilt here: it reports
 * each call the app makes of it with android.util.Log, shows a plain banner strip in the ad
 * layer, and plays its reward video to the end at once.
 */
package com.perfectgames.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VivoAds
{
	static final String TAG = "VivoAds";

	public static int SPLASH_TYPE;
	public static boolean IS_LANDSCAPE;
	public static String TARGET_ACTIVITY;

	Activity activity;
	View banner;
	boolean loaded;
	Runnable videoCallback;

	public VivoAds(Context context, String[] appKeys)
	{
		Log.i(TAG, "built with app key " + appKeys[0]);
	}

	/** Keeps the activity and puts the banner into the ad layer, at its bottom. */
	public void init(Activity activity, RelativeLayout adLayer)
	{
		Log.i(TAG, "init " + activity.getClass().getName());
		this.activity = activity;
		banner = new View(activity);
		banner.setBackgroundColor(0xFF2E7D32);
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		adLayer.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		changeBannerPosition(true);
	}

	public void changeBannerPosition(boolean isBottom)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		params.removeRule(isBottom ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(isBottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
		banner.setLayoutParams(params);
	}

	public void initAd()
	{
		Log.i(TAG, "initAd");
		loaded = true;
	}

	public void setVideoCallback(Runnable callback)
	{
		videoCallback = callback;
	}

	/** Before initAd no reward video is ready; after it the video plays to its end at once. */
	public void showRewardAd()
	{
		if( !loaded ) return;
		Log.i(TAG, "showRewardAd");
		if( videoCallback != null ) videoCallback.run();
	}

	public boolean showInterAd()
	{
		Log.i(TAG, "showInterAd " + loaded);
		return loaded;
	}

	public void onEvent(String event) { Log.i(TAG, "onEvent " + event); }
	public void onEvent(String event, String level) { Log.i(TAG, "onEvent " + event + " " + level); }
	public void showPrivacy(int index) { Log.i(TAG, "showPrivacy " + index); }
	public void showFeedback() { Log.i(TAG, "showFeedback"); }
	public void onPause() { Log.i(TAG, "onPause"); }
	public void onResume() { Log.i(TAG, "onResume"); }

	/** The SDK's exit: finishes the activity given to init. */
	public void esc()
	{
		Log.i(TAG, "esc");
		activity.finish();
	}
}
