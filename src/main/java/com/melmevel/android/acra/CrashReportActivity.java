/*
 * Shows a screen where the user can email, move or delete stored crash reports, or leave without
 * acting. Emailing attaches the report files from the app's files directory to an email intent.
 * When that activity returns, a request alert is shown, and its answer in onDialogResult decides
 * whether the reports are deleted before the screen closes. A move that succeeds closes the
 * screen, and one that fails shows the collected error message. The base context is wrapped with
 * the application locale, and the language is applied again on each start.
 */
package com.melmevel.android.acra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.android.support.v4.alert.RequestAlert;

import java.io.File;

import unnamed.CrashReportFiles;
import unnamed.DialogResultListener;
import unnamed.EmailHelper;
import unnamed.InfoDialog;
import unnamed.LayoutIds;
import unnamed.LocaleContext;
import unnamed.ResourceIds;

/**
 * CrashReportActivity: lets the user email, move or delete crash reports.
 *
 */

public class CrashReportActivity extends FragmentActivity implements DialogResultListener {

    //----------------------------------------------------------------------
    // Constants.
    //----------------------------------------------------------------------

    //
    // Request codes.
    //
    private static final int REQUEST_SEND_MAIL = 1000;

    //----------------------------------------------------------------------
    // Methods.
    //----------------------------------------------------------------------

    //
    // Get adapted version of resource.
    //

    private Drawable adaptResource(int id, int color) {
        Drawable drawable = ContextCompat.getDrawable(this, id);
        // Using one colour as both multiplier and addition tints the icon toward it; onCreate
        // passes dark grey.
        drawable.setColorFilter(new LightingColorFilter(color, color));
        return drawable;
    }

    //
    // Delete crash reports.
    //

    private void deleteReports() {
        CrashReportFiles.deleteReports();
        Toast.makeText(
                getApplicationContext(), ResourceIds.idsCrashReportsDeleted, Toast.LENGTH_LONG
        ).show();
    }

    //
    // Display message in an information alert.
    //

    private void infoAlert(String message) {
        InfoDialog.newInstance(message).show(getSupportFragmentManager(), "info");
    }

    //
    // Display message in an information alert.
    //

    private void infoAlert(int messageId) {
        infoAlert(getString(messageId));
    }

    //
    // Request alert.
    //

    private void requestAlert(int requestCode, String message, Bundle args) {
        // The dialog carries the request code so that its answer can be routed back through
        // onDialogResult.
        RequestAlert.newInstance(requestCode, message, args).show(getSupportFragmentManager(), "request");
    }

    //
    // Display request alert.
    //

    private void requestAlert(int requestCode, int messageId) {
        requestAlert(requestCode, getString(messageId), null);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping here, before onCreate, makes resources loaded later use the application's
        // locale.
        super.attachBaseContext(
                LocaleContext.wrap(
                        context,
                        MelmevelApplication.getInstance().getLocale()
                )
        );
    }

    //----------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------

    //
    // Handle results from Activities.
    //
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {
        switch(requestCode) {
            case REQUEST_SEND_MAIL: {
                // Blocks the UI thread for two seconds, then shows the follow-up request;
                // resultCode is not checked, so this runs whether or not mail was actually sent.
                SystemClock.sleep(2000);
                requestAlert(requestCode, ResourceIds.idqCrashReportEmailSent);
                break;
            }
        }
    }

    //
    // Handle cancel button.
    //

    public void onCancel(View view) {
        // Closes without touching the reports.
        finish();
    }

    //
    // onCreate
    //

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        //
        // Set up view from layout.
        //
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // Android requires window features to be requested before content is set, so
        // requestWindowFeature must stay above this call.
        setContentView(LayoutIds.crash_report_activity);

        //
        // Set error icon.
        //
        Drawable drawable = adaptResource(android.R.drawable.stat_notify_error, Color.DKGRAY);
        // The left icon can only be set because that feature was requested above.
        getWindow().setFeatureDrawable(Window.FEATURE_LEFT_ICON, drawable);
    }

    //
    // Handle delete button.
    //

    public void onDelete(View view) {
        // Reports are deleted first, then the screen closes.
        deleteReports();
        finish();
    }

    //
    // Handle dialog result.
    //

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {
        switch(requestCode) {
            case REQUEST_SEND_MAIL: {
                // Result 1 deletes the reports and any other result keeps them, but the screen
                // closes either way; other request codes are ignored.
                if (resultCode == 1) {
                    deleteReports();
                }
                finish();
                break;
            }
        }
    }

    //
    // Handle email button.
    //

    public void onEmail(View view) {
        //
        // Check if email is possible.
        //
        if (EmailHelper.isEmailAvailable(this)) {
            //
            // Get internal storage directory (part of private data).
            //
            File directory = MelmevelApplication.getInstance().getApplicationContext().getFilesDir();

            //
            // Store files as attachments to email.
            //
            String authority = MelmevelApplication.getInstance().getPackageName().replace("android.", "") + ".provider";
            // The authority above removes every "android." from the package name, so
            // com.example.android.app becomes com.example.app.provider.
            String[] fileNames = CrashReportFiles.getReportFileNames();
            File[] files = new File[fileNames.length];
            for (int i = 0; i < fileNames.length; i++) {
                // Each name is replaced in place by its full path (name r1 in directory d becomes
                // d/r1) and wrapped in a File to attach.
                fileNames[i] = directory.getPath() + "/" + fileNames[i];
                files[i] = new File(fileNames[i]);
            }

            //
            // Start email activity to accept user input.
            //
            Intent intent = EmailHelper.createEmailIntent(
                     getApplicationContext(),
                     authority,
                    MelmevelApplication.getSupportEmail(),
                    MelmevelApplication.getDisplayNameText() + " - " + getString(ResourceIds.idsCrashReport),
                    " ",
                    files
            );

            // The result comes back in onActivityResult under REQUEST_SEND_MAIL.
            startActivityForResult(intent, REQUEST_SEND_MAIL);
        }
        else {
            // With no way to send email, only an information alert is shown and the screen stays
            // open.
            infoAlert(ResourceIds.idsCrashReportEmailNotAvailable);
        }
    }

    //
    // Handle move button.
    //

    public void onMove(View view) {
        StringBuffer errorMessage = new StringBuffer();
        // moveReports fills errorMessage; on failure that text is shown and the screen stays open
        // for another choice.
        if (CrashReportFiles.moveReports(errorMessage)) {
            Toast.makeText(
                    getApplicationContext(), ResourceIds.idsCrashReportsMoved, Toast.LENGTH_LONG
            ).show();
            finish();
        }
        else {
            infoAlert(errorMessage.toString());
        }
    }

    //
    // onStart.
    //

    @Override
    public void onStart() {
        super.onStart();

        //
        // Set the language.
        //
        MelmevelApplication app = MelmevelApplication.getInstance();
        // Applied on every start, not only when the activity is created.
        app.applyLanguage();
    }
}
