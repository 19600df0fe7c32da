package com.melmevel.android.alert;

import android.content.DialogInterface;

/** Button handler for acknowledgement dialogs. */
class AcknowledgeAlert$1 implements DialogInterface.OnClickListener {
	AcknowledgeAlert owner;
	int requestCode;

	/**
	 * Reports result code 0 with no data, whichever button was pressed, then marks the dialog
	 * dismissed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onDialogResult(requestCode, 0, null);
		owner.setDismissed(true);
	}
}
