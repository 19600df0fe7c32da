/*
 * Click listener that closes the dialog first and then reports result 0 with null data under the
 * dialog's request_code argument to its resultTarget, which must be a DialogResultListener.
 */
package com.melmevel.android.c6.dialogs.tmp;

import android.view.View;

import com.melmevel.android.application.DialogResultListener;

class OldStudiesDialog$4 implements View.OnClickListener
{

	final OldStudiesDialog dialog;

	OldStudiesDialog$4(OldStudiesDialog oldstudiesdialog)
	{
		dialog = oldstudiesdialog;
	}

	public void onClick(View view)
	{
		dialog.closeDialog();
		((DialogResultListener)dialog.resultTarget).onDialogResult(dialog.getArguments().getInt("request_code"), 0, null);
	}
}
