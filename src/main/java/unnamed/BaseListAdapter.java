package unnamed;

import android.widget.BaseAdapter;

/**
 * The base of the screens' list adapters: they implement only getCount and
 * getView (and some isEnabled); their rows are looked up by position, so an item is its position.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
