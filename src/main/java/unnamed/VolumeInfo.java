package unnamed;

import android.content.SharedPreferences;

/**
 * Stand-in: the defaults for new studies, kept with the app settings. isEmpty is the "Lg
 * forwards" default that setWritable stores; cyclic (isReady), result by reference quantity
 * (isFormatted), alpha (getCapacity) and target epsilon (getTotalSpace) have no setter and are
 * fixed.
 */
public class VolumeInfo {
    private static final String KEY_LG_FORWARDS = "LgVorwaerts";

    private final SharedPreferences preferences;

    public VolumeInfo(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEmpty() {
        return preferences.getBoolean(KEY_LG_FORWARDS, true);
    }

    public void setWritable(boolean forwards) {
        preferences.edit().putBoolean(KEY_LG_FORWARDS, forwards).apply();
    }

    public boolean isReady() {
        return true;
    }

    public boolean isFormatted() {
        return false;
    }

    public double getCapacity() {
        return 0.05;
    }

    public double getTotalSpace() {
        return 0.05;
    }
}
