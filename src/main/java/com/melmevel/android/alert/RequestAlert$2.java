package com.melmevel.android.alert;

import android.content.DialogInterface;
import android.os.Bundle;

/*package*/class RequestAlert$2 implements DialogInterface.OnClickListener {
	Bundle data;
	RequestAlert2 owner;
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
