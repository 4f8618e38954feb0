/*
 * Checks the licence code IabBridge sends to Unity and the alert that follows it: 1 with the
 * download alert when there is no store app, and 3 with the licence alert when the store refuses.
 */
package com.taptap.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.garrifen.alongtime.TapTap.R;
import com.taptap.iab.util.TapIabHelper;
import com.taptap.store.StoreProvider;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LicenseTest extends BridgeTestBase {
	@Test
	public void withoutStoreOffersToDownloadIt() {
		IabBridge.checkLicense(true);
		assertEquals(List.of(LICENSE + "1"), unity());
		assertAlert(R.string.taptap_alert_download_taptap);
		// The download alert's right button opens DOWNLOAD_URL with a view intent.
		alertView(R.id.dialog_btn_right).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(TapIabHelper.DOWNLOAD_URL, view.getDataString());
	}

	@Test
	public void refusedOffersToOpenTheStoreWhereItCanBeLaunched() {
		install(StoreProvider.class);
		IabBridge.checkLicense(true);
		assertEquals(List.of(LICENSE + "3"), unity());
		assertAlert(R.string.taptap_alert_license_no);
		alertView(R.id.dialog_btn_right).performClick();
		// Without a launcher entry for the store package, the open button starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = TapIabHelper.STORE_PACKAGE;
		launcher.activityInfo.name = "Main";
		// getLaunchIntentForPackage looks for a MAIN LAUNCHER activity in the package, so this
		// entry gives it an intent to start.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TapIabHelper.STORE_PACKAGE), launcher);
		alertView(R.id.dialog_btn_right).performClick();
		assertEquals(TapIabHelper.STORE_PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void flagOfTheRegisteringCallStays() {
		// The first call registers with false; the later true call still reports 1 but brings up
		// no alert.
		IabBridge.checkLicense(false);
		IabBridge.checkLicense(true);
		assertEquals(List.of(LICENSE + "1", LICENSE + "1"), unity());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
