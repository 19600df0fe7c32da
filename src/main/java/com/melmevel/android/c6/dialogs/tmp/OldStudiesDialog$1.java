/*
 * Click listener that forwards each click to the owning dialog's onPrimaryButtonClick, ignoring
 * which view was clicked.
 */
package com.melmevel.android.c6.dialogs.tmp;

import android.view.View;

class OldStudiesDialog$1 implements View.OnClickListener
{

	final OldStudiesDialog dialog;

	OldStudiesDialog$1(OldStudiesDialog oldstudiesdialog)
	{
		dialog = oldstudiesdialog;
	}

	public void onClick(View view)
	{
		dialog.onPrimaryButtonClick();
	}
}
