package com.melmevel.android.acra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.melmevel.android.c6.R;
import com.melmevel.android.c6.activities.StudienverwaltungActivity;
import com.melmevel.database.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.acra.ReportField;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.CrashReportData;
import org.acra.file.CrashReportPersister;
import org.acra.sender.SendingConductor;
import org.acra.util.BundleWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CrashReportFiles;

/** Crash reports: ACRA hands a report to the app's sender, the crash report screen e-mails, moves or deletes them. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /** ACRA's sending step: an approved report goes to every sender ACRA finds through its plugin loader. */
    private void crash(String trace) throws Exception {
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, trace);
        new CrashReportPersister().store(report, new File(context.getDir("ACRA-approved", 0), trace + "-approved.stacktrace"));
        new SendingConductor(context, new CoreConfigurationBuilder(context).build()).sendReports(false, BundleWrapper.wrap(new Bundle()));
    }

    private Activity openWithReports() throws Exception {
        crash("first");
        crash("second");
        return Robolectric.buildActivity(CrashReportActivity.class).setup().get();
    }

    /** Buttons of crash_report_activity: 1 e-mail, 2 move, 3 delete, 4 cancel. */
    private void tap(Activity activity, int button) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void reportSentByAcraBecomesAFileAndTheAppOffersTheScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        crash("java.lang.IllegalStateException");
        String[] names = CrashReportFiles.getReportFileNames();
        assertEquals(1, names.length);
        String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), names[0]).toPath()), "UTF-8");
        assertEquals("java.lang.IllegalStateException", new CrashReportData(stored).getString(ReportField.STACK_TRACE));

        launcher = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        assertEquals(CrashReportActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheReports() throws Exception {
        Activity activity = openWithReports();
        tap(activity, 3);
        assertEquals(0, CrashReportFiles.getReportFileNames().length);
        assertEquals(context.getString(R.string.idsCrashReportsDeleted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movePutsTheReportsIntoTheExportFolderOrSaysWhyNot() throws Exception {
        Activity activity = openWithReports();
        String[] names = CrashReportFiles.getReportFileNames();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(activity, 2);
        assertTrue(alertMessage().contains("not mounted"));
        assertArrayEquals(names, CrashReportFiles.getReportFileNames());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(activity, 2);
        assertEquals(0, CrashReportFiles.getReportFileNames().length);
        for (String name : names) assertTrue(new File(context.getExternalFilesDir(null), name).isFile());
        assertEquals(context.getString(R.string.idsCrashReportsMoved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailAttachesTheReportsAndAsksToDeleteThem() throws Exception {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822"), mailApp);
        Activity activity = openWithReports();
        tap(activity, 1);
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, attachments.size());
        for (Uri uri : attachments) assertEquals("com.melmevel.c6.provider", uri.getAuthority());

        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.idqCrashReportEmailSent), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CrashReportFiles.getReportFileNames().length);
    }

    @Test
    public void emailWithoutMailAppSaysSo() throws Exception {
        Activity activity = openWithReports();
        tap(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.idsCrashReportEmailNotAvailable), alertMessage());
    }
}
