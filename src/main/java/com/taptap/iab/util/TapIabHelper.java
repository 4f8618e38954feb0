/*
 * Talks to the store app for licence and DLC checks. Each query goes through call, which opens a
 * ContentProviderClient on STORE_AUTHORITY, returns a code and records the SKU's purchased flag in
 * the shared Inventory. alertUnless then passes the code to the registered callback and shows a
 * TapAlertDialog when the callback returns false. A purchase starts the store's purchase activity,
 * and a REQUEST_PURCHASE result queries that SKU again. One instance serves the process, so the
 * dialog builder, listeners and key must be set on it before the queries that need them.
 */
package com.taptap.iab.util;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.view.TapAlertDialog;

import java.util.HashMap;

/**
 * Asks the store app, through its ContentProvider only, for the licence and for DLC purchases.
 * Codes: 0 OK, 1 store app not installed, 2 error, and for the licence 3 no licence. A code other
 * than 0 that the listener does not handle shows the alert.
 */
public class TapIabHelper implements TapAlertDialog.OnAlertClickListener {
	public static final int RESULT_OK = 0;
	public static final int RESULT_NOT_INSTALLED = 1;
	public static final int RESULT_ERROR = 2;
	public static final int RESULT_NO_LICENSE = 3;
	public static final String STORE_PACKAGE = "com.taptap";
	public static final String STORE_AUTHORITY = "com.taptap.store";
	public static final String ACTION_PURCHASE = "com.taptap.store.PURCHASE";
	public static final String DOWNLOAD_URL = "https://www.taptap.io/";
	public static final int REQUEST_PURCHASE = 7001;

	/**
	 * Created by the first getInstance call and kept for the process; it holds that first
	 * Activity, and the activity passed in later calls is ignored.
	 */
	private static TapIabHelper instance;
	private final Activity mActivity;
	private final Inventory mInventory = new Inventory();
	private TapAlertDialog.Builder mDialogBuilder;
	private TapLicenseCallback mLicenseCallback;
	private OnInventoryCallback mInventoryCallback;
	private String mPublicKey;
	private String mPayingSKU;
	private boolean mCheckOnce;
	/**
	 * True only after an OK licence reply while mCheckOnce is set; while true, queryLicense skips
	 * the provider.
	 */
	private boolean mLicensed;

	private TapIabHelper(Activity activity) {
		mActivity = activity;
	}

	public static synchronized TapIabHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new TapIabHelper(activity);
		}
		return instance;
	}

	public void setCheckOnce(boolean checkOnce) {
		mCheckOnce = checkOnce;
	}

	public void setDialogBuilder(TapAlertDialog.Builder builder) {
		mDialogBuilder = builder;
	}

	public void setupLicenseListener(TapLicenseCallback callback) {
		mLicenseCallback = callback;
	}

	public void setupPurchaseListener(OnInventoryCallback callback) {
		mInventoryCallback = callback;
	}

	public Inventory getInventory() {
		return mInventory;
	}

	public void register(String publicKey) {
		mPublicKey = publicKey;
		queryLicense();
	}

	/**
	 * With checkOnce, a licence the store has granted once is not asked for again in this process.
	 */
	public void queryLicense() {
		int code = mLicensed ? RESULT_OK : call("license", null);
		// Reassigned on every call, so with checkOnce false it drops back to false, and a failing
		// code under checkOnce clears it too; example: checkOnce true and reply 0 set it, and the
		// next call reports 0 without a provider call.
		mLicensed = mCheckOnce && code == RESULT_OK;
		// The callback returns whether it handled the code; a missing callback counts as
		// unhandled, so any code but 0 shows the alert.
		alertUnless(code, mLicenseCallback != null && mLicenseCallback.onLicenseCallback(code));
	}

	public void queryPurchaeBySKU(String sku) {
		int code = call("query", sku);
		alertUnless(code, mInventoryCallback != null && mInventoryCallback.onInventoryCallback(code));
	}

	public void purchase(String sku) {
		mPayingSKU = sku;
		// setPackage limits the intent to the store app, and the public key travels as an extra,
		// as it does in call.
		mActivity.startActivityForResult(new Intent(ACTION_PURCHASE).setPackage(STORE_PACKAGE).putExtra("sku", sku)
				.putExtra("publicKey", mPublicKey), REQUEST_PURCHASE);
	}

	/**
	 * The purchase screen's result is not trusted: the store is asked again for the SKU.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored, so a cancelled screen still queries; mPayingSKU is
		// not cleared, so a later REQUEST_PURCHASE result queries the same SKU.
		if (requestCode == REQUEST_PURCHASE && mPayingSKU != null) {
			queryPurchaeBySKU(mPayingSKU);
		}
	}

	private int call(String method, String sku) {
		// A null client means no provider answers the authority, and this is reported as not
		// installed.
		ContentProviderClient client = mActivity.getContentResolver().acquireContentProviderClient(STORE_AUTHORITY);
		if (client == null) {
			return RESULT_NOT_INSTALLED;
		}
		try {
			Bundle extras = new Bundle();
			extras.putString("publicKey", mPublicKey);
			Bundle reply = client.call(method, sku, extras);
			if (reply == null) {
				return RESULT_ERROR;
			}
			// Only SKU queries touch the Inventory; Bundle.getBoolean gives false when the reply
			// lacks the key, so an error reply records the SKU as unpaid.
			if (sku != null) {
				mInventory.mPurchased.put(sku, reply.getBoolean("purchased"));
			}
			// Bundle.getInt gives 0 for a missing key, so a reply without a code counts as
			// RESULT_OK.
			return reply.getInt("code");
		} catch (RemoteException e) {
			return RESULT_ERROR;
		} finally {
			// Runs on every return path, including the RemoteException one, and releases the
			// client acquired above.
			client.close();
		}
	}

	private void alertUnless(int code, boolean handled) {
		if (handled || code == RESULT_OK) {
			return;
		}
		// Example: code 1 gives the download alert, 3 the licence alert, and 2 or any other code
		// the open alert.
		int type = code == RESULT_NOT_INSTALLED ? TapAlertDialog.TYPE_DIALOG_DOWNLOAD_TAPTAP
				: code == RESULT_NO_LICENSE ? TapAlertDialog.TYPE_DIALOG_LICENSE_NO : TapAlertDialog.TYPE_DIALOG_OPEN_TAPTAP;
		// Needs setDialogBuilder to have been called; the helper is the click listener, so the
		// alert's buttons come back to onOpenTapTap, onDownloadTapTap and onCancel.
		mDialogBuilder.setContext(mActivity).setType(type).setOnAlertClickListener(this).build().show();
	}

	public void onOpenTapTap() {
		// Null when the store package has no launcher activity, and then nothing starts, as
		// LicenseTest checks.
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(STORE_PACKAGE);
		if (intent != null) {
			mActivity.startActivity(intent);
		}
	}

	public void onDownloadTapTap() {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
	}

	public void onCancel() {
	}

	public static class DialogBuilder extends TapAlertDialog.Builder {
	}

	public static class Inventory {
		private final HashMap<String, Boolean> mPurchased = new HashMap<>();

		public boolean hasPurchase(String sku) {
			// An SKU that was never queried maps to null, so it reads as not purchased.
			return Boolean.TRUE.equals(mPurchased.get(sku));
		}
	}

	public interface TapLicenseCallback {
		boolean onLicenseCallback(int code);
	}

	public interface OnInventoryCallback {
		boolean onInventoryCallback(int code);
	}
}
