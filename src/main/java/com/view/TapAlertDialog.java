/*
 * Shows a TapTap prompt as a dialog that uses TapAlertView for content and TapAlertWindow as the
 * window. Type, touch-outside and back-press behaviour come from the constructor, the Builder or
 * the setters, and must be set before show reads them. Button clicks arrive from the view and are
 * passed to the optional listener.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;

public class TapAlertDialog implements TapAlertView.OnAlertClickListener {

	public static final int TYPE_DIALOG_OPEN_TAPTAP = 0;

	public static final int TYPE_DIALOG_DOWNLOAD_TAPTAP = 1;

	public static final int TYPE_DIALOG_LICENSE_NO = 2;

	private Context mContext;

	/**
	 * -1 matches none of the TYPE_ constants. onOptClick then treats it like the open-TapTap case.
	 */
	private int mType = -1;

	private boolean mCanceledOnTouchOutside = false;

	private boolean mCanceledBackPress = false;

	private Dialog mDialog;

	private TapAlertView mAlertView;

	private OnAlertClickListener mOnAlertClickListener;

	/**
	 * Read by TapAlertWindow in onCreate, so it affects only dialogs shown after it is set.
	 */
	boolean mShowSystemAlert;

	public TapAlertDialog(Context context) {
		mShowSystemAlert = false;
		mContext = context;
	}

	public TapAlertDialog(Builder builder) {
		mShowSystemAlert = false;
		mContext = builder.mContext;
		mType = builder.mType;
		mCanceledOnTouchOutside = builder.mCanceledOnTouchOutside;
		mCanceledBackPress = builder.mCanceledBackPress;
		mOnAlertClickListener = builder.mOnAlertClickListener;
	}

	/**
	 * Each call creates a new view and window and replaces any previous references. The content
	 * view is attached only after show.
	 */
	public void show() {
		mAlertView = new TapAlertView(mContext, mType, this);
		mDialog = new TapAlertWindow(this, mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
		if (!mCanceledBackPress) {
			// When back press may not cancel, BackKeyListener consumes the back and escape keys.
			mDialog.setOnKeyListener(new BackKeyListener(this));
		}
		mDialog.show();
		mDialog.setContentView(mAlertView);
	}

	public void setType(int type) {
		mType = type;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mCanceledOnTouchOutside = cancel;
	}

	public void setCanceledBackPress(boolean cancel) {
		mCanceledBackPress = cancel;
	}

	public void setShowSystemAlert(boolean system) {
		mShowSystemAlert = system;
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	public void onCancelClick() {
		if (mOnAlertClickListener != null) {
			mOnAlertClickListener.onCancel();
		}
		dismiss();
	}

	/**
	 * Only TYPE_DIALOG_DOWNLOAD_TAPTAP maps to onDownloadTapTap. The dialog stays open after the
	 * action unless back press is allowed to cancel.
	 */
	public void onOptClick() {
		if (mOnAlertClickListener != null) {
			if (mType == TYPE_DIALOG_DOWNLOAD_TAPTAP) {
				mOnAlertClickListener.onDownloadTapTap();
			} else {
				mOnAlertClickListener.onOpenTapTap();
			}
		}
		if (mCanceledBackPress) {
			dismiss();
		}
	}

	public interface OnAlertClickListener {
		void onOpenTapTap();

		void onDownloadTapTap();

		void onCancel();
	}

	public static class Builder {

		public Context mContext;

		public int mType = -1;

		public boolean mCanceledOnTouchOutside = false;

		public boolean mCanceledBackPress = false;

		public OnAlertClickListener mOnAlertClickListener;

		public Builder setContext(Context context) {
			mContext = context;
			return this;
		}

		public Builder setType(int type) {
			mType = type;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel) {
			mCanceledOnTouchOutside = cancel;
			return this;
		}

		public Builder setCanceledBackPress(boolean cancel) {
			mCanceledBackPress = cancel;
			return this;
		}

		public Builder setOnAlertClickListener(OnAlertClickListener l) {
			mOnAlertClickListener = l;
			return this;
		}

		public TapAlertDialog build() {
			return new TapAlertDialog(this);
		}

	}

}
