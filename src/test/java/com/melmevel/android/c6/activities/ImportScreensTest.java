/*
 * Tests the two import screens against a temporary folder served as a document tree. Before each
 * test, Beta and Alpha are created, exported into the folder and deleted again, and a text file
 * that is no study is added; the folder's tree URI is stored as the import folder.
 * ImportFromSdCardActivity lists that folder and imports a tapped study, while
 * ImportOnClickActivity imports one file handed over with ACTION_VIEW. Loading and importing do
 * not complete within a single idle, so each check waits with await, which idles the main looper
 * between polls.
 */
package com.melmevel.android.c6.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.c6.R;
import com.melmevel.c6.service.StudienlistElement;
import com.melmevel.database.TestDatabase;
import com.melmevel.datatransfer.FolderDocumentsProvider;
import com.melmevel.datatransfer.c6.ExportC6Service;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.StudienverwaltungService;
import unnamed.DatabaseAccess;

/** The import screens as a user works them, on a folder with two exported studies and one other file. */
@RunWith(RobolectricTestRunner.class)
public class ImportScreensTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private File dir;
    private Uri tree;

    @Before
    public void exportTwoStudiesAndPutAnotherFile() throws Exception {
        TestDatabase.open(RuntimeEnvironment.getApplication());
        dir = folder.newFolder();
        tree = FolderDocumentsProvider.serve(dir);
        // Beta is created before Alpha, so the alphabetical order checked later on screen comes
        // from the listing, not from the order of creation.
        for (String name : new String[] {"Beta", "Alpha"}) {
            StudienlistElement study = studies().createStudie(name, "");
            // Each study is exported into the tree under its name and then deleted, so the
            // database ends with no studies and the first import of either file is new.
            new ExportC6Service().export(name, tree, study.getIdentifier(), true);
            studies().deleteStudie(study);
        }
        // Saving after the loop makes the deletions persist before any import runs.
        studies().saveStudien();
        // notes.txt gives the folder a file that is not a study, which the folder list must leave
        // out.
        Files.write(new File(dir, "notes.txt").toPath(), "no study".getBytes());
        ORTIMc6App.getC6Instance().getSettings().setImportFolderUri(tree.toString());
    }

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    private static StudienverwaltungService studies() {
        return ORTIMc6App.getC6Instance().getStudienverwaltungService();
    }

    private static List<String> studyNames() {
        List<String> names = new ArrayList<>();
        for (StudienlistElement study : studies().getStudienList()) names.add(study.getName());
        return names;
    }

    /** Idles the main looper until the condition holds; loaders work on background threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms pause, about ten seconds plus idle time, and
        // checks right after each idle so that a condition already met returns without sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static AlertDialog dialog(FragmentActivity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The test treats an enabled list as loaded, so taps are only made once the folder's content
     * has been delivered.
     */
    private static ImportFromSdCardActivity openFolder() throws InterruptedException {
        ImportFromSdCardActivity screen = Robolectric.buildActivity(ImportFromSdCardActivity.class).setup().get();
        await(() -> screen.findViewById(android.R.id.list).isEnabled());
        return screen;
    }

    private static List<String> shown(ImportFromSdCardActivity screen) {
        ListView list = screen.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return names;
    }

    /**
     * Builds the row view from the adapter and passes the position as both position and id, as a
     * tap on the list would.
     */
    private static void tap(ImportFromSdCardActivity screen, int position) {
        ListView list = screen.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens a file of the folder from outside, as a file manager hands it over. */
    private ImportOnClickActivity open(String name) {
        Uri uri = DocumentFile.fromTreeUri(RuntimeEnvironment.getApplication(), tree).findFile(name).getUri();
        return Robolectric.buildActivity(ImportOnClickActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    @Test
    public void folderListsTheStudiesAndImportsOverwritesAndDeletesThem() throws Exception {
        ImportFromSdCardActivity screen = openFolder();
        // The two studies appear sorted by name and notes.txt is not listed.
        assertEquals(Arrays.asList("Alpha", "Beta"), shown(screen));
        // Alpha is not yet in the database, so the tap imports it without a question and the
        // screen closes.
        tap(screen, 0);
        await(screen::isFinishing);
        assertEquals(Arrays.asList("Alpha"), studyNames());

        // Changing the imported study's text marks it, so the later check can tell that the second
        // import replaced it.
        new DatabaseAccess(studies().getStudienList().get(0).getIdentifier()).setText("edited");
        ImportFromSdCardActivity again = openFolder();
        tap(again, 0);
        // Alpha now exists, so the same tap asks first, and the question names the study.
        AlertDialog question = dialog(again, "request");
        assertTrue(message(question).contains("Alpha"));
        press(question, AlertDialog.BUTTON_POSITIVE);
        await(again::isFinishing);
        assertEquals(Arrays.asList("Alpha"), studyNames());
        assertNotEquals("edited", new DatabaseAccess(studies().getStudienList().get(0).getIdentifier()).getText());

        // A damaged file fails to import: the list stays and takes taps again, the toast has no markup.
        byte[] whole = Files.readAllBytes(new File(dir, "Beta.oc6").toPath());
        Files.write(new File(dir, "Beta.oc6").toPath(), Arrays.copyOf(whole, whole.length - 20));
        ImportFromSdCardActivity third = openFolder();
        ListView list = third.findViewById(android.R.id.list);
        tap(third, 1);
        await(() -> ShadowToast.getLatestToast() != null);
        // After the failed import the list is still enabled and the screen stays open.
        assertTrue(list.isEnabled() && !third.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().contains("<br/>"));
        // The row for position 1 is freshly built from the adapter, because onContextItemSelected
        // is called directly and needs a menu info that points at that row.
        View row = list.getAdapter().getView(1, null, list);
        third.onContextItemSelected(new RoboMenuItem(R.id.idmDelete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 1, 1);
            }
        });
        press(dialog(third, "request"), AlertDialog.BUTTON_POSITIVE);
        // After Yes the row and the file behind it are both gone.
        assertEquals(Arrays.asList("Alpha"), shown(third));
        assertFalse(new File(dir, "Beta.oc6").exists());
    }

    @Test
    public void openedStudyFileIsImportedAndOverwrittenAfterYesAndOtherFileIsNoStudy() throws Exception {
        // No study exists yet, so opening Beta.oc6 imports it at once and the screen finishes with
        // the success toast.
        ImportOnClickActivity screen = open("Beta.oc6");
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.idlImportSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Beta"), studyNames());

        new DatabaseAccess(studies().getStudienList().get(0).getIdentifier()).setText("edited");
        // Clearing the toasts means the later toast check can only see one shown by the second
        // import.
        ShadowToast.reset();
        ImportOnClickActivity again = open("Beta.oc6");
        // The import waits at the file until the answer is through; the screen must stay until
        // the import ends.
        CountDownLatch gate = new CountDownLatch(1);
        File file = new File(dir, "Beta.oc6");
        // Serves the handed-over URI with a stream that blocks until the gate opens, at most five
        // seconds, before reading the real file, which holds the import in the middle of reading.
        shadowOf(again.getContentResolver()).registerInputStreamSupplier(again.getIntent().getData(), () -> {
            try { gate.await(5, TimeUnit.SECONDS); return new FileInputStream(file); } catch (Exception e) { throw new AssertionError(e); }
        });
        press(dialog(again, "request"), AlertDialog.BUTTON_POSITIVE);
        // Pressing Yes has started the import, which now waits at the gate, so the screen must not
        // be finishing yet.
        assertFalse(again.isFinishing());
        gate.countDown();
        await(again::isFinishing);
        // The gate is open, so the import has run to its end; the screen finishes with the success
        // toast and the study's text is no longer "edited".
        assertEquals(again.getString(R.string.idlImportSuccess), ShadowToast.getTextOfLatestToast());
        assertNotEquals("edited", new DatabaseAccess(studies().getStudienList().get(0).getIdentifier()).getText());

        // A damaged file fails to import over the study, which stays.
        byte[] whole = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length - 20));
        ImportOnClickActivity damaged = open("Beta.oc6");
        press(dialog(damaged, "request"), AlertDialog.BUTTON_POSITIVE);
        await(damaged::isFinishing);
        studies().saveStudien();
        assertEquals(Arrays.asList("Beta"), studyNames());

        // A file that is not a study gets an error dialog instead of a question; the cast is
        // needed because the dialog helper looks in the support fragment manager, and the dialog's
        // OK closes the screen.
        Activity other = open("notes.txt");
        AlertDialog error = dialog((FragmentActivity) other, "error");
        assertEquals(other.getString(R.string.ideFileIsNoStudie), message(error));
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void withoutAFolderTheHintShows() {
        // With no import folder stored, the hint view is visible right after setup, without
        // waiting for any loading.
        ORTIMc6App.getC6Instance().getSettings().setImportFolderUri(null);
        ImportFromSdCardActivity screen = Robolectric.buildActivity(ImportFromSdCardActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.idtNoSDCard).getVisibility());
    }
}
