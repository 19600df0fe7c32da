/*
 * Minimal contract for a popup that holds a ListView and can be shown, dismissed and queried.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
