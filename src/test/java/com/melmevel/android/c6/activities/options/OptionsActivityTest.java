/*
 * Drives the options screens through Robolectric as a user would, starting from the study list and
 * from the time recording screen. Every test begins in openStudyList with a fresh database that
 * holds one study, and ends by clearing the application singleton. The helpers open the device
 * options from the study list menu, tap category rows, set spinners and seek bars, and close the
 * screen with two back presses. Each helper idles the main looper so posted work runs before the
 * next check. The tests then check that changed settings survive a reload, reach the time
 * recording screen, survive a configuration change, and that a language change shows in German.
 */
package com.melmevel.android.c6.activities.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.android.c6.activities.StudienverwaltungActivity;
import com.melmevel.android.c6.activities.ZeitaufnahmeActivity;
import com.melmevel.android.widget.HListView;
import com.melmevel.database.TestDatabase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The options screens as a user works them, from the study list and from the time recording screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    /**
     * The study list that every test starts from; the German test replaces it after rebuilding the
     * services.
     */
    private StudienverwaltungActivity studies;

    @Before
    public void openStudyList() {
        // Clears the database and service singletons left by an earlier test, then opens this
        // test's database.
        TestDatabase.open(RuntimeEnvironment.getApplication());
        // The single study gives the list a row at position 0, which the time recording test taps.
        ORTIMc6App.getC6Instance().getStudienverwaltungService().createStudie("Line 1", "");
        studies = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        idle();
    }

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /**
     * Runs every task queued on the main looper, so clicks and selections have taken effect before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the options screen the given screen started, with the start intent. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Takes the next start intent recorded for the given screen and checks that it targets the
        // expected class. The screen is then built from that intent, so its extras reach the new
        // activity, and setup takes it through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private ActivityController<DeviceOptionsActivity> deviceOptions() {
        // The options menu item of the study list records a start intent rather than launching
        // anything, so started() builds the screen from that intent.
        shadowOf(studies).clickMenuItem(R.id.idmVoreinstellungen);
        return started(studies, DeviceOptionsActivity.class);
    }

    /** The category list is the root view of its fragment, which takes the fragment's id. */
    private static ListView categories(Activity options) {
        return options.findViewById(R.id.optionsCategories);
    }

    /** Taps a category row, as the user does to open its pane. */
    private static void category(Activity options, int position) {
        ListView list = categories(options);
        // Passes the row view, its position and the position again as the id, as a real tap on the
        // list would.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static void select(Activity options, int spinnerId, int position) {
        ((Spinner) options.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static int selected(Activity options, int spinnerId) {
        return ((Spinner) options.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** On the device pane: Lg 60 to 130, element buttons, measuring by selection, F-time. */
    private static void changeDeviceOptions(Activity options) {
        // Row 1 is the device category, as the first test checks. The test expects progress 4 to
        // read 60 and progress 18 to read 130.
        category(options, 1);
        ((SeekBar) options.findViewById(R.id.idsbMinLg)).setProgress(4);
        ((SeekBar) options.findViewById(R.id.idsbMaxLg)).setProgress(18);
        select(options, R.id.idspOptionAnsichtButtons, 1);
        select(options, R.id.idspOptionMessenDurchAuswahl, 1);
        select(options, R.id.idspOptionAnzeigeFZeit, 1);
    }

    /** Back from the pane to the category list, then back out of the screen. */
    private static Intent close(ActivityController<? extends Activity> controller) {
        Activity options = controller.get();
        // In the one-pane layout the first back press leaves the pane and shows the category list
        // again. The second press finishes the activity.
        options.onBackPressed();
        idle();
        assertTrue(categories(options).isShown());
        options.onBackPressed();
        assertTrue(options.isFinishing());
        // Taking the controller through pause, stop and destroy lets the screen run its teardown
        // before the result code is read.
        controller.pause().stop().destroy();
        idle();
        // The screen reports RESULT_OK, and its result intent is returned so a caller can hand it
        // to the screen that requested the options.
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        return shadowOf(options).getResultIntent();
    }

    @Test
    public void deviceOptionsFromTheStudyListKeepTheChangedSettings() {
        ActivityController<DeviceOptionsActivity> controller = deviceOptions();
        DeviceOptionsActivity options = controller.get();
        ListView list = categories(options);
        // Started from the study list, the screen offers exactly two categories: study defaults
        // and device.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Study defaults", list.getAdapter().getItem(0));
        assertEquals("Device", list.getAdapter().getItem(1));
        assertTrue(list.isShown());
        category(options, 0);
        assertTrue(options.findViewById(R.id.idspOptionLgVorwaerts).isShown());
        assertEquals("Defaults for new studies", text(options, R.id.idlStudieOptions));
        options.onBackPressed();
        idle();

        // Back on the category list after the study defaults pane, so the helper's tap on row 1
        // opens the device pane.
        changeDeviceOptions(options);
        assertTrue(options.findViewById(R.id.idspOptionSprache).isShown());
        assertEquals("60", text(options, R.id.idtMinLg));
        assertEquals("130", text(options, R.id.idtMaxLg));
        close(controller);

        // The settings are read again from what is stored, as after a restart of the app.
        ORTIMc6App.getC6Instance().clearServices();
        // A new options screen, built after the services are cleared, must show the stored values,
        // not ones still held in memory.
        options = deviceOptions().get();
        assertEquals("60", text(options, R.id.idtMinLg));
        assertEquals("130", text(options, R.id.idtMaxLg));
        assertEquals(1, selected(options, R.id.idspOptionAnsichtButtons));
        assertEquals(1, selected(options, R.id.idspOptionMessenDurchAuswahl));
        assertEquals(1, selected(options, R.id.idspOptionAnzeigeFZeit));
    }

    @Test
    public void timeRecordingFollowsTheChangedOptions() throws InterruptedException {
        // Tapping the study row is how the user opens time recording for that study.
        ListView list = studies.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A single idle is not enough for the start to be recorded, so the loop polls for up to
        // 500 rounds of 10 ms, about five seconds, running the looper on each round.
        for (int i = 0; i < 500 && shadowOf(studies).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        ZeitaufnahmeActivity zeitaufnahme = started(studies, ZeitaufnahmeActivity.class).get();

        shadowOf(zeitaufnahme).clickMenuItem(R.id.idmOptions);
        // The request for a result is read here, before started() takes the start intent, so
        // receiveResult can match the reply to this request.
        Intent request = shadowOf(zeitaufnahme).peekNextStartedActivityForResult().intent;
        ActivityController<StudieOptionsActivity> controller = started(zeitaufnahme, StudieOptionsActivity.class);
        // Opened from time recording, the first category is the study itself rather than the study
        // defaults.
        assertEquals("Study", categories(controller.get()).getAdapter().getItem(0));
        changeDeviceOptions(controller.get());
        // Delivers the options screen's result to time recording, as Android does when the user
        // returns.
        shadowOf(zeitaufnahme).receiveResult(request, Activity.RESULT_OK, close(controller));
        idle();

        ListView lgButtons = zeitaufnahme.findViewById(R.id.idlvLgButtons);
        // With limits 60 to 130 the list holds 15 buttons, highest first: 130 at position 0 and 60
        // at position 14.
        assertEquals(15, lgButtons.getAdapter().getCount());
        assertEquals("130", ((Button) lgButtons.getAdapter().getView(0, null, lgButtons)).getText());
        assertEquals("60", ((Button) lgButtons.getAdapter().getView(14, null, lgButtons)).getText());
        GridView grid = zeitaufnahme.findViewById(R.id.idgvAAButtons);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Showing element buttons puts the grid in place of the plain element list.
        assertEquals(View.GONE, zeitaufnahme.findViewById(android.R.id.list).getVisibility());

        // Selecting element 2 starts the clock, selecting it again measures a value.
        Button element2 = (Button) grid.getAdapter().getView(1, null, grid);
        element2.performClick();
        idle();
        // Moves the main looper's clock forward three seconds, so time has passed between the two
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        element2.performClick();
        idle();
        assertTrue(text(zeitaufnahme, R.id.idtAAName).startsWith("2"));
        // The second tap on the same element records exactly one measured value.
        assertEquals(1, ((HListView) zeitaufnahme.findViewById(R.id.idhlvMesswerte)).getAdapter().getCount());
    }

    @Test
    public void chosenPaneStaysWhenTurnedBetweenOneAndTwoPanes() {
        ActivityController<DeviceOptionsActivity> controller = deviceOptions();
        category(controller.get(), 1);
        // A large landscape configuration lays out both panes, so after recreate the category list
        // and the device pane are shown together.
        RuntimeEnvironment.setQualifiers("+large-land");
        controller.recreate();
        assertTrue(categories(controller.get()).isShown());
        assertTrue(controller.get().findViewById(R.id.idspOptionSprache).isShown());
        // Back in a normal portrait configuration only one pane fits; the chosen device pane stays
        // and the list is hidden.
        RuntimeEnvironment.setQualifiers("+normal-port");
        controller.recreate();
        assertFalse(categories(controller.get()).isShown());
        assertTrue(controller.get().findViewById(R.id.idspOptionSprache).isShown());
        close(controller);
    }

    @Test
    public void germanChosenInTheOptionsShowsAfterTheRestart() {
        ActivityController<DeviceOptionsActivity> controller = deviceOptions();
        category(controller.get(), 1);
        // Position 1 of the language spinner selects German, as the texts asserted below show.
        select(controller.get(), R.id.idspOptionSprache, 1);
        close(controller);
        assertEquals("Bitte beenden Sie das Programm und starten Sie es neu, um die Sprache zu wechseln.",
                ShadowToast.getTextOfLatestToast());
        // The application's own resources already return the German text once the screen has
        // closed.
        assertEquals(ShadowToast.getTextOfLatestToast(),
                ORTIMc6App.getC6Instance().getString(R.string.idsSpracheProgrammBeenden));

        ORTIMc6App.getC6Instance().clearServices();
        // The services were cleared, so a new study list is built; deviceOptions() opens the menu
        // on this field.
        studies = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        DeviceOptionsActivity options = deviceOptions().get();
        assertEquals("Studien-Voreinstellungen", categories(options).getAdapter().getItem(0));
        assertTrue(options.getTitle().toString().endsWith("Optionen"));
    }
}
