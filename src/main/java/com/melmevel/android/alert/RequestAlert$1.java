package com.melmevel.android.alert;

import android.content.DialogInterface;
import android.os.Bundle;

/*package*/class RequestAlert$1 implements DialogInterface.OnClickListener {
	Bundle data;
	RequestAlert2 owner;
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
