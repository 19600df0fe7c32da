package com.melmevel.android.alert;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import unnamed.DialogResultListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RequestAlert extends DialogFragment {

	DialogResultListener listener;
	private boolean dismissed;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment after a
	 * configuration change.
	 */
	public RequestAlert() {
		super();
	}

	/** Stores the dismissed state and returns the previous one. */
	boolean setDismissed(boolean dismissed) {
		boolean wasDismissed = this.dismissed;
		this.dismissed = dismissed;
		return wasDismissed;
	}

	static class NoListener implements DialogInterface.OnClickListener {
		Bundle data;
		RequestAlert owner;
		int requestCode;

		/**
		 * Result code 0 with the stored bundle; the pressed button index is not used.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.listener.onDialogResult(requestCode, 0, data);
			owner.setDismissed(true);
		}
	}

	static class YesListener implements DialogInterface.OnClickListener {
		Bundle data;
		RequestAlert owner;
		int requestCode;

		/**
		 * Result code 1 with the stored bundle, telling this button apart from the one reporting 0.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.listener.onDialogResult(requestCode, 1, data);
			owner.setDismissed(true);
		}
	}
}
