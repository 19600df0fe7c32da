/*
 * Scroll helper implementation that forwards hardware-acceleration queries and horizontal scroll
 * changes straight to the wrapped view, using View methods marked for API levels 11 and 14.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

public class ViewScrollDelegate extends ScrollViewHelper.BaseImpl {
    public ViewScrollDelegate(View view) {
        super(view);
    }

    @Override
    @TargetApi(11)
    public boolean isHardwareAccelerated() {
        return this.view.isHardwareAccelerated();
    }

    @Override
    @TargetApi(14)
    public void setScrollX(int scrollValue) {
        this.view.setScrollX(scrollValue);
    }
}
