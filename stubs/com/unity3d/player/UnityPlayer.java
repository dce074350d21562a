/*
 * Stand-in for the Unity engine's Android player, which no registry serves and which is not
 * rebuilt here: a plain view that reports each call the app makes of it with android.util.Log.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	static final String TAG = "UnityPlayer";

	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}

	/** The engine's message to an object in the Unity scene. */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}

	/**
	 * These only log, unlike Unity's own player, which pauses, resumes, shuts down and informs the
	 * running engine.
	 */
	public void pause() { Log.i(TAG, "pause"); }
	public void resume() { Log.i(TAG, "resume"); }
	public void destroy() { Log.i(TAG, "destroy"); }
	public void lowMemory() { Log.i(TAG, "lowMemory"); }
	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged"); }
	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	/** The stand-in engine takes every key and motion event that reaches it. */
	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
