package com.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final TapAlertDialog owner;

	BackKeyListener(TapAlertDialog tapAlertDialog) {
		super();
		owner = tapAlertDialog;
	}

	/**
	 * Only the key code is checked, so both press and release are consumed; every other key
	 * returns false and gets default handling.
	 */
	boolean checkKeyCode(int keyCode) {
		switch (keyCode) {
		default:
			return false;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			return true;
		}
	}

	// Consumes back and escape key events so they do not close the dialog
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return checkKeyCode(keyCode);
	}

}
