package com.melmevel.android.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the HListView's messages: message 1010, sent after a touch ends, hides the scroll
 * indicator.
 */
class HListViewHandler extends Handler
{
	private final HListView list;

	HListViewHandler(HListView list)
	{
		this.list = list;
	}

	@Override
	public void handleMessage(Message message)
	{
		if(message.what == 1010)
			list.hideScrollIndicator();
	}
}
