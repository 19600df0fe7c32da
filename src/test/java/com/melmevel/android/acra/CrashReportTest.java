/*
 * Robolectric tests of crash reporting: two exceptions go through ACRA's real job-based sending,
 * which must leave one stored report file per exception that CrashReportFiles lists, and then
 * CrashReportActivity's buttons are tapped and the files checked. Each screen test starts from
 * crash() through openWithReports, and forgetApplication resets TestDatabase after every test so
 * each test starts over.
 */
package com.melmevel.android.acra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.melmevel.android.c6.R;
import com.melmevel.android.c6.activities.StudienverwaltungActivity;
import com.melmevel.database.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.acra.sender.JobSenderService;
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

/** Crash reports: ACRA collects a report and hands it to the app's sender, the crash report screen e-mails, moves or deletes them. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /** Two exceptions as ACRA takes them from the app, then ACRA's scheduled sending job run. */
    private void crash() throws Exception {
        // One exception goes through each of ACRA's two reporting calls, so both paths must end up
        // as a stored report.
        ACRA.getErrorReporter().handleException(new IllegalStateException("first"));
        ACRA.getErrorReporter().handleSilentException(new IllegalArgumentException("second"));
        // The sending is queued as a scheduler job; the test takes the first pending one and
        // cancels all, so it runs only once, here, under the test's control.
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        scheduler.cancelAll();
        JobSenderService service = Robolectric.buildService(JobSenderService.class).create().get();
        // The job's id and extras are passed on because the sender service reads its work from
        // them; the other arguments are left empty.
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // Sending finishes off the calling thread, so this polls up to 500 times 10 ms, about 5
        // seconds, before the next line fails the test.
        for (int wait = 0; wait < 500 && !shadowOf(service).getIsJobFinished(); wait++) Thread.sleep(10);
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    /**
     * Replaces each report file name with the stack trace parsed from that file.
     */
    private String[] stackTraces() throws Exception {
        String[] traces = CrashReportFiles.getReportFileNames();
        for (int i = 0; i < traces.length; i++) {
            String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), traces[i]).toPath()), "UTF-8");
            traces[i] = new CrashReportData(stored).getString(ReportField.STACK_TRACE);
        }
        // Sorting makes the order fixed: "java.lang.IllegalArgumentException" comes before
        // "java.lang.IllegalStateException" because 'A' sorts before 'S', so traces[0] is "second"
        // and traces[1] is "first".
        Arrays.sort(traces);
        return traces;
    }

    private Activity openWithReports() throws Exception {
        crash();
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
    public void reportsTakenByAcraBecomeFilesWithTheirStackTracesAndTheAppOffersTheScreen() throws Exception {
        // With no reports yet, the launcher screen must start no other activity.
        Activity launcher = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        crash();
        String[] traces = stackTraces();
        assertEquals(2, traces.length);
        // The exceptions are created in this class, so the first stack frame must name it.
        assertTrue(traces[0], traces[0].startsWith("java.lang.IllegalArgumentException: second\n\tat " + getClass().getName()));
        assertTrue(traces[1], traces[1].startsWith("java.lang.IllegalStateException: first\n\tat " + getClass().getName()));

        // A fresh launcher, now with reports stored, must open the crash report screen.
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
        // With storage unmounted the move is refused with an alert, and the report files must stay
        // exactly as they were.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(activity, 2);
        assertTrue(alertMessage().contains("not mounted"));
        assertArrayEquals(names, CrashReportFiles.getReportFileNames());

        // Once mounted, the same button moves each file, under its own name, into the app's
        // external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(activity, 2);
        assertEquals(0, CrashReportFiles.getReportFileNames().length);
        for (String name : names) assertTrue(new File(context.getExternalFilesDir(null), name).isFile());
        assertEquals(context.getString(R.string.idsCrashReportsMoved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailAttachesTheReportsAndAsksToDeleteThem() throws Exception {
        // A pretend mail app is registered for ACTION_SEND_MULTIPLE with type message/rfc822, so
        // the e-mail button finds a handler and starts it for a result.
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
        // Attachments must be content URIs of the app's provider, not plain file paths.
        for (Uri uri : attachments) assertEquals("com.melmevel.c6.provider", uri.getAuthority());

        // Returning RESULT_OK from the mail app brings up the question whether to delete the sent
        // reports; the positive button deletes them all.
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.idqCrashReportEmailSent), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CrashReportFiles.getReportFileNames().length);
    }

    @Test
    public void emailWithoutMailAppSaysSo() throws Exception {
        // No mail app is registered here, so nothing is started and an alert explains why.
        Activity activity = openWithReports();
        tap(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.idsCrashReportEmailNotAvailable), alertMessage());
    }
}
