/*
 * Checks the DLC messages IabBridge sends to Unity: a query that succeeds reports the SKU with
 * code 0 when unpaid and 1 when paid, and failures report no SKU, with -2 for a missing store app
 * and -1 for an error.
 */
package com.taptap.iab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garrifen.alongtime.TapTap.R;
import com.taptap.iab.util.TapIabHelper;
import com.taptap.store.StoreProvider;

import java.util.List;

import org.junit.Test;

public class DlcTest extends BridgeTestBase {
	public static class PaidStore extends StoreProvider {
		@Override
		protected boolean purchased(String sku) {
			// Every SKU reads as paid, so the query reply carries purchased true.
			return true;
		}
	}

	@Test
	public void queryReportsEachSkuUnpaid() {
		install(StoreProvider.class);
		IabBridge.queryDLC("a");
		IabBridge.queryDLC("b");
		assertEquals(List.of(DLC + "{\"sku\":\"a\",\"code\":0}", DLC + "{\"sku\":\"b\",\"code\":0}"), unity());
	}

	@Test
	public void payAsksTheStoreAgainOnceAfterThePurchaseScreen() {
		install(StoreProvider.class);
		IabBridge.payDLC("a");
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		assertEquals(TapIabHelper.ACTION_PURCHASE, purchase.getAction());
		assertEquals("a", purchase.getStringExtra("sku"));
		// A cancelled result still triggers the query, since only the request code is checked; the
		// two resumes after it add no further message.
		shadowOf(activity).receiveResult(purchase, Activity.RESULT_CANCELED, null);
		controller.pause().resume().pause().resume();
		assertEquals(List.of(DLC + "{\"sku\":\"a\",\"code\":0}"), unity());
	}

	@Test
	public void paidSkuReportsOne() {
		install(PaidStore.class);
		IabBridge.queryDLC("a");
		assertEquals(List.of(DLC + "{\"sku\":\"a\",\"code\":1}"), unity());
	}

	@Test
	public void notInstalledAndErrorCarryNoSkuAndShowTheirAlerts() {
		IabBridge.queryDLC("a");
		assertAlert(R.string.taptap_alert_download_taptap);
		install(StoreProvider.class);
		// The provider answers an empty SKU with code 2, which shows the open alert and reports
		// -1.
		IabBridge.queryDLC("");
		assertAlert(R.string.taptap_alert_open_taptap);
		assertEquals(List.of(DLC + "{\"code\":-2}", DLC + "{\"code\":-1}"), unity());
	}
}
