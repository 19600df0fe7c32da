/*
 * Dialog fragment that reports an acknowledgement to its DialogResultListener. The nested button
 * handler passes its request code to the owner's listener with result 0 and no data, then marks
 * the owner as dismissed.
 */
package com.melmevel.android.alert;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;

import unnamed.DialogResultListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AcknowledgeAlert extends DialogFragment {

	DialogResultListener listener;
	private boolean dismissed;

	public AcknowledgeAlert(){
		super();
	}

	/** Stores the dismissed state and returns the previous one. */
	boolean setDismissed(boolean dismissed) {
		boolean wasDismissed = this.dismissed;
		this.dismissed = dismissed;
		return wasDismissed;
	}

	/** Button handler for acknowledgement dialogs. */
	static class AcknowledgeListener implements DialogInterface.OnClickListener {
		AcknowledgeAlert owner;
		int requestCode;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.listener.onDialogResult(requestCode, 0, null);
			// The dismissal is recorded only after the listener has run. The previous flag that
			// setDismissed returns is ignored here.
			owner.setDismissed(true);
		}
	}
}
