package com.melmevel.android.alert;

import android.content.DialogInterface;

/** Null handler for cancelling a wait-request */
class CancelWaitListener implements DialogInterface.OnClickListener {
	

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
