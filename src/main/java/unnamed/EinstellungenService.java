/*
 * Gives the screens one object for reading and changing settings, forwarding each call to one of
 * two stores obtained from SettingsProvider on first use. The Lg-forwards flag, the cyclic flag,
 * result by reference quantity, alpha and target epsilon go to StudyDefaults; every other member
 * goes to AppSettings. No member keeps a value of its own, so every read goes to the store.
 */
package unnamed;

import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.FileVolume;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.util.Locale;

/**
 * Forwards to two settings objects fetched lazily from SettingsProvider and kept for the life of
 * this instance.
 */
public class EinstellungenService {
    /**
     * Both stay null until the first member that needs them runs; after that the same object
     * serves every later call on this instance.
     */
    private AppSettings mainSettings;
    private StudyDefaults studyDefaults;

    private AppSettings getMainSettings() {
        if (this.mainSettings == null) {
            this.mainSettings = SettingsProvider.getMainSettings();
        }
        return this.mainSettings;
    }

    private StudyDefaults getStudyDefaults() {
        if (this.studyDefaults == null) {
            this.studyDefaults = SettingsProvider.getStudyDefaults();
        }
        return this.studyDefaults;
    }

    public void setLgRueckfragen(boolean value) {
        getMainSettings().setLgRueckfragen(value);
    }

    public void setLgVorwaerts(boolean value) {
        getStudyDefaults().setLgVorwaerts(value);
    }

    public void setMessenDurchAuswahl(boolean value) {
        getMainSettings().setMessenDurchAuswahl(value);
    }

    /**
     * With the settings SettingsProvider hands out, only the language code is stored, so getLocale
     * later returns a locale without a country.
     */
    public void setLocale(Locale value) {
        getMainSettings().setLocale(value);
    }

    /**
     * Saved as an int and read back through a short cast, so every short value comes back
     * unchanged.
     */
    public void setMaxLg(short value) {
        getMainSettings().setMaxLg(value);
    }

    public void setRemovable(boolean value) {
        getMainSettings().setRemovable(value);
    }

    public void setMinLg(short value) {
        getMainSettings().setMinLg(value);
    }

    public void setRMenuButtonHeight(int value) {
        getMainSettings().setRMenuButtonHeight(value);
    }

    /**
     * Forwarded unchanged; the value is the string form of a URI and is not checked here.
     */
    public void setImportFolderUri(String value) {
        getMainSettings().setImportFolderUri(value);
    }

    public double getAlpha() {
        return getStudyDefaults().getAlpha();
    }

    public boolean isAnsichtButtons() {
        return getMainSettings().isAnsichtButtons();
    }

    public boolean isAnzeigeFZeit() {
        return getMainSettings().isAnzeigeFZeit();
    }

    public boolean isPrinted() {
        return getMainSettings().isPrinted();
    }

    /**
     * 0 while no value has been saved.
     */
    public int getHapticFeedback() {
        return getMainSettings().getHapticFeedback();
    }

    /**
     * The folder the studies are imported from, a document tree URI. Null until a folder is
     * chosen.
     */
    public String getImportFolderUri() {
        return getMainSettings().getImportFolderUri();
    }

    public boolean isLgRueckfragen() {
        return getMainSettings().isLgRueckfragen();
    }

    public boolean isLgVorwaerts() {
        return getStudyDefaults().isLgVorwaerts();
    }

    public Locale getLocale() {
        return getMainSettings().getLocale();
    }

    public short getMaxLg() {
        return getMainSettings().getMaxLg();
    }

    public boolean isMessenDurchAuswahl() {
        return getMainSettings().isMessenDurchAuswahl();
    }

    public short getMinLg() {
        return getMainSettings().getMinLg();
    }

    public boolean isCyclic() {
        return getStudyDefaults().isCyclic();
    }

    public boolean isResultByReferenceQuantity() {
        return getStudyDefaults().isResultByReferenceQuantity();
    }

    public int getRMenuButtonHeight() {
        return getMainSettings().getRMenuButtonHeight();
    }

    /**
     * Goes to the app's folder on external storage, not the database folder; it throws
     * VolumeNotMountedException when external storage is not mounted for writing and
     * CannotCreateVolumeException when the folder is missing and cannot be made.
     */
    public FileVolume getVolume() throws CannotCreateVolumeException, VolumeNotMountedException {
        return getMainSettings().getMountedVolume();
    }

    /**
     * There is no setter here; the title is null until something else stores one in the same
     * preferences.
     */
    public String getTitle() {
        return getMainSettings().getTitle();
    }

    public double getTargetEpsilon() {
        return getStudyDefaults().getTargetEpsilon();
    }

    public boolean isRemovable() {
        return getMainSettings().isRemovable();
    }

    /**
     * Read-only here, false unless a value was stored.
     */
    public boolean isFinished() {
        return getMainSettings().isFinished();
    }

    public void setAnsichtButtons(boolean value) {
        getMainSettings().setAnsichtButtons(value);
    }

    public void setAnzeigeFZeit(boolean value) {
        getMainSettings().setAnzeigeFZeit(value);
    }

    public void setPrinted(boolean value) {
        getMainSettings().setPrinted(value);
    }

    public void setHapticFeedback(int value) {
        getMainSettings().setHapticFeedback(value);
    }
}
