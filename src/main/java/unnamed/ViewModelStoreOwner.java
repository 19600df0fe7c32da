/*
 * Contract for objects that hand out the androidx ViewModelStore they own.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
