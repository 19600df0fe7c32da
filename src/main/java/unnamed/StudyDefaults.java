package unnamed;

import android.content.SharedPreferences;

/**
 * The defaults for new studies, kept with the app settings. Only the "Lg forwards" default is
 * stored; cyclic, result by reference quantity, alpha and target epsilon have no setter and are
 * fixed.
 */
public class StudyDefaults {
    private static final String KEY_LG_FORWARDS = "LgVorwaerts";

    private final SharedPreferences preferences;

    public StudyDefaults(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isLgVorwaerts() {
        return preferences.getBoolean(KEY_LG_FORWARDS, true);
    }

    public void setLgVorwaerts(boolean forwards) {
        preferences.edit().putBoolean(KEY_LG_FORWARDS, forwards).apply();
    }

    public boolean isCyclic() {
        return true;
    }

    public boolean isResultByReferenceQuantity() {
        return false;
    }

    public double getAlpha() {
        return 0.05;
    }

    public double getTargetEpsilon() {
        return 0.05;
    }
}
