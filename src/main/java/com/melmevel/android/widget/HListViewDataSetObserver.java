package com.melmevel.android.widget;

import android.database.DataSetObserver;

/**
 * Relays adapter changes to the HListView. A change rebinds the children on the next layout; an
 * invalidation drops them, so the next layout fills the list afresh.
 */
class HListViewDataSetObserver extends DataSetObserver
{
	private final HListView list;

	HListViewDataSetObserver(HListView list)
	{
		this.list = list;
	}

	@Override
	public void onChanged()
	{
		list.layoutPending = true;
		list.requestLayout();
		list.invalidate();
	}

	@Override
	public void onInvalidated()
	{
		for(int i = list.getChildCount() - 1; i >= 0; i--)
			list.removeChildInLayout(i);
		list.requestLayout();
	}
}
