/*
 * Wraps a multi-choice action-mode callback for a horizontal list view, passing every callback to
 * a delegate set through setDelegate and adding list upkeep around it. Creating the mode turns off
 * long clicks on the list, and unchecking the last item finishes the mode. Destroying the mode
 * resets list state, requests a layout and turns long clicks back on. A delegate must be set
 * before the mode starts, because each callback calls it with no null check.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;

public class ActionModeCallbackWrapper implements MultiChoiceModeCallback {
	private AbsHListView listView;
	private MultiChoiceModeCallback delegate;
	
	public ActionModeCallbackWrapper(final AbsHListView listView) {
		this.listView = listView;
		
	}
	
	@Override
	@TargetApi (11)
	public void onItemCheckedStateChanged (ActionMode mode, int position, long id, boolean checked)
	{	
		delegate.onItemCheckedStateChanged (mode, position, id, checked);	
		// The count is read after the delegate has run, so an uncheck that leaves nothing checked
		// closes the action mode.
		if (listView.getCheckedItemCount() == 0)
			mode.finish();
	}
	
	public boolean hasDelegate() {
		return delegate != null;
	}
	
	public void setDelegate(MultiChoiceModeCallback delegate) {
		this.delegate = delegate;
	}
	
	@Override
	@TargetApi (11)
	public boolean onActionItemClicked (ActionMode mode, MenuItem item) {
		return delegate.onActionItemClicked (mode, item);
	}

	@Override
	@TargetApi (11)
	public boolean onCreateActionMode (ActionMode mode, Menu menu) {
		if (delegate.onCreateActionMode (mode, menu))
		{
			// If the delegate refuses to create the mode, the list's long-click setting is left as
			// it was.
			listView.setLongClickable(false);
			return true;
		}
		
		else return false;
	}
	
	@Override
	@TargetApi (11)
	public void onDestroyActionMode (ActionMode mode) {
		delegate.onDestroyActionMode (mode);
		listView.H = null;
		listView.O();
		AdapterView adapterView = listView;
		adapterView.q = true;
		adapterView.p();
		listView.requestLayout();
		
		listView.setLongClickable(true);
	}

	@Override
	@TargetApi (11)
	public boolean onPrepareActionMode (ActionMode mode, Menu menu)
	{
		return delegate.onPrepareActionMode (mode, menu);
	
	}
}
