package com.melmevel.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Turns gestures on the HListView into scrolls and clicks: a drag scrolls by pixels, a fling
 * scrolls by adapter positions (the scroller's x is a position, see onLayout), a tap clicks the
 * touched item and a long press opens the context menu for it. No double tap listener, so each of
 * two quick taps is a tap.
 */
class HListViewGestureListener implements GestureDetector.OnGestureListener
{
	private final HListView list;

	HListViewGestureListener(HListView list)
	{
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent event)
	{
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		synchronized(list)
		{
			list.pendingScroll += (int)distanceX;
		}
		list.showScrollIndicator();
		list.requestLayout();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(list.getChildCount() == 0)
			return false;
		// Pixels per second become positions per second through the mean item width; the list
		// runs on for half a second.
		float itemWidth = (float)list.getWidth() / list.getChildCount();
		int distance = Math.round(-velocityX / itemWidth / 2);
		int last = Math.max(0, list.adapter.getCount() - 1);
		int target = Math.max(0, Math.min(last, list.firstPosition + distance));
		list.scroller.startScroll(list.firstPosition, 0, target - list.firstPosition, 0, 500);
		list.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		int index = list.getTouchedChildIndex(event);
		if(index < 0)
			return false;
		int position = list.firstPosition + index;
		return list.performItemClick(list.getChildAt(index), position, list.adapter.getItemId(position));
	}

	@Override
	public void onLongPress(MotionEvent event)
	{
		int index = list.getTouchedChildIndex(event);
		if(index < 0)
			return;
		int position = list.firstPosition + index;
		View child = list.getChildAt(index);
		list.menuInfo = new AdapterView.AdapterContextMenuInfo(child, position, list.adapter.getItemId(position));
		list.showContextMenu();
	}
}
