package unnamed;

import com.melmevel.android.application.MelmevelApplication;

/**
 * Stand-in: hands out the settings stores over the app's shared preferences
 * (MelmevelApplication.getPreferences). Each call gives a new object over the same stored values.
 */
public class SettingsProvider {

    public static VolumeSettings getMainSettings() {
        return new PreferenceVolumeSettings(MelmevelApplication.getInstance(), MelmevelApplication.getPreferences());
    }

    public static VolumeInfo getVolumeInfo() {
        return new VolumeInfo(MelmevelApplication.getPreferences());
    }
}
