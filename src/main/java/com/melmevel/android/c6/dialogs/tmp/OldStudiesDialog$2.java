/*
 * Click listener that forwards each click to the owning dialog's onSecondaryButtonClick, ignoring
 * which view was clicked.
 */
package com.melmevel.android.c6.dialogs.tmp;

import android.view.View;

class OldStudiesDialog$2 implements View.OnClickListener
{

	final OldStudiesDialog dialog;

	OldStudiesDialog$2(OldStudiesDialog oldstudiesdialog)
	{
		dialog = oldstudiesdialog;
	}

	public void onClick(View view)
	{
		dialog.onSecondaryButtonClick();
	}
}
