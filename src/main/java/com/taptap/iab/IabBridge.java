/*
 * Connects Unity to the TapTap in-app billing helper through static calls that each post their
 * work to the UI thread of the remembered Activity. init must run first. It creates a single
 * TapIabHelper, and every other entry point then calls assertInited, which throws if that has not
 * happened. The helper is registered with the stored public key once, on first need. License codes
 * and DLC ownership results come back through two shared callbacks, which forward them to the
 * Unity object "TapUnityIab" as a plain code or as JSON.
 */
package com.taptap.iab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.taptap.iab.util.TapIabHelper;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IabBridge {
	/**
	 * Set the first time ensureRegister's task runs, so register is called once per process.
	 */
	private static volatile boolean hasRegistered = false;
	private static volatile boolean inited = false;
	/**
	 * Copied from checkLicense only while unregistered. licenseCallback reads it to choose its
	 * return value.
	 */
	private static volatile boolean openTapIfFailed = false;
	/**
	 * SKUs queued by queryDLC since the last inventory callback. dlcCallback reports each one and
	 * then empties the list.
	 */
	private static volatile ArrayList<String> skus = new ArrayList<>();
	/**
	 * SKU passed to purchase, kept so onResume can query its ownership once afterward.
	 */
	private static volatile String waitPayingSKU = null;
	private static final String TAG = "IabBridge";
	private static TapIabHelper mTapIabHelper;
	private static String publicKey;
	/**
	 * Every entry point checks get() for null and does nothing if the Activity has been collected.
	 */
	private static WeakReference<Activity> current;

	public static void initUnity(boolean checkOnce, String publicKey) {
		init(UnityPlayer.currentActivity, checkOnce, publicKey);
	}

	public static void init(Activity activity, boolean checkOnce, String publicKey) {
		synchronized (IabBridge.class) {
			current = new WeakReference<>(activity);
			if (current.get() != null) {
				current.get().runOnUiThread(new Runnable() {
					public void run() {
						// Later init calls only replace current. The helper, checkOnce and
						// publicKey keep the values from the first call.
						if (!inited) {
							inited = true;
							mTapIabHelper = TapIabHelper.getInstance(activity);
							mTapIabHelper.setCheckOnce(checkOnce);
							mTapIabHelper.setDialogBuilder(
									new TapIabHelper.DialogBuilder().setCanceledBackPress(false).setCanceledOnTouchOutside(false));
							IabBridge.publicKey = publicKey;
						}
					}
				});
			}
		}
	}

	static void ensureRegister() {
		synchronized (IabBridge.class) {
			if (current.get() != null) {
				current.get().runOnUiThread(new Runnable() {
					public void run() {
						assertInited();
						if (!hasRegistered) {
							hasRegistered = true;
							mTapIabHelper.register(publicKey);
						}
					}
				});
			}
		}
	}

	/**
	 * Installs licenseCallback before either branch so whichever path runs reports through it.
	 * Once registered, the call goes straight to queryLicense.
	 */
	public static void checkLicense(boolean openTapIfFailed) {
		synchronized (IabBridge.class) {
			if (current.get() != null) {
				current.get().runOnUiThread(new Runnable() {
					public void run() {
						assertInited();
						mTapIabHelper.setupLicenseListener(licenseCallback);
						if (!hasRegistered) {
							IabBridge.openTapIfFailed = openTapIfFailed;
							ensureRegister();
						} else {
							mTapIabHelper.queryLicense();
						}
					}
				});
			}
		}
	}

	/**
	 * SKUs accumulate until a callback arrives. For example, queryDLC("a") then queryDLC("b") with
	 * only "a" owned yields {"sku":"a","code":1} and {"sku":"b","code":0}.
	 */
	public static void queryDLC(final String sku) {
		synchronized (IabBridge.class) {
			assertInited();
			ensureRegister();
			if (current.get() != null) {
				current.get().runOnUiThread(new Runnable() {
					public void run() {
						if (!skus.contains(sku)) {
							skus.add(sku);
						}
						mTapIabHelper.setupPurchaseListener(dlcCallback);
						mTapIabHelper.queryPurchaeBySKU(sku);
					}
				});
			}
		}
	}

	public static void payDLC(final String sku) {
		synchronized (IabBridge.class) {
			if (current.get() != null) {
				current.get().runOnUiThread(new Runnable() {
					public void run() {
						assertInited();
						ensureRegister();
						mTapIabHelper.setupPurchaseListener(dlcCallback);
						mTapIabHelper.purchase(sku);
						// onResume uses this SKU to check the purchase outcome.
						waitPayingSKU = sku;
					}
				});
			}
		}
	}

	private static void assertInited() {
		if (!inited) {
			throw new RuntimeException("TapTap SDK has not inited");
		}
	}

	/**
	 * Codes used by dlcCallback: 1 owned, 0 not owned, -1 billing error, -2 TapTap not installed.
	 * The last two carry a null sku.
	 */
	private static JSONObject dlcResult(String sku, int result) {
		JSONObject object = new JSONObject();
		try {
			object.put("sku", sku);
			object.put("code", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	static TapIabHelper.TapLicenseCallback licenseCallback = new TapIabHelper.TapLicenseCallback() {
		@Override
		public boolean onLicenseCallback(int code) {
			Log.e(TAG, "onLicenseCallback: " + code);
			UnityPlayer.UnitySendMessage("TapUnityIab", "onLicenseCallback", String.valueOf(code));
			// Returns false when checkLicense asked to open TapTap on failure, and true otherwise.
			return !openTapIfFailed;
		}
	};
	
	static TapIabHelper.OnInventoryCallback dlcCallback = new TapIabHelper.OnInventoryCallback() {

		@Override
		public boolean onInventoryCallback(int code) {
			switch (code) {
			case TapIabHelper.RESULT_ERROR: {
				// 检查dlc失败
				Log.e(TAG, "onInventoryCallback:               // BILLING_RESULT_ERR");
				UnityPlayer.UnitySendMessage("TapUnityIab", "onDLCCallback", dlcResult(null, -1).toString());

				break;
			}
			case TapIabHelper.RESULT_OK: {
				for (int i = 0; i < skus.size(); i++) {
					if (mTapIabHelper.getInventory().hasPurchase(skus.get(i))) {
						Log.e(TAG, "onInventoryCallback:               // 已购买" + skus.get(i));
						UnityPlayer.UnitySendMessage("TapUnityIab", "onDLCCallback",
								dlcResult(skus.get(i), 1).toString());
					} else {
						// 未购买
						UnityPlayer.UnitySendMessage("TapUnityIab", "onDLCCallback",
								dlcResult(skus.get(i), 0).toString());
						Log.e(TAG, "onInventoryCallback:               // 未购买" + skus.get(i));
					}
				}
				break;
			}
			case TapIabHelper.RESULT_NOT_INSTALLED: {
				Log.e(TAG, "onInventoryCallback:               // BILLING_RESULT_NOT_INSTALL_TAPTAP");
				UnityPlayer.UnitySendMessage("TapUnityIab", "onDLCCallback",
						dlcResult(null, -2).toString());

				break;
			}
			default:
				break;
			}
			// Runs after every code, including unhandled ones, so stale SKUs are never reported by
			// a later callback.
			skus.clear();
			return false;
		}
	};

	/**
	 * Hands the host Activity's result to the helper. It throws if init has not run.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		assertInited();
		ensureRegister();
		mTapIabHelper.onActivityResult(requestCode, resultCode, data);
	}

	public static void onResume() {
		if (waitPayingSKU != null) {
			queryDLC(waitPayingSKU);
			// Cleared after queueing, so each purchase triggers at most one ownership query.
			waitPayingSKU = null;
		}
	}
}
