/*
 * Shows the host activity's category names as a list and reports each tap to that activity by
 * position, while the nested fragments each show one fixed detail layout. The host must be an
 * OptionsFragmentActivity, because both the adapter setup and the click handling cast to it. The
 * detail fragments inflate their view only once and return that same view on later calls, so their
 * widgets keep their state while the fragment instance lives.
 */
package com.melmevel.android.c6.activities.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.melmevel.android.c6.R;

public class OptionsFragment extends ListFragment {

  /**
   * Inflates the layout from getViewId on the first onCreateView and keeps it, so later calls
   * return the kept view instead of inflating again.
   */
  private static abstract class ViewCachingFragment extends Fragment {

    private View mView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (null==mView) {
        mView = inflater.inflate(getViewId(),container,false);
      }
      return mView;
    }

    protected abstract int getViewId();
  }

  public static class DeviceDetailsFragment extends ViewCachingFragment {

    public DeviceDetailsFragment() {
      super();
    }

    protected int getViewId() {
      return R.layout.options_device_view;
    }
  }

  public static class StudieDetailsFragment extends ViewCachingFragment {

    public StudieDetailsFragment() {
      super();
    }

    protected int getViewId() {
      return R.layout.options_studie_view;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The categories come from the host, and their positions are what onListItemClick later passes
    // to onOptionSelected.
    String[] categories = ((OptionsFragmentActivity)getActivity()).getCategories();
    setListAdapter(new ArrayAdapter<String>(getActivity(),R.layout.options_activity_list_item, categories));
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.list_view,container,false);
  }

  public void onListItemClick(ListView list, View v, int position, long id) {
    ((OptionsFragmentActivity)getActivity()).onOptionSelected(position);
  }

  public void setSelectable(boolean enabled) {
    // Single choice lets the tapped row stay checked, while none turns checking off.
    getListView().setChoiceMode(enabled?ListView.CHOICE_MODE_SINGLE:ListView.CHOICE_MODE_NONE);
  }
}
