/*
 * Explains that a storage directory must be chosen and reports the user's answer together with the
 * request code and the arguments. The listener is the target fragment if one is set, otherwise the
 * host activity, and it must implement DialogResultListener. Choose sends result 1, Cancel sends
 * RESULT_CANCELED, and any other dismissal sends -1. resultSent stops onDismiss from sending a
 * second result after a button has already sent one.
 */
package com.melmevel.android.c6.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melmevel.android.c6.R;

import unnamed.DialogResultListener;

public class RequestPermissionDialog extends DialogFragment {

  /**
   * Set by either button once it has reported, and checked in onDismiss.
   */
  private boolean resultSent = false;

  private DialogResultListener getDialogListener() {
    return (DialogResultListener) (null==getTargetFragment()?getActivity():getTargetFragment());
  }

  public static RequestPermissionDialog newInstance(int requestCode, Bundle args) {
    RequestPermissionDialog dialog = new RequestPermissionDialog();
    dialog.setCancelable(false);
    if (null==args) {
      args = new Bundle();
    }
    args.putInt("request_code",requestCode);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Bundle args = getArguments();
    final int requestCode = args.getInt("request_code");
    return new AlertDialog.Builder(getActivity())
    .setMessage(R.string.ideSDCardChoosePath)
    .setTitle(R.string.ideSDCardChoosePathTitle)
    .setPositiveButton(
      R.string.idsChooseDirectory,
        new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            getDialogListener().onDialogResult(requestCode, 1, args);
            RequestPermissionDialog.this.resultSent = true;
          }
        }
    )
    .setNegativeButton(
      R.string.idsCancel,
      new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
          getDialogListener().onDialogResult(requestCode, Activity.RESULT_CANCELED, args);
          RequestPermissionDialog.this.resultSent = true;
        }
      }
    )
    .create();
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    DialogResultListener listener = getDialogListener();
    // Skipped when a button has already reported, so the listener receives only one result for
    // each dialog.
    if (null!=listener && !resultSent) {
      Bundle args = getArguments();
      listener.onDialogResult(args.getInt("request_code"), -1, args);
    }
    super.onDismiss(dialog);
  }

}
