/*
 * Exercises the study list service and the settings service inside the Robolectric app. The first
 * test takes one study through these steps: it is created, gets an element with a measured value,
 * is renamed directly in the database, is copied in a way that carries its elements but not their
 * values, has its copy loaded as the current study, and is finally deleted. saveStudien runs after
 * each database change and before the list is checked. The second test checks that settings
 * survive into a new service instance and where the language is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.c6.service.StudienlistElement;
import com.melmevel.database.TestDatabase;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.service.MeasuredValueDBService;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/** Runs with the app of the manifest, ORTIMc6App, whose preferences hold the settings. */
@RunWith(RobolectricTestRunner.class)
public class StudyListServiceTest {

    /**
     * Each test opens the test database on the application Robolectric builds for it.
     */
    @Before
    public void setUp() {
        TestDatabase.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestDatabase.forgetApplication();
    }

    @Test
    public void studyCreatedListedRenamedSkeletonCopiedOpenedAndDeleted() {
        // The same list service object is used for every step, so each assertion below reads its
        // in-memory list.
        StudienverwaltungService cache = ORTIMc6App.getC6Instance().getStudienverwaltungService();
        StudienlistElement source = cache.createStudie("Alpha", "Text");
        // Equality goes by identifier, not by name: an element named Alpha without that identifier
        // differs, while one named A with the same identifier collapses with the source into one
        // set entry.
        assertFalse(new StudienlistElement("Alpha").equals(source));
        assertEquals(1, new HashSet<>(Arrays.asList(source, new StudienlistElement("A", source.getIdentifier()))).size());
        TimestudyDB timestudy = TimestudyDBService.getInstance().getTimestudy(source.getIdentifier().getKey());
        // Element 3 is created with its two flags false and true; the copy later shows these as
        // not cyclic and result by reference quantity.
        WorkCycleElement element = new WorkCycleElement(
                WorkCycleElementDBService.getInstance().createWorkCycleElement((short) 3, false, true, timestudy));
        element.setName("Greifen");
        element.setText("Teil greifen");
        element.setCycleReferenceQuantity(2.5);
        // One measured value on the element lets the copy below show that values are left behind.
        MeasuredValueDBService.getInstance().createMeasuredValue(timestudy, element.getDbElement());
        assertTrue(element.hasEntries());
        cache.saveStudien();
        // The lookup ignores case, since the study was created as Alpha.
        assertTrue(cache.containsStudie("alpha"));

        // The rename goes to the database through a separate DatabaseAccess, and the list is
        // checked only after the following saveStudien.
        new DatabaseAccess(source.getIdentifier()).setName("Beta");
        cache.saveStudien();
        assertFalse(cache.containsStudie("Alpha"));
        // indexOf is given the new name in upper case and expects the first position.
        assertEquals(0, cache.getStudienList().indexOf("BETA"));

        // Copies under a new name with empty text, then finds element 3 by its number in the copy.
        StudienlistElement copy = cache.copyStudie(source, "Gamma", "");
        WorkCycleElement copied = new DatabaseAccess(copy.getIdentifier()).findElement((short) 3);
        assertEquals("Greifen", copied.getName());
        assertEquals("Teil greifen", copied.getText());
        assertFalse(copied.isCyclic());
        assertTrue(copied.isResultByReferenceQuantity());
        assertEquals(2.5, copied.getCycleReferenceQuantity(), 0);
        // Name, text, flags and reference quantity are carried over; the measured value is not.
        assertFalse(copied.hasEntries());

        // Loading the copy makes it the study behind getStudieService, whose name then reads
        // Gamma.
        assertTrue(cache.loadElement(copy));
        StudyListController controller = ORTIMc6App.getC6Instance().getStudieService();
        assertEquals("Gamma", controller.getName());
        // An Lg direction set on the controller reads back at once.
        controller.setLgVorwaerts(false);
        assertFalse(controller.isLgVorwaerts());

        // After the renamed original is deleted and the list saved, only the copy remains.
        cache.deleteStudie(source);
        cache.saveStudien();
        assertEquals(1, cache.getStudienList().size());
        assertEquals("Gamma", cache.getStudienList().get(0).getName());
    }

    @Test
    public void settingsPersistAndTheLanguageIsWhereTheAppReadsIt() {
        // Values written through one instance are read through a second one, so they live outside
        // the object, in the app preferences.
        EinstellungenService settings = new EinstellungenService();
        settings.setMessenDurchAuswahl(true);
        settings.setLgVorwaerts(false);
        settings.setLocale(Locale.GERMAN);
        EinstellungenService reread = new EinstellungenService();
        assertTrue(reread.isMessenDurchAuswahl());
        assertFalse(reread.isLgVorwaerts());
        // The locale is stored as its language code under AppLanguage in the app package's default
        // preferences file.
        assertEquals("de", RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.melmevel.android.c6_preferences", Context.MODE_PRIVATE).getString("AppLanguage", null));
    }
}
