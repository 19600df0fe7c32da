package unnamed;

import android.os.Bundle;

/**
 * The listener the dialogs report to: the request code, the result and the
 * dialog's arguments.
 */
public interface DialogResultListener {
    void onDialogResult(int requestCode, int resultCode, Bundle args);
}
