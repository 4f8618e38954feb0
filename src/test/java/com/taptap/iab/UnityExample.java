/*
 * Runs one session in order and prints it: the licence check before and after the store app
 * appears, two DLC queries, then a payment whose screen is cancelled. Nothing is asserted; the
 * printed lines show what Unity would receive at each step and which alert came up.
 */
package com.taptap.iab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.garrifen.alongtime.TapTap.MainActivity;
import com.garrifen.alongtime.TapTap.R;
import com.taptap.iab.util.TapIabHelper;
import com.taptap.store.StoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts the game's activity and calls IabBridge as a Unity script would,
 * printing each message sent to Unity and the text of each alert shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		IabBridge.initUnity(true, "example-key");
		print("initUnity(true, example-key)");
		IabBridge.checkLicense(true);
		print("checkLicense(true), no store app");
		Robolectric.setupContentProvider(StoreProvider.class, TapIabHelper.STORE_AUTHORITY);
		IabBridge.checkLicense(true);
		print("checkLicense(true), store app installed");
		IabBridge.queryDLC("a");
		IabBridge.queryDLC("b");
		print("queryDLC(a), queryDLC(b)");
		IabBridge.payDLC("a");
		// Answers the purchase activity that payDLC started, so the helper queries SKU a again.
		shadowOf(game.get()).receiveResult(shadowOf(game.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		game.pause().resume();
		print("payDLC(a), purchase screen cancelled, game resumed");
	}

	private static void print(String step) {
		System.out.println("> " + step);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("  Unity " + item.msg);
		}
		// Clearing the log makes each step print only its own messages.
		ShadowLog.clear();
		Dialog alert = ShadowDialog.getLatestDialog();
		if (alert != null && alert.isShowing()) {
			System.out.println("  alert: " + ((TextView) alert.findViewById(R.id.dialog_content)).getText());
			// Once dismissed, the alert no longer shows, so a later step that raises no alert
			// prints none.
			alert.dismiss();
		}
	}
}
