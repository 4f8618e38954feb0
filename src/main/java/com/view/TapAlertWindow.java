package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog window for TapAlertDialog, with no title bar.
 */
class TapAlertWindow extends Dialog {

	final TapAlertDialog owner;

	TapAlertWindow(TapAlertDialog tapAlertDialog, Context context, int themeResId) {
		super(context, themeResId);
		owner = tapAlertDialog;
	}

	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Uses the owner's system-alert flag as it was when the dialog was created.
		if (owner.mShowSystemAlert) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

	}

}
