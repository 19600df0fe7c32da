/*
 * Shows a non-cancelable dialog that lets the user email, move or delete the stored crash reports,
 * or leave them. Each of the four buttons reaches its own handler through onClick, and every path
 * ends in dismiss: at once, or for email after onActivityResult comes back with request code 9000.
 * The attached activity is cached in onAttach and cleared in onDetach, so building the dialog and
 * running the handlers depend on the fragment being attached. Each time the dialog becomes
 * visible, onStart asks the application to prepare for the report.
 */
package com.melmevel.android.acra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melmevel.android.alert.InfoDialogFragment;
import com.melmevel.android.alert.RequestDialogFragment;
import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;

import unnamed.EmailHelper;

@Deprecated
public class CrashReportDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only between onAttach and onDetach; onCreateDialog and the handlers dereference it, so
     * running them while detached throws NullPointerException.
     */
    private Activity activity;

    public CrashReportDialog() { }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.crash_report_dialog, null);
        ((Button) view.findViewById(R.id.idbEmail)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.idbMove)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.idbDelete)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.idbCancel)).setOnClickListener(this);
        
        Drawable drawable = tintIcon(android.R.drawable.stat_notify_error, Color.DKGRAY);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
        // only the button handlers end it.
        return new AlertDialog.Builder(getActivity())
            .setIcon(drawable)
            .setTitle(MelmevelApplication.getAppTitle())
            .setCancelable(false)
            .setView(view)
            .create();
    }

    @Override
    public void onStart()
    {
        super.onStart();        

        ORTIMc6App.getInstance().prepareForCrashReport();
    }

    @Override
    public void onClick(View view)
    {
        // Clicks on views other than the four buttons fall through and do nothing.
        switch (view.getId())
        {
            case R.id.idbEmail:     onEmail();      break;
            case R.id.idbMove:      onMove();       break;
            case R.id.idbDelete:    onDelete();     break;
            case R.id.idbCancel:    onCancel();     break;
        }
    }

    private void onEmail()
    {
        // With no email app available, the user is told so and the dialog closes without touching
        // the reports.
        if (EmailHelper.isEmailAvailable(activity))
        {
            String subject = MelmevelApplication.getAppName() + " - " + getString(R.string.idsCrashReport);
            
            // Send the email with the crash reports attached.
            // The dialog stays until the result is back; onActivityResult closes it.
            startActivityForResult(EmailHelper.createEmailIntent(activity, MelmevelApplication.getSupportEmail(), subject,
                    CrashReportStore.getReportFiles()), 9000);
        }
        else
        {
            showInfo(R.string.idsCrashReportEmailNotAvailable);
            dismiss();
        }
    }

    public void onMove()
    {
        // moveReports writes the failure reason into this buffer, and the buffer is shown only
        // when the call returns false.
        StringBuffer errorText = new StringBuffer();
        if (CrashReportStore.moveReports(errorText))
            Toast.makeText(activity.getApplicationContext(), R.string.idsCrashReportsMoved, Toast.LENGTH_LONG).show();
        else
            showInfo(errorText.toString());
        
        dismiss();
    }

    public void onDelete()
    {
        deleteReports();
    }

    private void deleteReports()
    {
        CrashReportStore.deleteAll();
        Toast.makeText(activity.getApplicationContext(), R.string.idsCrashReportsDeleted, Toast.LENGTH_LONG).show();
        
        dismiss();
    }

    public void onCancel()
    {
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 9000:
                // Blocks the calling thread for two seconds, then asks whether the email was sent,
                // passing request code 9000 on to the question dialog. The result code and data
                // are not read, so the question is asked whatever the email activity reported.
                SystemClock.sleep(2000);

                showRequest(requestCode, R.string.idqCrashReportEmailSent);
                dismiss();
                break;
        }
    }

    /**
     * Alerts
     */
    protected void showInfo(String message)
    {
        InfoDialogFragment.newInstance(message).show(getFragmentManager(), "info");
    }

    protected void showInfo(int id)
    {
        showInfo(getString(id));
    }

    protected void showRequest(int requestCode, String question, Bundle examples)
    {
        RequestDialogFragment.newInstance(requestCode, question, examples).show(getFragmentManager(), "request");
    }

    protected void showRequest(int requestCode, int questionId)
    {
        showRequest(requestCode, getString(questionId), null);
    }
    
    private Drawable tintIcon(int resourceId, int color)
    {
        Drawable icon = getResources().getDrawable(resourceId);
        // LightingColorFilter multiplies each channel by the first color and adds the second,
        // clamped to 255. With Color.DKGRAY (0x44 per channel) in both, a white pixel becomes
        // 255*0x44/255+0x44 = 0x88 and a black one becomes 0x44, so the icon turns gray.
        icon.setColorFilter(new LightingColorFilter(color, color));
        return icon;
    }
}
