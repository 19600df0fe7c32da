package unnamed;

/**
 * The name cleaner of NameTextDialog: the name without surrounding blanks.
 */
public class NameSanitizer {
    public static String sanitize(String name) {
        return name.trim();
    }
}
