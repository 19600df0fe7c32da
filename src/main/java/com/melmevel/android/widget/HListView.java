package com.melmevel.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal AdapterView showing whole items left to right; child i always shows adapter position
 * firstPosition + i.
 */
@Deprecated
public class HListView extends AdapterView
{
	protected ListAdapter adapter;
	protected int selectionColor;
	protected ContextMenu.ContextMenuInfo menuInfo;
	protected int scrollIndicatorHeight;
	protected int scrollIndicatorColor;
	protected boolean scrollIndicatorVisible;
	protected int hideScrollIndicatorDelay;

	int firstPosition;
	boolean layoutPending;
	int pendingScroll;

	Scroller scroller;
	int selectedPosition;
	private int pressedPosition;
	private GestureDetector gestureDetector;
	private DataSetObserver dataSetObserver;
	Handler handler;
	private GestureDetector.OnGestureListener gestureListener;

	public Adapter getAdapter()
	{
		return getListAdapter();
	}

	public void setAdapter(Adapter adapter1)
	{
		setAdapter((ListAdapter)adapter1);
	}

	public HListView(Context context)
	{
		this(context, null);
	}

	public HListView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		selectionColor = Color.rgb(255, 128, 0);
		scrollIndicatorHeight = 4;
		scrollIndicatorColor = -7829368;
		scrollIndicatorVisible = false;
		hideScrollIndicatorDelay = 1000;
		firstPosition = 0;
		layoutPending = true;
		pendingScroll = 0;
		selectedPosition = -1;
		pressedPosition = -1;
		dataSetObserver = new HListViewDataSetObserver(this);
		handler = new HListViewHandler(this);
		gestureListener = new HListViewGestureListener(this);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		setWillNotDraw(false);
	}

	/**
	 * Pressed position gets selectionColor as its background.
	 */
	private View obtainView(int i, View view)
	{
		view = adapter.getView(i, view, this);
		if(pressedPosition >= 0 && i == pressedPosition && view != null)
			view.setBackgroundColor(selectionColor);
		return view;
	}

	public void removeChildInLayout(int i)
	{
		removeViewsInLayout(i, 1);
	}

	public ListAdapter getListAdapter()
	{
		return adapter;
	}

	public void setAdapter(ListAdapter listadapter)
	{
		if(adapter != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
		adapter = listadapter;
		if(adapter != null)
			adapter.registerDataSetObserver(dataSetObserver);
		// Forces a fresh layout against the new adapter.
		dataSetObserver.onInvalidated();
	}

	public View getSelectedView()
	{
		if(adapter != null && selectedPosition >= 0 && selectedPosition < adapter.getCount())
			return obtainView(selectedPosition, getChildForPosition(selectedPosition));
		else
			return null;
	}

	protected void onSizeChanged(int i, int j, int k, int l)
	{
		super.onSizeChanged(i, j, k, l);
		dataSetObserver.onChanged();
	}

	/**
	 * Moves the first visible item, not the checked item.
	 */
	public void setSelection(int i)
	{
		if(firstPosition != i)
		{
			firstPosition = i;
			layoutPending = true;
			requestLayout();
		}
	}

	protected void setPressedPosition(int i)
	{
		pressedPosition = i;
		dataSetObserver.onChanged();
	}

	public boolean dispatchTouchEvent(MotionEvent motionevent)
	{
		// ACTION_DOWN marks the touched item as pressed; ACTION_UP or ACTION_CANCEL clears it and
		// schedules message 1010.
		if(motionevent.getAction() == 0)
			setPressedPosition(firstPosition + getTouchedChildIndex(motionevent));
		else
		if(motionevent.getAction() == 1 || motionevent.getAction() == 3)
		{
			handler.sendEmptyMessageDelayed(1010, hideScrollIndicatorDelay);
			setPressedPosition(-1);
		}
		// Non-short-circuit OR, so the gesture detector sees every event even when super consumed
		// it.
		return super.dispatchTouchEvent(motionevent) | gestureDetector.onTouchEvent(motionevent);
	}

	public void setSelectionBackgroundColor(int i)
	{
		selectionColor = i;
	}

	public void setScrollIndicatorColor(int i)
	{
		scrollIndicatorColor = i;
	}

	public void setScrollIndicatorHeight(int i)
	{
		scrollIndicatorHeight = i;
	}

	public void setHideScrollIndicatorDelay(int i)
	{
		hideScrollIndicatorDelay = i;
	}

	/**
	 * Only single choice exists: the checked item is the selected position.
	 */
	public void setChoiceMode(int choiceMode)
	{
	}

	public boolean isItemChecked(int position)
	{
		return position == selectedPosition;
	}

	@Override
	public int getFirstVisiblePosition()
	{
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition()
	{
		return firstPosition + getChildCount() - 1;
	}

	public void setItemChecked(int i, boolean flag)
	{
		int j = selectedPosition;
		int k;
		// Unchecking clears the selection whatever index is passed.
		if(!flag)
			k = -1;
		else
			k = i;
		selectedPosition = k;
		if(j != selectedPosition)
			dataSetObserver.onChanged();
	}

	protected void setScrollIndicatorVisible(boolean flag)
	{
		scrollIndicatorVisible = flag;
		invalidate();
	}

	protected void showScrollIndicator()
	{
		setScrollIndicatorVisible(true);
	}

	protected void hideScrollIndicator()
	{
		setScrollIndicatorVisible(false);
	}

	protected View getChildForPosition(int i)
	{
		i -= firstPosition;
		if(i >= 0 && i < getChildCount())
			return getChildAt(i);
		else
			return null;
	}

	protected void onMeasure(int i, int j)
	{
		super.onMeasure(i, j);
		// Unless the height is EXACTLY, the adapter must supply a sample view for position -1; its
		// unconstrained height becomes ours. Without an adapter the measured size stays.
		if(adapter != null && android.view.View.MeasureSpec.getMode(j) != 0x40000000)
		{
			View view = obtainView(-1, null);
			view.measure(0, 0);
			j = view.getMeasuredHeight();
			setMeasuredDimension(getMeasuredWidth(), j);
		}
	}

	private void attachView(View view, int i)
	{
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		addViewInLayout(view, i, layoutparams != null ? layoutparams : new ViewGroup.LayoutParams(-2, -2), true);
	}

	private void attachAndMeasureView(View view, int i)
	{
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		addViewInLayout(view, i, layoutparams != null ? layoutparams : new ViewGroup.LayoutParams(-2, -2), true);
		// Width unconstrained, height fixed to this view's height.
		view.measure(0, 0x40000000 | getHeight());
	}

	// Rebinds the child at the given index to its adapter position and returns its new width
	private int remeasureChild(int i)
	{
		Object obj = obtainView(firstPosition + i, getChildAt(i));
		removeChildInLayout(i);
		android.view.ViewGroup.LayoutParams layoutparams = ((View) (obj)).getLayoutParams();
		if(layoutparams == null)
			layoutparams = new android.view.ViewGroup.LayoutParams(-2, -2);
		addViewInLayout(((View) (obj)), i, layoutparams, false);
		((View) (obj)).measure(0, 0x40000000 | getHeight());
		return ((View) (obj)).getMeasuredWidth();
	}

	private void layoutChildren()
	{
		int i = 0;
		int j = 0;
		// Children sit edge to edge, vertically centred: height 100, child 60 gives top 20.
		for(; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			int k = view.getMeasuredWidth();
			int l = view.getMeasuredHeight();
			int i1 = (getHeight() - l) / 2;
			view.layout(j, i1, j + k, l + i1);
			j += k;
		}

	}

	/**
	 * Appends items while each fits the remaining width; returns the width left over. Non-positive
	 * input is returned unchanged.
	 */
	private int fillRight(int i)
	{
		if(i > 0)
		{
			int k = adapter.getCount();
			int i1;
			for(; firstPosition + getChildCount() < k; i = i1)
			{
				int j = firstPosition + getChildCount();
				View view = obtainView(j, null);
				view.measure(0, 0x40000000 | getHeight());
				int j1 = view.getMeasuredWidth();
				if(j1 > i)
					break;
				attachView(view, -1);
				i1 = i - j1;
			}

			return i;
		} else
		{
			return i;
		}
	}

	private int fillLeft(int i)
	{
		if(i > 0)
		{
			// The loop decrements before testing, so the increment below undoes the last step:
			// from 3, if items 2 and 1 fit but 0 does not, firstPosition ends at 1.
			while(--firstPosition >= 0)
			{
				View view = obtainView(firstPosition, null);
				view.measure(0, 0x40000000 | getHeight());
				int j = view.getMeasuredWidth();
				if(j > i)
					break;
				attachView(view, 0);
				i -= j;
			}
			firstPosition++;
			return i;
		} else
		{
			return i;
		}
	}

	/**
	 * Callers ensure the adapter is not empty. The first item is always attached even if wider
	 * than the view.
	 */
	private void fillFromSelected()
	{
		int i = adapter.getCount();
		Object obj;
		if(firstPosition >= i)
		{
			i--;
			firstPosition = i;
		}
		obj = obtainView(firstPosition, null);
		attachAndMeasureView(((View) (obj)), -1);
		i = getWidth() - ((View) (obj)).getMeasuredWidth();
		i = fillRight(i);
		fillLeft(i);
	}

	/**
	 * Rebinds existing children from firstPosition, keeps those that fit, drops the rest; only
	 * when all are kept does it append more. Child 0 is always kept.
	 */
	protected void fillViews()
	{
		int count = adapter.getCount();
		if(firstPosition >= count)
			firstPosition = count - 1;
		int i = getWidth() - remeasureChild(0);
		int childCount = getChildCount();
		int j = Math.min(childCount, count - firstPosition);
		int k = 1;
		while(k < j)
		{
			int l = remeasureChild(k);
			if(l > i)
				break;
			k++;
			i -= l;
		}
		if(k < childCount)
			removeViewsInLayout(k, childCount - k);
		else
			i = fillRight(i);
		fillLeft(i);
	}

	// Adds views on the left for the given distance and returns the distance actually scrolled
	protected int scrollViewsLeft(int i)
	{
		int k = getWidth() - getChildAt(getChildCount() - 1).getRight();
		int remaining = i;
		while(firstPosition > 0)
		{
			View view = obtainView(firstPosition - 1, null);
			view.measure(0, 0x40000000 | getHeight());
			int j = view.getMeasuredWidth();
			if(j / 2 > remaining)
				break;
			firstPosition--;
			attachView(view, 0);
			remaining -= j;
			k -= j;
			while(k < 0 && getChildCount() > 1)
			{
				k += getChildAt(getChildCount() - 1).getMeasuredWidth();
				removeChildInLayout(getChildCount() - 1);
			}
		}
		return i - remaining;
	}

	// Adds views on the right for the given distance and returns the distance actually scrolled
	protected int scrollViewsRight(int i)
	{
		int k = getWidth() - getChildAt(getChildCount() - 1).getRight();
		int remaining = i;
		for(int l = firstPosition + getChildCount(); l < adapter.getCount(); l++)
		{
			View view = obtainView(l, null);
			view.measure(0, 0x40000000 | getHeight());
			int j = view.getMeasuredWidth();
			if(j / 2 > remaining)
				break;
			attachView(view, -1);
			remaining -= j;
			k -= j;
			while(k < 0 && getChildCount() > 1)
			{
				k += getChildAt(0).getMeasuredWidth();
				removeChildInLayout(0);
				firstPosition = firstPosition + 1;
			}
		}
		return i - remaining;
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l)
	{
		super.onLayout(flag, i, j, k, l);
		if(adapter == null)
			return;
		if(getChildCount() == 0)
		{
			if(adapter.getCount() == 0)
				firstPosition = 0;
			else
				fillFromSelected();
			layoutPending = false;
			pendingScroll = 0;
		}
		if(layoutPending)
		{
			if(adapter.getCount() == 0)
			{
				removeAllViewsInLayout();
				firstPosition = 0;
			} else
			{
				fillViews();
			}
			layoutPending = false;
			pendingScroll = 0;
		}
		if(scroller.computeScrollOffset())
		{
			if(adapter.getCount() > 0)
			{
				// The scroller's x is used as an adapter position, not pixels.
				firstPosition = scroller.getCurrX();
				fillViews();
			}
			pendingScroll = 0;
		}
		if(pendingScroll != 0)
			if(adapter.getCount() == 0)
				synchronized(this)
				{
					pendingScroll = 0;
				}
			else
			if(pendingScroll < 0)
				synchronized(this)
				{
					// Can overshoot zero: -30 plus a 50-wide item leaves 20.
					pendingScroll += scrollViewsLeft(-pendingScroll);
				}
			else
				synchronized(this)
				{
					pendingScroll -= scrollViewsRight(pendingScroll);
				}
		layoutChildren();
		invalidate();
		if(!scroller.isFinished())
			post(new HListViewScrollRunnable(this));
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(adapter == null)
			return;
		int i = adapter.getCount();
		int j = getChildCount();
		// Drawn only when not every item is shown. Width 404, height 4, 100 items gives 4 px per
		// item; firstPosition 10 with 5 children spans 40 to 64.
		if(scrollIndicatorVisible && i > j)
		{
			Paint paint = new Paint();
			paint.setColor(scrollIndicatorColor);
			float f = ((float)getWidth() - (float)scrollIndicatorHeight) / (float)i;
			i = Math.round((float)firstPosition * f);
			j = Math.round(f * (float)j) + i + scrollIndicatorHeight;
			canvas.drawRect(new Rect(i, getHeight() - scrollIndicatorHeight, j, getHeight() - 1), paint);
		}
	}

	protected ContextMenu.ContextMenuInfo getContextMenuInfo()
	{
		return menuInfo;
	}

	/**
	 * Long presses are reported as unhandled.
	 */
	public boolean performLongClick()
	{
		return false;
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen bounds, so parent offsets do not
	 * matter.
	 */
	private boolean isTouchInView(MotionEvent motionevent, View view)
	{
		int ai[] = new int[2];
		view.getLocationOnScreen(ai);
		int i = ai[0];
		int j = view.getWidth() + i;
		int k = ai[1];
		int l = view.getHeight() + k;
		return (new Rect(i, k, j, l)).contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
	}

	int getTouchedChildIndex(MotionEvent motionevent)
	{
		int i = getChildCount();
		for(int j = 0; j < i; j++)
			if(isTouchInView(motionevent, getChildAt(j)))
				return j;

		// No child was hit.
		return -1;
	}

}
