/*
 * Forwards each activity result and each resume to IabBridge, after UnityPlayerActivity's own
 * handling, so the store's purchase screen result reaches the bridge.
 */
package com.garrifen.alongtime.TapTap;

import android.content.Intent;

import com.taptap.iab.IabBridge;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: hands the store's activity results and each resume on to IabBridge.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IabBridge.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IabBridge.onResume();
	}
}
