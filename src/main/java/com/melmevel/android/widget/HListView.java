/*
 * Shows adapter items side by side in a single horizontal row, showing only whole items that fit
 * the width. Adapter views come through obtainView, are added by the fill and scroll methods, and
 * are placed left to right by layoutChildren. All of this state meets in onLayout, which applies
 * it in a fixed order: first fill of an empty view, then a pending full rebuild, then the
 * Scroller's position, then a pending pixel scroll. Touches set a pressed position that recolours
 * one item, and an optional bar along the bottom edge shows which part of the adapter is on
 * screen.
 */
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

@Deprecated
public class HListView extends AdapterView
{
	/**
	 * Source of every item view; while null, onLayout and onDraw return at once.
	 */
	protected ListAdapter adapter;
	/**
	 * Background given to the pressed item's view in obtainView.
	 */
	protected int selectionColor;
	protected ContextMenu.ContextMenuInfo menuInfo;
	/**
	 * Thickness of the bottom scroll bar; onDraw also adds it to the bar's length.
	 */
	protected int scrollIndicatorHeight;
	protected int scrollIndicatorColor;
	protected boolean scrollIndicatorVisible;
	protected int hideScrollIndicatorDelay;

	/**
	 * Adapter position shown by child 0, so child i shows firstPosition + i; the Scroller path
	 * sets it straight from the scroller's X value.
	 */
	int firstPosition;
	/**
	 * When true, the next onLayout rebuilds the children through fillViews.
	 */
	boolean layoutPending;
	/**
	 * Pixel distance still to scroll: negative brings in items on the left, positive on the right;
	 * onLayout may use only part of it per pass.
	 */
	int pendingScroll;

	Scroller scroller;
	/**
	 * -1 means no selection; isItemChecked and getSelectedView read it.
	 */
	int selectedPosition;
	/**
	 * -1 means nothing is pressed; otherwise obtainView paints this position with selectionColor.
	 */
	private int pressedPosition;
	private GestureDetector gestureDetector;
	private DataSetObserver dataSetObserver;
	Handler handler;
	private GestureDetector.OnGestureListener gestureListener;

	public Adapter getAdapter()
	{
		return getListAdapter();
	}

	public void setAdapter(Adapter adapter)
	{
		setAdapter((ListAdapter)adapter);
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
		scrollIndicatorColor = Color.GRAY;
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
		// ViewGroups skip onDraw by default, and the scroll bar is drawn there.
		setWillNotDraw(false);
	}

	/**
	 * The old view is handed to the adapter for reuse; only the pressed position is recoloured,
	 * while other views keep whatever background the adapter gives them.
	 */
	private View obtainView(int position, View view)
	{
		view = adapter.getView(position, view, this);
		if(pressedPosition >= 0 && position == pressedPosition && view != null)
			view.setBackgroundColor(selectionColor);
		return view;
	}

	public void removeChildInLayout(int index)
	{
		removeViewsInLayout(index, 1);
	}

	public ListAdapter getListAdapter()
	{
		return adapter;
	}

	/**
	 * The old adapter is unregistered before the swap, so it no longer notifies this view after
	 * replacement.
	 */
	public void setAdapter(ListAdapter listadapter)
	{
		if(adapter != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
		adapter = listadapter;
		if(adapter != null)
			adapter.registerDataSetObserver(dataSetObserver);
		dataSetObserver.onInvalidated();
	}

	public View getSelectedView()
	{
		// A visible child for the selected position is passed for reuse; otherwise
		// getChildForPosition gives null and the adapter builds a fresh view.
		if(adapter != null && selectedPosition >= 0 && selectedPosition < adapter.getCount())
			return obtainView(selectedPosition, getChildForPosition(selectedPosition));
		else
			return null;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		dataSetObserver.onChanged();
	}

	public void setSelection(int position)
	{
		// Asking for the position already first does nothing and triggers no relayout;
		// out-of-range positions are clamped later by fillViews or fillFromSelected.
		if(firstPosition != position)
		{
			firstPosition = position;
			layoutPending = true;
			requestLayout();
		}
	}

	protected void setPressedPosition(int position)
	{
		pressedPosition = position;
		dataSetObserver.onChanged();
	}

	public boolean dispatchTouchEvent(MotionEvent motionevent)
	{
		// ACTION_DOWN marks the touched item as pressed; ACTION_UP or ACTION_CANCEL clears it and
		// schedules message 1010.
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
			setPressedPosition(firstPosition + getTouchedChildIndex(motionevent));
		else
		if(motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			handler.sendEmptyMessageDelayed(1010, hideScrollIndicatorDelay);
			setPressedPosition(-1);
		}
		// The non-short-circuit | makes sure the gesture detector sees every event even when the
		// children already handled it.
		return super.dispatchTouchEvent(motionevent) | gestureDetector.onTouchEvent(motionevent);
	}

	public void setSelectionBackgroundColor(int color)
	{
		selectionColor = color;
	}

	public void setScrollIndicatorColor(int color)
	{
		scrollIndicatorColor = color;
	}

	public void setScrollIndicatorHeight(int height)
	{
		scrollIndicatorHeight = height;
	}

	public void setHideScrollIndicatorDelay(int delay)
	{
		hideScrollIndicatorDelay = delay;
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
		// With no children this gives firstPosition - 1.
		return firstPosition + getChildCount() - 1;
	}

	public void setItemChecked(int position, boolean checked)
	{
		int previousPosition = selectedPosition;
		// Unchecking any position clears the selection, even a position that was not selected:
		// with 5 selected, setItemChecked(2, false) leaves -1.
		if(!checked)
			selectedPosition = -1;
		else
			selectedPosition = position;
		// Observers are notified only when the selection really changed.
		if(previousPosition != selectedPosition)
			dataSetObserver.onChanged();
	}

	protected void setScrollIndicatorVisible(boolean visible)
	{
		scrollIndicatorVisible = visible;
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

	protected View getChildForPosition(int position)
	{
		// For example, firstPosition 4 and position 6 give child 2; positions off screen give
		// null.
		int index = position - firstPosition;
		if(index >= 0 && index < getChildCount())
			return getChildAt(index);
		else
			return null;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Unless the height is EXACTLY, the adapter must supply a sample view for position -1; its
		// unconstrained height becomes ours. Without an adapter the measured size stays.
		if(adapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
		{
			View view = obtainView(-1, null);
			// The sample view picks its own height with no limit, and that height becomes the
			// list's height.
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			setMeasuredDimension(getMeasuredWidth(), view.getMeasuredHeight());
		}
	}

	private void attachView(View view, int index)
	{
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		addViewInLayout(view, index, layoutparams != null ? layoutparams : new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
	}

	private void attachAndMeasureView(View view, int index)
	{
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		addViewInLayout(view, index, layoutparams != null ? layoutparams : new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
		// Width is unspecified so each item picks its own width; OR-ing EXACTLY with the height
		// forms an exact height spec, because the mode sits in the high bits.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
	}

	// Rebinds the child at the given index to its adapter position and returns its new width
	private int remeasureChild(int index)
	{
		View view = obtainView(firstPosition + index, getChildAt(index));
		// The child is taken out and put back at the same index, so the slot stays right even if
		// the adapter returned a different view.
		removeChildInLayout(index);
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		if(layoutparams == null)
			layoutparams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addViewInLayout(view, index, layoutparams, false);
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
		return view.getMeasuredWidth();
	}

	private void layoutChildren()
	{
		// Children are packed from x = 0 with no gaps and centred vertically: height 100 and child
		// height 60 give top 20.
		int index = 0;
		int left = 0;
		for(; index < getChildCount(); index++)
		{
			View view = getChildAt(index);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			int top = (getHeight() - height) / 2;
			view.layout(left, top, left + width, height + top);
			left += width;
		}

	}

	/**
	 * Appends items after the last child until the next one would not fit completely or the
	 * adapter runs out, and returns the unused width: 250 with widths of 100 adds two and returns
	 * 50.
	 */
	private int fillRight(int remainingWidth)
	{
		if(remainingWidth > 0)
		{
			int count = adapter.getCount();
			while(firstPosition + getChildCount() < count)
			{
				int position = firstPosition + getChildCount();
				View view = obtainView(position, null);
				view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
				int width = view.getMeasuredWidth();
				if(width > remainingWidth)
					break;
				attachView(view, -1);
				remainingWidth -= width;
			}

			return remainingWidth;
		} else
		{
			return remainingWidth;
		}
	}

	/**
	 * Prepends items before child 0 while they fit completely, and returns the unused width.
	 */
	private int fillLeft(int remainingWidth)
	{
		if(remainingWidth > 0)
		{
			// firstPosition is lowered before each try, so on exit it sits one below the last
			// position attached, whether the loop broke or hit -1.
			while(--firstPosition >= 0)
			{
				View view = obtainView(firstPosition, null);
				view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
				int width = view.getMeasuredWidth();
				if(width > remainingWidth)
					break;
				attachView(view, 0);
				remainingWidth -= width;
			}
			// Undoes that extra step: with firstPosition 3, width 150 and items 100 wide, position
			// 2 is added, position 1 fails, and the result is 2.
			firstPosition++;
			return remainingWidth;
		} else
		{
			return remainingWidth;
		}
	}

	/**
	 * Used when there are no children and the adapter is not empty; firstPosition is clamped to
	 * the last item, which is always attached even if wider than the view, then gaps are filled
	 * right before left.
	 */
	private void fillFromSelected()
	{
		int count = adapter.getCount();
		View view;
		if(firstPosition >= count)
		{
			count--;
			firstPosition = count;
		}
		view = obtainView(firstPosition, null);
		attachAndMeasureView(view, -1);
		int remainingWidth = getWidth() - view.getMeasuredWidth();
		remainingWidth = fillRight(remainingWidth);
		fillLeft(remainingWidth);
	}

	/**
	 * Rebuilds from the existing children, needing at least one; child 0 is always kept, later
	 * children are kept while they fit, and the rest are dropped.
	 */
	protected void fillViews()
	{
		int count = adapter.getCount();
		if(firstPosition >= count)
			firstPosition = count - 1;
		int remainingWidth = getWidth() - remeasureChild(0);
		int childCount = getChildCount();
		// Caps the reuse at the items left after firstPosition: 5 children, 10 items and
		// firstPosition 8 give 2.
		int boundCount = Math.min(childCount, count - firstPosition);
		int index = 1;
		while(index < boundCount)
		{
			int width = remeasureChild(index);
			if(width > remainingWidth)
				break;
			index++;
			remainingWidth -= width;
		}
		// New items are appended only if every existing child was kept; the leftover width then
		// goes to the left side.
		if(index < childCount)
			removeViewsInLayout(index, childCount - index);
		else
			remainingWidth = fillRight(remainingWidth);
		fillLeft(remainingWidth);
	}

	// Adds views on the left for the given distance and returns the distance actually scrolled
	protected int scrollViewsLeft(int distance)
	{
		// Free width is measured from the last child's right edge from the previous layout, so at
		// least one child must exist.
		int freeWidth = getWidth() - getChildAt(getChildCount() - 1).getRight();
		int remaining = distance;
		while(firstPosition > 0)
		{
			View view = obtainView(firstPosition - 1, null);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
			int width = view.getMeasuredWidth();
			// An item comes in once half its width is covered: with 60 left, a 100-wide item
			// enters and remaining becomes -40, so the result can exceed the request.
			if(width / 2 > remaining)
				break;
			firstPosition--;
			attachView(view, 0);
			remaining -= width;
			freeWidth -= width;
			// Children on the right are dropped while they overflow the width, always keeping one.
			while(freeWidth < 0 && getChildCount() > 1)
			{
				freeWidth += getChildAt(getChildCount() - 1).getMeasuredWidth();
				removeChildInLayout(getChildCount() - 1);
			}
		}
		return distance - remaining;
	}

	// Adds views on the right for the given distance and returns the distance actually scrolled
	protected int scrollViewsRight(int distance)
	{
		// Same free-width rule as scrollViewsLeft, so at least one child must exist.
		int freeWidth = getWidth() - getChildAt(getChildCount() - 1).getRight();
		int remaining = distance;
		for(int position = firstPosition + getChildCount(); position < adapter.getCount(); position++)
		{
			View view = obtainView(position, null);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY | getHeight());
			int width = view.getMeasuredWidth();
			if(width / 2 > remaining)
				break;
			attachView(view, -1);
			remaining -= width;
			freeWidth -= width;
			// Overflowing children are dropped from the left, and firstPosition moves up with each
			// one.
			while(freeWidth < 0 && getChildCount() > 1)
			{
				freeWidth += getChildAt(0).getMeasuredWidth();
				removeChildInLayout(0);
				firstPosition = firstPosition + 1;
			}
		}
		return distance - remaining;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if(adapter == null)
			return;
		// A first fill resets the pending flags, so the rebuild and pixel scroll below are skipped
		// on this pass.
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
				// The scroller's X is used as an adapter position, not as pixels.
				firstPosition = scroller.getCurrX();
				fillViews();
			}
			pendingScroll = 0;
		}
		// Each pixel-scroll update to pendingScroll is done while holding this view's monitor.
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
					// The scrolled amount is added back: -60 with a 100-wide item becomes 40, so
					// any overshoot is kept as the opposite amount.
					pendingScroll += scrollViewsLeft(-pendingScroll);
				}
			else
				synchronized(this)
				{
					pendingScroll -= scrollViewsRight(pendingScroll);
				}
		// Children are always placed from x = 0, so scrolling moves by whole items.
		layoutChildren();
		invalidate();
		// A new HListViewScrollRunnable is posted on each layout pass until the scroller reports
		// that it has finished.
		if(!scroller.isFinished())
			post(new HListViewScrollRunnable(this));
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(adapter == null)
			return;
		int count = adapter.getCount();
		int childCount = getChildCount();
		// The bar is drawn only when some items are off screen.
		if(scrollIndicatorVisible && count > childCount)
		{
			Paint paint = new Paint();
			paint.setColor(scrollIndicatorColor);
			// Each item gets an equal part of the width minus the bar's thickness: width 404,
			// thickness 4 and 10 items give 40, so firstPosition 3 with 4 children draws from 120
			// to 284.
			float itemWidth = ((float)getWidth() - (float)scrollIndicatorHeight) / count;
			int left = Math.round(firstPosition * itemWidth);
			int right = Math.round(itemWidth * childCount) + left + scrollIndicatorHeight;
			canvas.drawRect(new Rect(left, getHeight() - scrollIndicatorHeight, right, getHeight() - 1), paint);
		}
	}

	protected ContextMenu.ContextMenuInfo getContextMenuInfo()
	{
		return menuInfo;
	}

	/**
	 * Long clicks are always reported as not handled.
	 */
	public boolean performLongClick()
	{
		return false;
	}

	private boolean isTouchInView(MotionEvent motionevent, View view)
	{
		// The raw screen coordinates of the event are compared with the child's position on
		// screen, so offsets between parent and child do not matter.
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int right = view.getWidth() + left;
		int top = location[1];
		int bottom = view.getHeight() + top;
		return (new Rect(left, top, right, bottom)).contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
	}

	/**
	 * Returns the first child that contains the touch point, or -1 when none does.
	 */
	int getTouchedChildIndex(MotionEvent motionevent)
	{
		int childCount = getChildCount();
		for(int index = 0; index < childCount; index++)
			if(isTouchInView(motionevent, getChildAt(index)))
				return index;

		return -1;
	}

}
