/*
 * Shows a one-button acknowledgement dialog whose message is rendered from HTML. When a nonzero
 * request code is stored in its arguments, it reports result 0 with no data to the target
 * fragment, or to the activity when no target is set. Subclasses fill the arguments through the
 * two prepare helpers before showing it. The report comes from the button, or from onDismiss if
 * the dialog closes another way, and the answered flag keeps it to one report.
 */
package com.melmevel.android.support.v4.alert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.application.MelmevelApplication;

import unnamed.DialogResultListener;

public class AcknowledgeAlert extends DialogFragment {

    /** Set by the button, so the dismissal that follows does not report a second time. */
    private boolean answered;

    private DialogResultListener getResultTarget() {
        return (DialogResultListener) (getTargetFragment() == null ? getActivity() : getTargetFragment());
    }

    /**
     * Calls prepareWithMessage first because that replaces the whole arguments bundle; adding the
     * code before it would lose the code.
     */
    protected static AcknowledgeAlert prepareWithCode(AcknowledgeAlert frag, int code, String msg) {
        prepareWithMessage(frag, msg);
        frag.getArguments().putInt("request_code", code);

        return frag;
    }

    protected static AcknowledgeAlert prepareWithMessage(AcknowledgeAlert frag, String msg) {
        // Cancelable, so the back key closes it, and that closing still reaches onDismiss, which
        // then reports.
        frag.setCancelable(true);

        Bundle info = new Bundle();
        info.putString("message", msg);
        frag.setArguments(info);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        String message = args.getString("message");
        // A bundle without a request code yields 0, which means no button listener and no report
        // on dismissal.
        final int requestCode = args.getInt("request_code");

        DialogInterface.OnClickListener ocl = null;
        if (requestCode != 0) {
            ocl = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    answered = true;
                    AcknowledgeAlert.this.getResultTarget().onDialogResult(requestCode, 0, null);
                }
            };
        }

        AlertDialog ad = (new AlertDialog.Builder(getActivity()))
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(MelmevelApplication.getOkText(), ocl)
                .create();
        // Only the button or the back key close it, not a touch outside the dialog.
        ad.setCanceledOnTouchOutside(false);

        return ad;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int requestCode = getArguments().getInt("request_code");

        if (requestCode != 0 && !answered) {
            DialogResultListener listener = getResultTarget();
            if (listener != null) {
                listener.onDialogResult(requestCode, 0, null);
            }
        }

        super.onDismiss(dialog);
    }

}
