package unnamed;

/**
 * Stand-in: the name under which DatabaseService asks SettingsProvider for the main settings.
 */
public class VolumeManager extends SettingsProvider {

    public static VolumeSettings getCurrentSettings() {
        return getMainSettings();
    }
}
