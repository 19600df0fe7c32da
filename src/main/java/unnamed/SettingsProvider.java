package unnamed;

import com.melmevel.android.application.MelmevelApplication;

/**
 * Hands out the settings stores over the app's shared preferences
 * (MelmevelApplication.getPreferences). Each call gives a new object over the same stored values.
 */
public class SettingsProvider {

    public static AppSettings getMainSettings() {
        return new PreferenceAppSettings(MelmevelApplication.getInstance(), MelmevelApplication.getPreferences());
    }

    public static StudyDefaults getStudyDefaults() {
        return new StudyDefaults(MelmevelApplication.getPreferences());
    }
}
