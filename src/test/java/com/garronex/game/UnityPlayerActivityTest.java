/*
 * Robolectric tests that start UnityPlayerActivity from the app's launch intent and check its
 * behaviour by reading the messages the VivoAds and UnityPlayer stubs write to android.util.Log
 * under their own tags. start() gives each test a new activity that is already resumed, so the
 * activity's own startup calls have run before any test body. Many tests clear ShadowLog first so
 * that the read-back list holds only the calls that test made, in order. Work the activity posts
 * to the main thread has no effect until the main looper is idled.
 */
package com.garronex.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kingwin.water.vivo.R;
import com.perfectgames.sdk.VivoAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * The controller is kept so tests can drive later lifecycle steps (pause, resume, newIntent,
	 * stop, destroy) on the same activity instance.
	 */
	ActivityController<UnityPlayerActivity> controller;
	UnityPlayerActivity activity;

	@Before
	public void start()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.kingwin.water.vivo");
		assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and makes the window visible, so the
		// splash, the ad layer and the SDK init are in place before any assertion.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
		activity = controller.get();
	}

	/**
	 * Only the message text is kept, in logging order, so comparing with a List checks the order
	 * and count of calls, not just that they happened.
	 */
	static List<String> logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startShowsUnityWithTheSplashUnderTheAdLayer()
	{
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.application);
		assertSame(activity.sdk, MyApplication.application.sdk);
		assertEquals(UnityPlayerActivity.class.getName(), VivoAds.TARGET_ACTIVITY);
		// The first child of android.R.id.content is the activity's root layout; the Unity view
		// must come before the ad layer, since later children draw on top.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertSame(activity.adLayout, content.getChildAt(1));
		assertSame(activity.bgView, activity.mUnityPlayer.getChildAt(0));
		assertEquals(R.drawable.unity_loading, shadowOf(activity.bgView.getDrawable()).getCreatedFromResId());
		assertTrue(logs("VivoAds").contains("init " + UnityPlayerActivity.class.getName()));
		// The single child is the banner strip that the VivoAds stub's init adds.
		assertEquals(1, activity.adLayout.getChildCount());
	}

	@Test
	public void removeSplashViewTakesTheSplashOffOnce()
	{
		activity.removeSplashView();
		assertEquals(0, activity.mUnityPlayer.getChildCount());
		assertNull(activity.bgView);
		// The second call must not throw on the already-null bgView and must leave the player with
		// no children.
		activity.removeSplashView();
		assertEquals(0, activity.mUnityPlayer.getChildCount());
	}

	@Test
	public void playVideoAfterInitAdsTellsUnityTheVideoFinished()
	{
		// initAds is needed because the stub's showRewardAd returns without running the callback
		// until initAd has set loaded.
		activity.initAds();
		activity.playVideo("skip");
		// The message to Unity and the toast are checked only after idling, so the test also
		// passes when the video callback posts them to the main thread.
		shadowOf(getMainLooper()).idle();
		assertTrue(logs("VivoAds").contains("onEvent watch_video skip"));
		assertTrue(logs("UnityPlayer").contains("UnitySendMessage AdManager.OnVideoFinish()"));
		assertEquals("恭喜，您已经跳过本关！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerVisibilityChangesOnTheMainThread() throws InterruptedException
	{
		// hideBanner runs on another thread, and the layer stays VISIBLE until the main looper
		// idles, which shows the change is posted rather than applied on the calling thread.
		Thread other = new Thread(activity::hideBanner);
		other.start();
		other.join();
		assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, activity.adLayout.getVisibility());
		activity.showBanner();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
	}

	@Test
	public void setBannerBottomMovesTheBanner()
	{
		// The params object is read once; the stub's changeBannerPosition edits and sets back that
		// same object, so later rules show up in it without reading it again.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.adLayout.getChildAt(0).getLayoutParams();
		activity.setBannerBottom(false);
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
		activity.setBannerBottom(true);
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	@Test
	public void showPrivacyOpensFeedbackBelowZero()
	{
		ShadowLog.clear();
		// Expected log: -1 gives only showFeedback and no showPrivacy line, while 0 reaches
		// showPrivacy 0.
		activity.showPrivacy(-1);
		activity.showPrivacy(0);
		assertEquals(List.of("showFeedback", "showPrivacy 0"), logs("VivoAds"));
	}

	@Test
	public void gamePauseReportsEachKnownTypeAndAsksForAnInterstitial()
	{
		activity.initAds();
		ShadowLog.clear();
		activity.gamePause(UnityPlayerActivity.GAME_PAUSE, "3");
		activity.gamePause(UnityPlayerActivity.GAME_PASS, "4");
		activity.gamePause(UnityPlayerActivity.GAME_FAIL, "5");
		// Type 3 matches none of the three constants, and the expected list ends after the
		// fail_level pair, so an unknown type logs neither an event nor an interstitial request.
		activity.gamePause(3, "6");
		assertEquals(List.of("onEvent pause 3", "showInterAd true", "onEvent pass_level 4", "showInterAd true",
				"onEvent fail_level 5", "showInterAd true"), logs("VivoAds"));
	}

	@Test
	public void uEventReportsTheEventWithOrWithoutALevel()
	{
		ShadowLog.clear();
		activity.uEvent("start");
		activity.uEvent("win", "2");
		assertEquals(List.of("onEvent start", "onEvent win 2"), logs("VivoAds"));
	}

	@Test
	public void flagsOpenAdsAndVideoButNotComments()
	{
		// These values come from the activity alone; nothing in setup changes them.
		assertTrue(activity.isAdOpen());
		assertFalse(activity.isCommentOpen());
		assertFalse(activity.isDebug());
		assertFalse(activity.isOppo());
		assertTrue(activity.isVideoReady());
	}

	@Test
	public void escFinishesTheActivity()
	{
		activity.esc();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesUnityAndTheAdSdk()
	{
		ShadowLog.clear();
		// In the expected UnityPlayer log, each of the two trim levels gives one lowMemory, stop
		// adds nothing, and destroy adds a pause before destroy. VivoAds sees only onPause and
		// onResume.
		controller.pause().resume();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onLowMemory();
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(true);
		Intent intent = new Intent("again");
		controller.newIntent(intent);
		// After newIntent the activity must report the new intent from getIntent.
		assertSame(intent, activity.getIntent());
		controller.pause().stop().destroy();
		assertEquals(List.of("pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
				"windowFocusChanged true", "pause", "destroy"), logs("UnityPlayer"));
		assertEquals(List.of("onPause", "onResume", "onPause"), logs("VivoAds"));
	}

	@Test
	public void inputGoesToUnity()
	{
		ShadowLog.clear();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// ACTION_MULTIPLE with repeat count 2 is still one event and so one injectEvent.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
		// Five injected events match the five dispatches; the stub's injectEvent always returns
		// true, and that is what makes each dispatch call above return true.
		assertEquals(5, logs("UnityPlayer").stream().filter(msg -> msg.startsWith("injectEvent")).count());
	}
}
