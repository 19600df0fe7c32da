package unnamed;

/**
 * The constants of the app: the identifier at the start of a study file and the data versions.
 * These are plain values chosen for this project; a file written with other values is refused as
 * another file type.
 */
public class AppDefaults {

    /** The first bytes of every study file. */
    public static final byte[] fileIdentifier = { 'O', 'C', '6', ' ', 'S', 'T', 'U', 'D', 'Y', ' ', 'F', 'I', 'L', 'E' };

    /** The highest data version the import reads. */
    public static final VersionNumber maxDataVersion = new VersionNumber(1, 0);

    /** The lowest data version the import reads. */
    public static final VersionNumber minDataVersion = new VersionNumber(1, 0);

    /** The data version the export writes. */
    public static final VersionNumber exportDataVersion = new VersionNumber(1, 0);

    /** The number of random filler bytes between the header and the seed. */
    public static final int fillerSize = 16;
}
