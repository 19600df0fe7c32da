package unnamed;

/**
 * The data version of the study file: a major and a minor part, each
 * one unsigned byte in the file header.
 */
public class VersionNumber implements Comparable<VersionNumber> {

    private byte major;
    private byte minor;

    public VersionNumber() {
    }

    public VersionNumber(int major, int minor) {
        this.major = (byte) major;
        this.minor = (byte) minor;
    }

    public byte getMajor() {
        return major;
    }

    public void setMajor(byte major) {
        this.major = major;
    }

    public byte getMinor() {
        return minor;
    }

    public void setMinor(byte minor) {
        this.minor = minor;
    }

    /**
     * Orders by major, then minor, both read as unsigned bytes.
     */
    @Override
    public int compareTo(VersionNumber other) {
        int result = Integer.compare(major & 0xff, other.major & 0xff);
        return result != 0 ? result : Integer.compare(minor & 0xff, other.minor & 0xff);
    }

    @Override
    public String toString() {
        return (major & 0xff) + "." + (minor & 0xff);
    }
}
