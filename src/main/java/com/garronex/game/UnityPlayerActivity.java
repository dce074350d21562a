/*
 * Hosts the Unity player full screen and lays an ad container over it. It offers public methods
 * that show or hide banners, play reward and interstitial ads, and log events through the SDK
 * object built in MyApplication. onCreate builds the view stack, then hands the ad layer to the
 * SDK. Banner visibility changes go through mHandler. Lifecycle, input and memory callbacks are
 * passed to the Unity player, and pause and resume also go to the SDK.
 */
package com.garronex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kingwin.water.vivo.R;
import com.perfectgames.sdk.VivoAds;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Event kinds for gamePause; each one picks its own event name and counter.
	 */
	public static final int GAME_FAIL = 2;
	public static final int GAME_PASS = 1;
	public static final int GAME_PAUSE = 0;

	/**
	 * Added after the Unity view, so it draws above it. It is handed to the SDK and toggled by the
	 * banner calls.
	 */
	RelativeLayout adLayout;
	protected UnityPlayer mUnityPlayer;
	VivoAds sdk;
	ImageView bgView;

	/**
	 * A full-screen ad is tried while a counter is zero or more, and the counter is reset to 0
	 * when showInterAd returns true.
	 */
	int pause_count = 0 ;
	int pass_count = 0 ;
	int fail_count = 0 ;

	final int COUNT_2 = 0;
	final int COUNT_3 = 0;

	String type = "";

	/**
	 * Message codes for mHandler; they must stay distinct so the switch can tell them apart.
	 */
	final int SHOW_AD = 0;
	final int HIDE_AD = 2;

	/**
	 * Runs view visibility changes on the handler's looper thread, since views may only be changed
	 * on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_AD:
					adLayout.setVisibility(View.VISIBLE);
					break;
				case HIDE_AD:
					adLayout.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	// Setup activity to fill screen and create Unity player view
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		RelativeLayout rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		// Create Unity view and put it in the relative layout
		mUnityPlayer = new UnityPlayer(this);
		// Added first, so later children such as adLayout draw on top of it.
		rootLayout.addView(mUnityPlayer);

		// Create Ad view and put it in the relative layout
		adLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(adLayout, params);

		mUnityPlayer.requestFocus();
		// The loading image goes inside the Unity view once that view exists.
		addSplashView();

		// This needs MyApplication.onCreate to have run first, and adLayout is already attached
		// when the SDK receives it.
		sdk = MyApplication.application.sdk;
		sdk.init(this, adLayout);

	}

	void addSplashView(){
		try{
			// Any failure here is printed, and the game starts without the image.
			bgView = new ImageView(UnityPlayer.currentActivity);
			bgView.setImageResource(R.drawable.unity_loading);
			bgView.setScaleType(ImageView.ScaleType.FIT_XY);

			RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			mUnityPlayer.addView(bgView, splashParams);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void removeSplashView(){
		try{
			// Checked on the calling thread; the removal and the clearing happen on the UI thread.
			if( bgView == null ) return;
			UnityPlayer.currentActivity.runOnUiThread(() -> {
				mUnityPlayer.removeView(bgView);
				bgView = null;
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void initAds(){
		sdk.initAd();
		// When a reward video finishes, Unity's AdManager object gets OnVideoFinish with an empty
		// argument, and a toast says the level was skipped.
		sdk.setVideoCallback(()->{
			//视频播放完成回调
			UnityPlayer.UnitySendMessage("AdManager", "OnVideoFinish", "");
			showMsg( "恭喜，您已经跳过本关！" );
		});
	}
	public boolean isDebug(){
		return false;
	}

	public boolean isOppo(){
		return false;
	}

	/**
	 * isDebug and isOppo both return false, so this returns true and isCommentOpen returns false.
	 */
	public boolean isAdOpen(){
		if( isDebug() ) return false;
		if( isOppo() ) return false;
		return true;
	}

	public boolean isCommentOpen(){
		return !isAdOpen();
	}

	/**
	 * 在游戏中 需要展示bannerAd的地方调用此方法
	 */
	public void showBanner() {
		if( isAdOpen() ){
			// Only showing is gated by isAdOpen; hideBanner always posts HIDE_AD.
			mHandler.sendEmptyMessage(SHOW_AD);
		}
	}

	/**
	 * 在游戏中 需要关闭bannerAd的地方调用此方法
	 */
	public void hideBanner(){
    		mHandler.sendEmptyMessage(HIDE_AD);
	}

	/**
	 * 调整Banner位置 true : 底部，false : 顶部
	 */
	public void setBannerBottom( boolean isBottom ){
		sdk.changeBannerPosition( isBottom );
	}

	/**
	 * A negative index opens feedback, and 0 or more is passed on as is: -1 opens feedback, while
	 * 2 calls showPrivacy(2).
	 */
	public void showPrivacy( int index ){
		if( index < 0 ){
			sdk.showFeedback();
		}else
			sdk.showPrivacy( index );
	}

	/**
	 * Logs the event with level, then asks for an interstitial. For example, type 1 with level "5"
	 * sends pass_level/"5" and sets pass_count to 0 if the ad is shown. Other types do nothing.
	 * The parameter type hides the field of the same name.
	 */
	public void gamePause( int type , String level ){
		switch ( type ){
			case GAME_PAUSE:
				sdk.onEvent( "pause" , level );
				if( pause_count >= 0 ){
					if( showFullAd() )
					{
						pause_count = 0;
					}
				}else{
					pause_count++;
				}
				break;
			case GAME_PASS:
				sdk.onEvent( "pass_level" , level );
				if( pass_count >= 0 ){
					if( showFullAd() )
					{
						pass_count = 0;
					}
				}else{
					pass_count++;
				}
				break;
			case GAME_FAIL:
				sdk.onEvent( "fail_level" , level );
				if( fail_count >= 0 ) {
					if( showFullAd() )
					{
						fail_count = 0;
					}
				}else{
					fail_count++;
				}
				break;
			default:
				break;
		}
	}

	public boolean isVideoReady(){
		return true;
	}

	public void uEvent( String event ){
		sdk.onEvent( event );
	}

	public void uEvent( String event , String level ){
		sdk.onEvent( event , level );
	}

	private boolean showFullAd(){
		return sdk.showInterAd();
	}

	public void playVideo(String posID) {
		// Stores the placement and logs watch_video before the reward ad is requested; completion
		// only reaches Unity if initAds has set the callback.
		type = posID;
		sdk.onEvent( "watch_video" , posID );
		sdk.showRewardAd();
	}

	public void esc(){
		sdk.esc();
	}

	private void showMsg( final String msg ){
		// Posted to the UI thread, because a Toast must be shown there.
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayerActivity.this , msg , Toast.LENGTH_LONG ).show();
			}
		} );
	}

	@Override protected void onNewIntent(Intent intent)
	{
		// Only stores the intent, so getIntent returns the newest one.
		setIntent(intent);
	}

	@Override protected void onDestroy ()
	{
		mUnityPlayer.destroy();
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		// The SDK is paused after Unity, in the same order onResume uses.
		sdk.onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		sdk.onResume();
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level triggers lowMemory; other levels go only to the
		// superclass.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity, and others take normal dispatch into
		// onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Unity's return value decides whether the event counts as consumed.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
}
