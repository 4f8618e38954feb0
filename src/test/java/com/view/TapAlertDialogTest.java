/*
 * Checks TapAlertDialog on a plain Activity: the text and right-button label for each type, which
 * listener method each button calls, when a click or the back key closes the alert, and the window
 * type of a system alert. The test is its own listener and appends each call's name to calls, so
 * one string shows the order of the calls.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrifen.alongtime.TapTap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TapAlertDialogTest implements TapAlertDialog.OnAlertClickListener {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private String calls = "";

	public void onOpenTapTap() {
		calls += "open ";
	}

	public void onDownloadTapTap() {
		calls += "download ";
	}

	public void onCancel() {
		calls += "cancel ";
	}

	/**
	 * cancelsOnBackPress goes to setCanceledBackPress, and the test itself is the click listener.
	 */
	private TapAlertDialog show(int type, boolean cancelsOnBackPress) {
		TapAlertDialog alert = new TapAlertDialog.Builder().setContext(activity).setType(type)
				.setCanceledBackPress(cancelsOnBackPress).setOnAlertClickListener(this).build();
		alert.show();
		return alert;
	}

	private static TextView view(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	private void assertShown(int message, int label) {
		assertEquals(activity.getString(message), view(R.id.dialog_content).getText().toString());
		assertEquals(activity.getString(label), view(R.id.dialog_btn_right).getText().toString());
	}

	@Test
	public void showsDownloadAlertAndOnlyCancelClosesIt() {
		// With back press not cancelling, the download button calls onDownloadTapTap and leaves
		// the alert up, and only the left button, through onCancel, closes it.
		TapAlertDialog alert = show(TapAlertDialog.TYPE_DIALOG_DOWNLOAD_TAPTAP, false);
		assertShown(R.string.taptap_alert_download_taptap, R.string.taptap_string_download_taptap);
		view(R.id.dialog_btn_right).performClick();
		assertTrue(alert.isShowing());
		view(R.id.dialog_btn_left).performClick();
		assertFalse(alert.isShowing());
		assertEquals("download cancel ", calls);
	}

	@Test
	public void otherTypesOfferToOpenAndCloseWhenBackPressCancels() {
		int[][] cases = { { TapAlertDialog.TYPE_DIALOG_OPEN_TAPTAP, R.string.taptap_alert_open_taptap },
				{ TapAlertDialog.TYPE_DIALOG_LICENSE_NO, R.string.taptap_alert_license_no },
				{ -1, R.string.taptap_alert_open_taptap } };
		for (int[] c : cases) {
			TapAlertDialog alert = show(c[0], true);
			assertShown(c[1], R.string.taptap_string_open_taptap);
			view(R.id.dialog_btn_right).performClick();
			// With back press cancelling, the open button closes the alert after calling
			// onOpenTapTap, once for each of the three cases.
			assertFalse(alert.isShowing());
		}
		assertEquals("open open open ", calls);
	}

	@Test
	public void backAndEscapeAreEatenOnlyWhileBackPressDoesNotCancel() {
		for (boolean cancels : new boolean[] { false, true }) {
			TapAlertDialog alert = show(-1, cancels);
			// Runs the work queued on the main looper before the key events are sent.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Both down and up are sent because Android's Dialog handles back on key up after
			// tracking the down; afterwards the alert is closed only in the case where back press
			// cancels.
			ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(cancels, !alert.isShowing());
		}
		BackKeyListener keys = new BackKeyListener(null);
		// The view and event passed are null, so here the listener decides by key code alone.
		assertTrue(keys.onKey(null, KeyEvent.KEYCODE_ESCAPE, null));
		assertFalse(keys.onKey(null, KeyEvent.KEYCODE_ENTER, null));
	}

	@Test
	public void systemAlertGetsItsWindowType() {
		TapAlertDialog alert = new TapAlertDialog(activity);
		alert.setShowSystemAlert(true);
		alert.show();
		// The flag set before show decides the type read from the dialog window's attributes.
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
	}
}
