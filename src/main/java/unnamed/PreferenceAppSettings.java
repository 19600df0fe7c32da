/*
 * Every getter reads its value straight from the shared preferences, and every setter writes it
 * there at once, so instances over the same preferences see each other's changes. Missing flags
 * read as false, missing numbers as 0 except the Lg bounds, and missing strings as null. Changing
 * the string value of a key constant leaves whatever was saved under the old name unread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.melmevel.database.c6.manager.DatabaseHelper;
import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.FileVolume;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.io.File;
import java.util.Locale;

/**
 * The app settings, kept in shared preferences. The language is stored as a language
 * code under "AppLanguage", where ORTIMc6App.attachBaseContext reads it before any settings object
 * exists. createVolume is the folder of the database file, getVolume and getMountedVolume the
 * app's folder on external storage.
 */
public class PreferenceAppSettings extends AppSettings {
    private static final String KEY_LANGUAGE = "AppLanguage";
    private static final String KEY_ANSICHT_BUTTONS = "AnsichtButtons";
    private static final String KEY_MESSEN_DURCH_AUSWAHL = "MessenDurchAuswahl";
    private static final String KEY_LG_RUECKFRAGEN = "LgRueckfragen";
    private static final String KEY_ANZEIGE_FZEIT = "AnzeigeFZeit";
    private static final String KEY_HAPTIC_FEEDBACK = "HapticFeedback";
    private static final String KEY_RMENU_BUTTON_HEIGHT = "RMenuButtonHeight";
    private static final String KEY_MIN_LG = "MinLg";
    private static final String KEY_MAX_LG = "MaxLg";
    /**
     * The import folder is stored under the name "Directory", not under a name matching the
     * constant.
     */
    private static final String KEY_IMPORT_FOLDER_URI = "Directory";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_REMOVABLE = "Removable";
    private static final String KEY_PRINTED = "Printed";
    private static final String KEY_FINISHED = "Finished";

    /**
     * Needed only to locate the database folder and the external files folder.
     */
    private final Context context;
    private final SharedPreferences preferences;

    public PreferenceAppSettings(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    private boolean getBoolean(String key) {
        // Any flag that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private FileVolume toVolume(File folder) throws CannotCreateVolumeException {
        // Passes an existing directory, otherwise tries to create it with its parents; a path
        // taken by a regular file fails both checks and throws with that path.
        if (!folder.isDirectory() && !folder.mkdirs()) throw new CannotCreateVolumeException(folder.getPath());
        return new FileVolume(folder.getPath());
    }

    @Override
    public FileVolume createVolume() throws CannotCreateVolumeException {
        // The folder that holds the database file, created here if it does not exist yet.
        return toVolume(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getParentFile());
    }

    @Override
    public FileVolume getMountedVolume() throws CannotCreateVolumeException, VolumeNotMountedException {
        File folder = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and only the fully
        // mounted state passes, so read-only storage also throws VolumeNotMountedException.
        if (folder == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) throw new VolumeNotMountedException("external storage");
        return toVolume(folder);
    }

    @Override
    public FileVolume getVolume() throws CannotCreateVolumeException, VolumeNotMountedException {
        // Returns the same folder as getMountedVolume, with the same exceptions.
        return getMountedVolume();
    }

    @Override
    public String getImportFolderUri() {
        return preferences.getString(KEY_IMPORT_FOLDER_URI, null);
    }

    @Override
    public void setImportFolderUri(String importFolderUri) {
        // A null value removes the key, after which the getter returns null again.
        preferences.edit().putString(KEY_IMPORT_FOLDER_URI, importFolderUri).apply();
    }

    @Override
    public String getTitle() {
        // No setter exists in this class, so the value comes only from whatever else writes
        // "Title" into these preferences.
        return preferences.getString(KEY_TITLE, null);
    }

    @Override
    public boolean isAnsichtButtons() {
        return getBoolean(KEY_ANSICHT_BUTTONS);
    }

    @Override
    public void setAnsichtButtons(boolean ansichtButtons) {
        putBoolean(KEY_ANSICHT_BUTTONS, ansichtButtons);
    }

    @Override
    public boolean isFinished() {
        // Read-only here; false unless "Finished" was written into these preferences elsewhere.
        return getBoolean(KEY_FINISHED);
    }

    @Override
    public boolean isMessenDurchAuswahl() {
        return getBoolean(KEY_MESSEN_DURCH_AUSWAHL);
    }

    @Override
    public void setMessenDurchAuswahl(boolean messenDurchAuswahl) {
        putBoolean(KEY_MESSEN_DURCH_AUSWAHL, messenDurchAuswahl);
    }

    @Override
    public boolean isLgRueckfragen() {
        return getBoolean(KEY_LG_RUECKFRAGEN);
    }

    @Override
    public void setLgRueckfragen(boolean lgRueckfragen) {
        putBoolean(KEY_LG_RUECKFRAGEN, lgRueckfragen);
    }

    @Override
    public boolean isPrinted() {
        return getBoolean(KEY_PRINTED);
    }

    @Override
    public void setPrinted(boolean printed) {
        putBoolean(KEY_PRINTED, printed);
    }

    @Override
    public boolean isRemovable() {
        return getBoolean(KEY_REMOVABLE);
    }

    @Override
    public void setRemovable(boolean removable) {
        putBoolean(KEY_REMOVABLE, removable);
    }

    @Override
    public boolean isAnzeigeFZeit() {
        return getBoolean(KEY_ANZEIGE_FZEIT);
    }

    @Override
    public void setAnzeigeFZeit(boolean anzeigeFZeit) {
        putBoolean(KEY_ANZEIGE_FZEIT, anzeigeFZeit);
    }

    @Override
    public int getHapticFeedback() {
        // 0 until a value is saved.
        return preferences.getInt(KEY_HAPTIC_FEEDBACK, 0);
    }

    @Override
    public void setHapticFeedback(int hapticFeedback) {
        putInt(KEY_HAPTIC_FEEDBACK, hapticFeedback);
    }

    /**
     * 0 until a height is chosen: the buttons then keep their own minimum height.
     */
    @Override
    public int getRMenuButtonHeight() {
        return preferences.getInt(KEY_RMENU_BUTTON_HEIGHT, 0);
    }

    @Override
    public void setRMenuButtonHeight(int rMenuButtonHeight) {
        putInt(KEY_RMENU_BUTTON_HEIGHT, rMenuButtonHeight);
    }

    /**
     * The lowest Lg, 40 unless set; the options screen offers 40 to 200.
     */
    @Override
    public short getMinLg() {
        // setMinLg stores the short widened to an int, so this cast returns exactly the value that
        // was set, negatives included.
        return (short) preferences.getInt(KEY_MIN_LG, 40);
    }

    @Override
    public void setMinLg(short minLg) {
        putInt(KEY_MIN_LG, minLg);
    }

    /**
     * The highest Lg, 200 unless set.
     */
    @Override
    public short getMaxLg() {
        // Stored like the lower bound, as an int cast back to short.
        return (short) preferences.getInt(KEY_MAX_LG, 200);
    }

    @Override
    public void setMaxLg(short maxLg) {
        putInt(KEY_MAX_LG, maxLg);
    }

    /**
     * Null while no language is stored.
     */
    @Override
    public Locale getLocale() {
        String language = preferences.getString(KEY_LANGUAGE, null);
        // Builds a locale from the language code alone, so a stored "de" becomes a locale with
        // language de and no country or variant.
        return language == null ? null : new Locale(language);
    }

    @Override
    public void setLocale(Locale locale) {
        // Keeps only getLanguage(), so for example Locale.GERMANY is saved as "de" and its country
        // is lost.
        preferences.edit().putString(KEY_LANGUAGE, locale.getLanguage()).apply();
    }
}
