package unnamed;

/**
 * Stand-in for the missing name cleaner of NameTextDialog: the name without surrounding blanks.
 */
public class NameSanitizer {
    public static String sanitize(String name) {
        return name.trim();
    }
}
