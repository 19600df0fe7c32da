package com.melmevel.android.widget;

/**
 * Posted by HListView.onLayout while the scroller runs, it asks for the next layout, which moves
 * the list on.
 */
class HListViewScrollRunnable implements Runnable
{
	private final HListView list;

	HListViewScrollRunnable(HListView list)
	{
		this.list = list;
	}

	public void run()
	{
		list.requestLayout();
	}
}
