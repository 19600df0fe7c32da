package com.melmevel.android.support.v4.alert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.application.MelmevelApplication;

import unnamed.DialogResultListener;

/**
 * Class RequestAlert
 *
 * This <code>RequestAlert</code> is a generic interface for an Alert
 * Dialog asking for a yes or no.
 *
 */
public class RequestAlert extends DialogFragment {

    /** Set by either button, so the dismissal that follows does not report -1 after the answer. */
    private boolean answered;

    /**
     * Prefers the target fragment over the activity. The cast throws if the chosen object lacks
     * DialogResultListener.
     */
    private DialogResultListener getResultTarget() {
        return (DialogResultListener) (getTargetFragment() == null ? getActivity() : getTargetFragment());
    }

    /**
     * Create a new <code>RequestAlert</code> instance with the given parameters.
     *
     * @param requestCode The request code for the <code>DialogResultListener</code>.
     * @param msg         The message for the dialog.
     * @param args        A bundle for the request listener. You can use it to supply the listener with additional data.
     * @return a new instance of RequestAlert
     */
    public static RequestAlert newInstance(int requestCode, String msg, Bundle args) {
        RequestAlert dialog = new RequestAlert();
        dialog.setCancelable(false);

        // A caller's bundle is reused and gains "request_code" and "message", which overwrite any
        // entries with those names.
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("request_code", requestCode);
        args.putString("message", msg);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        String message = args.getString("message");

        // Read once here and captured by both button listeners.
        final int requestCode = args.getInt("request_code");

        AlertDialog ad = (new AlertDialog.Builder(getActivity()))
                .setMessage(message)
                .setPositiveButton(MelmevelApplication.getYesText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Result 1 means yes and 0 means no. The same args bundle, with
                                // any caller extras, goes back to the listener.
                                answered = true;
                                RequestAlert.this.getResultTarget().onDialogResult(requestCode, 1, args);
                            }
                        })
                .setNegativeButton(MelmevelApplication.getNoText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answered = true;
                                RequestAlert.this.getResultTarget().onDialogResult(requestCode, 0, args);
                            }
                        }

                )
                .create();

        return ad;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal without an answer, such as a programmatic dismiss, reports result -1.
        DialogResultListener listener = getResultTarget();

        if (listener != null && !answered) {
            final Bundle args = getArguments();
            listener.onDialogResult(args.getInt("request_code"),
                    -1, args);
        }

        super.onDismiss(dialog);
    }

}
