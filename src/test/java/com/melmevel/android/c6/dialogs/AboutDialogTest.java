/*
 * Checks the about dialog that the study list menu opens, and the database copy behind a hidden
 * menu in that dialog. open() builds the study list, clicks the about menu item and fetches the
 * dialog from the fragment tagged "about". copyDatabase() taps the version line until the hidden
 * menu appears and chooses its first item. The copy test reads the file written to the external
 * files folder and descrambles it with a key taken from its first two bytes. The result is
 * compared byte for byte with the live database file. A second test checks the error message when
 * external storage is not mounted.
 */
package com.melmevel.android.c6.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melmevel.android.c6.R;
import com.melmevel.android.c6.activities.StudienverwaltungActivity;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.manager.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScrambledStreams;

/** The about dialog as a user opens it from the study list, and its hidden database copy. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The version line, set by open(); copyDatabase() taps it to open the hidden menu.
     */
    private TextView about;

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    private Dialog open() {
        StudienverwaltungActivity activity = Robolectric.buildActivity(StudienverwaltungActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.idmAbout);
        // The menu click only posts the dialog fragment transaction; idling runs it so the
        // fragment and its dialog exist.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((AboutDialog) activity.getSupportFragmentManager().findFragmentByTag("about")).getDialog();
        about = dialog.findViewById(R.id.idlAbout);
        return dialog;
    }

    /** Five quick taps on the version line open the hidden menu; its first item copies the database. */
    private void copyDatabase() {
        Dialog dialog = open();
        for (int tap = 1; tap <= 4; tap++) about.performClick();
        // After four taps the about dialog is still the latest dialog, so no menu has opened yet.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        about.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.idmCopyDatabase),
                ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
        // Item 0 is the copy entry checked above. The copy runs once the looper has been idled.
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTitleVersionAndContactTexts() {
        Dialog dialog = open();
        assertEquals("MELMEVEL c6", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.title).getVisibility());
        // The version text starts with the localized version label, then " 1.0" and a line break.
        assertTrue(about.getText().toString().startsWith(context.getString(R.string.idsVersion) + " 1.0\n"));
        assertTrue(about.getText().toString().contains("Copyright \u00A9"));
        String contact = ((TextView) dialog.findViewById(R.id.idlContact)).getText().toString();
        assertTrue(contact.contains(context.getString(R.string.idsTelefon)));
        assertTrue(contact.contains(context.getString(R.string.idsEMail)));
        assertTrue(((TextView) dialog.findViewById(R.id.idlCompany)).getText().toString()
                .contains(context.getString(R.string.company)));
        assertTrue(((TextView) dialog.findViewById(R.id.idlDevice)).getText().toString()
                .startsWith(context.getString(R.string.idsDevice)));
    }

    @Test
    public void copyDatabaseWritesTheScrambledFileToTheExternalFolder() throws Exception {
        // The copy writes only when external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        copyDatabase();
        assertEquals(context.getString(R.string.idsCopied), ShadowToast.getTextOfLatestToast());
        // The live database file, read after the copy, is the expected plain content.
        byte[] database = Files.readAllBytes(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).toPath());
        File copy = new File(context.getExternalFilesDir(null), DatabaseHelper.DATABASE_NAME);
        try (InputStream in = new FileInputStream(copy)) {
            // The first two bytes form the key, low byte first, masked to 15 bits. For example,
            // bytes 0x34 and 0x92 give 0x9234 & 0x7fff = 0x1234. All bytes after them are
            // scrambled content.
            int key = (in.read() | in.read() << 8) & 0x7fff;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            InputStream descrambled = new ScrambledStreams.Input(in, key);
            // Reads until the descrambling stream returns no more bytes, collecting everything
            // after the two key bytes.
            for (int n; (n = descrambled.read(buffer)) > 0; ) plain.write(buffer, 0, n);
            assertArrayEquals(database, plain.toByteArray());
        }
    }

    @Test
    public void copyDatabaseReportsAnUnmountedStorage() {
        // With unmounted storage the copy reports the copy error text instead of the success text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        copyDatabase();
        assertEquals(context.getString(R.string.idsErrorByCopying), ShadowToast.getTextOfLatestToast());
    }
}
