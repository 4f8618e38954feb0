package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

class TapAlertWindow extends Dialog {

	final TapAlertDialog owner;

	TapAlertWindow(TapAlertDialog tapalertdialog, Context context, int themeResId) {
		super(context, themeResId);
		owner = tapalertdialog;
	}

	/**
	 * The window type changes only when the owner asked for a system alert.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(1);
		if (owner.mShowSystemAlert) {
			getWindow().setType(2003);
		}

	}

}
