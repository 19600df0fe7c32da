/*
 * Tests the study file round trip: a study is exported into a temporary folder served as a
 * document tree, then found in the listing, named and imported as a second study. describe reduces
 * a study to text lines that hold elements by number instead of database id, so the original and
 * the imported copy can be compared line by line. A second test feeds the importer streams that
 * are not study files or carry other version numbers, and expects the matching exceptions or empty
 * results. Each test opens a fresh database before it runs and clears the application singleton
 * after it.
 */
package com.melmevel.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.greendao.MeasuredValueDB;
import com.melmevel.database.c6.greendao.ProtocolEntryDB;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.manager.DatabaseManager;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;
import com.melmevel.datatransfer.c6.ExportC6Service;
import com.melmevel.datatransfer.c6.ImportC6Service;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppDefaults;

@RunWith(RobolectricTestRunner.class)
@Config(application = ORTIMc6App.class)
public class StudyFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The singleton that TestDatabase.open set up in freshDatabase.
     */
    private final DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    @Before
    public void freshDatabase() {
        TestDatabase.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetApplication() {
        TestDatabase.forgetApplication();
    }

    /** The fields a study file carries, element references by element number. */
    private static List<String> describe(TimestudyDB study) {
        List<String> lines = new ArrayList<>();
        lines.add(study.getName() + " " + study.getPrForwards() + " " + study.getCyclic() + " " + study.getAlpha() + " " + study.getTimeUnit());
        for (WorkCycleElementDB e : study.getWorkCycleElements())
            lines.add("AA " + e.getNumber() + " " + e.getName() + " " + e.getText() + " " + e.getCyclic() + " " + e.getCycleReferenceQuantity());
        for (MeasuredValueDB v : study.getMeasuredValues())
            lines.add("MW " + v.getNumber() + " " + v.getFZeit() + " Lg " + v.getPerformanceRate() + " " + v.getPerformanceRateAssigned()
                    + " BM " + v.getReferenceQuantity() + " " + v.getBracket() + " AA " + v.getWorkCycleElement().getNumber());
        for (ProtocolEntryDB p : study.getProtocolEntries())
            lines.add("P " + (char) p.getType() + " " + p.getText() + " " + p.getTimestamp() + " " + zero(p.getMeasureNumber()) + " " + zero(p.getNewValue())
                    + " AA " + elementNumber(p.getWorkCycleElementId()) + " old " + (p.getType() == 'K' ? elementNumber(p.getOldValue()) : zero(p.getOldValue())));
        return lines;
    }

    private static Object zero(Number value) {
        // Null and zero both become 0L, so a field left empty on one side and zero on the other
        // compare as equal.
        return value == null ? 0L : value.longValue();
    }

    private static Object elementNumber(Long elementId) {
        // Null ids and ids with no stored element both give "-".
        WorkCycleElementDB element = elementId == null ? null : WorkCycleElementDBService.getInstance().getWorkCycleElement(elementId);
        return element == null ? "-" : element.getNumber();
    }

    @Test
    public void exportedStudyIsListedAndImportsAsANewStudy() throws Exception {
        long id = TimestudyDBService.getInstance().createTimestudy("Press 3.1", "", true, true, false, 0.05, 0.1, "HM");
        WorkCycleElementDB grip = new WorkCycleElementDB(null, (short) 1, "Grip", "first", true, false, 2.0, null, null, id);
        WorkCycleElementDB place = new WorkCycleElementDB(null, (short) 2, "Place", null, false, false, 1.0, null, null, id);
        db().insertWorkCycleElement(place);
        // Place is inserted before Grip, so database ids do not follow element numbers; the import
        // must keep the numbers.
        db().insertWorkCycleElement(grip);
        db().insertMeasuredValue(new MeasuredValueDB(null, 1, 2500L, (short) 110, 0.0, false, false, true, null, grip.getId(), id));
        db().insertMeasuredValue(new MeasuredValueDB(null, 2, 4000L, (short) 0, 3.5, false, false, false, null, place.getId(), id));
        db().insertMeasuredValue(new MeasuredValueDB(null, 3, 6500L, (short) 95, 0.0, true, false, true, null, grip.getId(), id));
        long t = 1714550400000L;
        db().insertProtocolEntry(new ProtocolEntryDB(null, (byte) '1', null, t, 0, null, 0L, null, true, (byte) 100, id));
        db().insertProtocolEntry(new ProtocolEntryDB(null, (byte) 'K', null, t + 1000, 1, place.getId(), null, grip.getId(), null, null, id));
        db().insertProtocolEntry(new ProtocolEntryDB(null, (byte) 'A', "note", t + 2000, null, null, null, null, null, null, id));
        db().insertProtocolEntry(new ProtocolEntryDB(null, (byte) '0', null, t + 3000, 3, null, 5000L, null, null, null, id));
        // The description is taken before export and is what the imported study must equal.
        List<String> exported = describe(TimestudyDBService.getInstance().getTimestudy(id));

        Uri tree = FolderDocumentsProvider.serve(folder.getRoot());
        // Exports the study under the name "Press 3.1" into the served folder.
        new ExportC6Service().export("Press 3.1", tree, new DBIdentifier(id), true);

        ImportC6Service importService = new ImportC6Service();
        List<FileTransferElement> files = importService.getStudienliste(tree);
        assertEquals(1, files.size());
        assertEquals("Press 3.1", files.get(0).getName());
        // The expected file name has the space replaced by an underscore and ends in ".oc6".
        assertEquals("Press_3.1.oc6", files.get(0).getFileName());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("Press 3.1", importService.getStudienName(resolver.openInputStream(Uri.parse(files.get(0).getPath()))));

        importService.importStudie(resolver.openInputStream(Uri.parse(files.get(0).getPath())));
        List<TimestudyDB> studies = TimestudyDBService.getInstance().listTimestudies();
        assertEquals(2, studies.size());
        // The imported study is the one whose id differs from the original.
        TimestudyDB imported = studies.get(studies.get(0).getId() == id ? 1 : 0);
        assertEquals(exported, describe(imported));
    }

    private InputStream studyFile(int major, int minor) throws Exception {
        // A header made of the file identifier followed by a major and a minor version byte, with
        // no content after it. For example, (0, 9) yields a header whose version reads "0.9".
        byte[] header = new byte[AppDefaults.fileIdentifier.length + 2];
        System.arraycopy(AppDefaults.fileIdentifier, 0, header, 0, AppDefaults.fileIdentifier.length);
        header[header.length - 2] = (byte) major;
        header[header.length - 1] = (byte) minor;
        return new ByteArrayInputStream(header);
    }

    @Test
    public void otherFilesAndVersionsAreRefused() throws Exception {
        ImportC6Service importService = new ImportC6Service();
        try {
            // Bytes that do not begin with the file identifier are refused as the wrong file type.
            importService.importStudie(new ByteArrayInputStream("PK\3\4 no study at all".getBytes()));
            fail();
        } catch (WrongFileTypeException expected) {
        }
        try {
            // Version 0.9 is expected to be refused as unsupported, and version 2.0 as unknown;
            // both report the version read from the header.
            importService.importStudie(studyFile(0, 9));
            fail();
        } catch (UnsupportedVersionException expected) {
            assertEquals("0.9", expected.getVersionNumber().toString());
        }
        try {
            importService.importStudie(studyFile(2, 0));
            fail();
        } catch (UnknownVersionException expected) {
            assertEquals("2.0", expected.getVersionNumber().toString());
        }
        // For a stream that is not a study file, the name lookup returns null instead of throwing.
        assertNull(importService.getStudienName(new ByteArrayInputStream("no study".getBytes())));
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "notes.oc6"))) {
            out.write("no study".getBytes());
        }
        // A file with the .oc6 ending but without study content does not appear in the study list.
        assertTrue(importService.getStudienliste(FolderDocumentsProvider.serve(folder.getRoot())).isEmpty());
    }
}
