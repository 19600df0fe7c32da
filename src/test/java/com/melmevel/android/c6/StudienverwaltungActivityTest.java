/*
 * Drives the study list screen as a user works it. Each test opens the test database, creates
 * studies through the service, builds StudienverwaltungActivity and then acts through options menu
 * items, context menu items and the buttons of dialog fragments found by their tags. After every
 * action the main looper is idled so that dialogs, list refreshes and started activities exist
 * before they are inspected. The list is read through its adapter, one TextView per study, and
 * TestDatabase.forgetApplication runs after each test.
 */
package com.melmevel.android.c6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmevel.android.c6.activities.ImportFromSdCardActivity;
import com.melmevel.android.c6.activities.StudienverwaltungActivity;
import com.melmevel.android.c6.activities.ZeitaufnahmeActivity;
import com.melmevel.database.TestDatabase;
import com.melmevel.datatransfer.FolderDocumentsProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The study list as a user works it: menus, context menus and the dialogs' buttons. */
@RunWith(RobolectricTestRunner.class)
public class StudienverwaltungActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private StudienverwaltungActivity activity;
    private ListView list;

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /**
     * Studies are created before the activity is built, so they are in the list from its first
     * load; the service's second argument is passed empty.
     */
    private void start(String... studies) {
        TestDatabase.open(RuntimeEnvironment.getApplication());
        for (String name : studies) ORTIMc6App.getC6Instance().getStudienverwaltungService().createStudie(name, "");
        activity = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        list = activity.findViewById(android.R.id.list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds each row view from the adapter instead of reading the list's children, so rows count
     * even when the list has not laid them out.
     */
    private List<String> shown() {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return names;
    }

    /**
     * Searches the support fragment manager; a tag that no shown dialog uses yields null, and
     * getDialog then fails with NullPointerException.
     */
    private AlertDialog dialog(String tag) {
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Types into the dialog's name field and confirms, which is how both the new-study and the
     * skeleton-copy dialogs take a name.
     */
    private void enterName(String tag, String name) {
        AlertDialog dialog = dialog(tag);
        ((EditText) dialog.findViewById(R.id.idtName)).setText(name);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** The text of the info dialog, which is then closed. */
    private String info() {
        AlertDialog dialog = dialog("info");
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    /**
     * Calls onContextItemSelected directly with a menu item that carries an AdapterContextMenuInfo
     * for the row, which is what a long press followed by a menu choice delivers; the position
     * doubles as id.
     */
    private void contextItem(int id, final int position) {
        activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
            }
        });
        idle();
    }

    @Test
    public void newStudyIsListedAndEmptyOrExistingNamesAreRefused() {
        start();
        shadowOf(activity).clickMenuItem(R.id.idmStudieNeu);
        assertEquals(activity.getString(R.string.idsStudieNeu), shadowOf(dialog("newstudie")).getTitle().toString());
        enterName("newstudie", "Line 1");
        assertEquals(Arrays.asList("Line 1"), shown());

        shadowOf(activity).clickMenuItem(R.id.idmStudieNeu);
        // A single space is refused as an empty name, so blank input counts as empty.
        enterName("newstudie", " ");
        assertEquals(activity.getString(R.string.ideStudieNameEmpty), info());
        enterName("newstudie", "line 1");
        assertEquals(activity.getString(R.string.ideStudieExists), info());
        assertEquals(Arrays.asList("Line 1"), shown());
    }

    @Test
    public void studyIsDeletedAfterYesOnly() {
        start("Line 1", "Line 2");
        contextItem(R.id.idmStudieLoeschen, 0);
        // No leaves both studies in place; only the later Yes removes the first row.
        press(dialog("request"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Line 1", "Line 2"), shown());

        contextItem(R.id.idmStudieLoeschen, 0);
        press(dialog("request"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Line 2"), shown());
    }

    @Test
    public void skeletonCopyIsListedUnderItsNewName() {
        start("Line 1");
        // The skeleton copy asks for a new name and lists the copy after the original.
        contextItem(R.id.idmGeruestkopie, 0);
        enterName("geruestkopie", "Line 1 B");
        assertEquals(Arrays.asList("Line 1", "Line 1 B"), shown());
    }

    @Test
    public void tappedStudyOpensTheTimeRecordingScreen() throws InterruptedException {
        start("Line 1");
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity screen = shadowOf(activity);
        // Polls up to 500 rounds of 10 ms with an idle in between, because the next screen is not
        // started within a single idle; peek leaves the intent queued for the get below.
        for (int i = 0; i < 500 && screen.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(ZeitaufnahmeActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // Once the time recording screen is started, the application also holds a time recording
        // service.
        assertNotNull(ORTIMc6App.getC6Instance().getZeitaufnahmeService());
    }

    @Test
    public void chosenFolderReceivesTheExport() throws Exception {
        start("Line 1");
        File dir = folder.newFolder();
        Uri tree = FolderDocumentsProvider.serve(dir);
        shadowOf(activity).clickMenuItem(R.id.idmStudienordner);
        idle();
        // The folder question is a platform android.app.DialogFragment, so it is found through
        // getFragmentManager, not through the support manager the other dialogs use.
        press((AlertDialog) ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("folder")).getDialog(),
                AlertDialog.BUTTON_POSITIVE);
        // Confirming the question opens the system tree picker; its result is fed back with the
        // served folder's URI, after which the import screen is started.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(ImportFromSdCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Exporting the first study through its context item writes exactly one file ending in
        // .oc6 into the chosen folder, which was empty before.
        contextItem(R.id.idmExport, 0);
        String[] files = dir.list();
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].endsWith(".oc6"));
    }
}
