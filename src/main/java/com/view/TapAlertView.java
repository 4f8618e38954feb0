/*
 * Builds the alert's body from the dialog_primary layout and passes button clicks to an
 * OnAlertClickListener: the left button as cancel and the right button as the option.
 */
package com.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrifen.alongtime.TapTap.R;

/**
 * The alert's content: the message and the right button's label for the type, a type that is no
 * constant showing like open.
 */
public class TapAlertView extends FrameLayout implements View.OnClickListener {

	private final OnAlertClickListener mListener;

	public TapAlertView(Context context, int type, OnAlertClickListener listener) {
		super(context);
		mListener = listener;
		inflate(context, R.layout.dialog_primary, this);
		// Only the download type changes the right button's label; the licence type and any other
		// type keep the open label.
		boolean download = type == TapAlertDialog.TYPE_DIALOG_DOWNLOAD_TAPTAP;
		((TextView) findViewById(R.id.dialog_content)).setText(download ? R.string.taptap_alert_download_taptap
				: type == TapAlertDialog.TYPE_DIALOG_LICENSE_NO ? R.string.taptap_alert_license_no
						: R.string.taptap_alert_open_taptap);
		((TextView) findViewById(R.id.dialog_btn_right))
				.setText(download ? R.string.taptap_string_download_taptap : R.string.taptap_string_open_taptap);
		findViewById(R.id.dialog_btn_left).setOnClickListener(this);
		findViewById(R.id.dialog_btn_right).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.dialog_btn_left) {
			mListener.onCancelClick();
		} else {
			mListener.onOptClick();
		}
	}

	public interface OnAlertClickListener {
		void onCancelClick();

		void onOptClick();
	}
}
