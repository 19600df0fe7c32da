/*
 * Shows an indeterminate progress dialog with a message from its arguments and a cancel button. It
 * reports cancellation to the hosting activity as result 0, with the request code and the full
 * argument bundle. It is marked deprecated, and callers must set an arguments bundle before it is
 * shown.
 */
package com.melmevel.android.support.v4.alert;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.application.MelmevelApplication;

import unnamed.DialogResultListener;

@Deprecated
public class CancelableWaitAlert extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        String message = args.getString("message");

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(message);
        pd.setIndeterminate(true);

        // The button routes to onCancel, so pressing it and cancelling with the back key report
        // the same way.
        pd.setButton(DialogInterface.BUTTON_POSITIVE, MelmevelApplication.getCancelText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CancelableWaitAlert.this.onCancel(dialog);
            }
        });

        return pd;

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports only to the activity, never to a target fragment; a missing request code gives
        // 0.
        DialogResultListener listener = (DialogResultListener) getActivity();
        if (listener != null) {
            Bundle args = getArguments();
            listener.onDialogResult(args.getInt("request_code"),
                    0, args);
        }

        super.onCancel(dialog);
    }
}
