/*
 * Base for the bridge tests: each test reads the messages sent to Unity from the log and reads
 * alerts from Robolectric's latest dialog.
 */
package com.taptap.iab;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garrifen.alongtime.TapTap.MainActivity;
import com.garrifen.alongtime.TapTap.R;
import com.taptap.iab.util.TapIabHelper;
import com.taptap.store.StoreProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity and inits IabBridge as Unity does, after setting back the state that
 * IabBridge and TapIabHelper keep for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
	static final String DLC = "TapUnityIab.onDLCCallback: ";
	static final String LICENSE = "TapUnityIab.onLicenseCallback: ";
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startUnity() throws Exception {
		// IabBridge's static flags outlive a test; clearing them and the helper's singleton before
		// the activity is built keeps each test from seeing an earlier test's registration or
		// activity.
		for (String name : new String[] { "inited", "hasRegistered", "openTapIfFailed" }) {
			reset(IabBridge.class, name, false);
		}
		reset(IabBridge.class, "waitPayingSKU", null);
		reset(TapIabHelper.class, "instance", null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// No provider is installed yet, so each test starts without the store app until it calls
		// install.
		IabBridge.initUnity(true, "key");
	}

	private static void reset(Class<?> owner, String name, Object value) throws Exception {
		// getDeclaredField also finds private fields; set with a null target works only on static
		// fields, and false is unboxed for the boolean ones.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static void install(Class<? extends StoreProvider> store) {
		// Registering the provider under STORE_AUTHORITY is what makes
		// acquireContentProviderClient return a client instead of null.
		Robolectric.setupContentProvider(store, TapIabHelper.STORE_AUTHORITY);
	}

	static List<String> unity() {
		// UnitySendMessage logs each message under the tag Unity as object.method: message, which
		// is the form the DLC and LICENSE prefixes match.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static TextView alertView(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	static void assertAlert(int message) {
		TextView content = alertView(R.id.dialog_content);
		assertEquals(content.getContext().getString(message), content.getText().toString());
	}
}
