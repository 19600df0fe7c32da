package unnamed;

import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.FileVolume;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.util.Locale;

/**
 * Forwards to two settings objects fetched lazily from SettingsProvider and kept for the life of
 * this instance. Several setters write a field that a differently named getter reads; each pair is
 * noted at the setter.
 */
public class VolumeSettings2 {
    private VolumeSettings mainSettings;
    private VolumeInfo volumeSettings;

    private VolumeSettings getMainSettings() {
        if (this.mainSettings == null) {
            this.mainSettings = SettingsProvider.getMainSettings();
        }
        return this.mainSettings;
    }

    private VolumeInfo getVolumeSettings() {
        if (this.volumeSettings == null) {
            this.volumeSettings = SettingsProvider.getVolumeInfo();
        }
        return this.volumeSettings;
    }

    /**
     * Writes the same field that isRemovable reads.
     */
    public void setAutoMount(boolean value) {
        getMainSettings().setLocked(value);
    }

    public void setVolumeWritable(boolean value) {
        getVolumeSettings().setWritable(value);
    }

    /**
     * Read back by isSticky.
     */
    public void setHidden(boolean value) {
        getMainSettings().setHidden(value);
    }

    public void setLocale(Locale value) {
        getMainSettings().setLocale(value);
    }

    /**
     * Read back by getPriority.
     */
    public void setBufferSize(short value) {
        getMainSettings().setWidth(value);
    }

    /**
     * Read back by isLocked.
     */
    public void setSecure(boolean value) {
        getMainSettings().setRemovable(value);
    }

    /**
     * Read back by getMode.
     */
    public void setMaxRetries(short value) {
        getMainSettings().setHeight(value);
    }

    /**
     * Read back by getCount.
     */
    public void setTimeout(int value) {
        getMainSettings().setDepth(value);
    }

    /**
     * Read back by getLabel.
     */
    public void setDirectory(String value) {
        getMainSettings().setName(value);
    }

    public double getVolumeCapacity() {
        return getVolumeSettings().getCapacity();
    }

    public boolean isMounted() {
        return getMainSettings().isEditable();
    }

    public boolean isReadable() {
        return getMainSettings().isVisible();
    }

    public boolean isEjectable() {
        return getMainSettings().isPrinted();
    }

    public int getIndex() {
        return getMainSettings().getIndex();
    }

    public String getLabel() {
        return getMainSettings().getName();
    }

    /**
     * The folder the studies are imported from, a document tree URI; it is the directory that
     * setDirectory stores and getLabel reads. Null until a folder is chosen.
     */
    public String getImportVolumeUri() {
        return getLabel();
    }

    public void setImportVolumeUri(String value) {
        setDirectory(value);
    }

    public boolean isRemovable() {
        return getMainSettings().isLocked();
    }

    public boolean isVolumeEmpty() {
        return getVolumeSettings().isEmpty();
    }

    public Locale getLocale() {
        return getMainSettings().getLocale();
    }

    public short getPriority() {
        return getMainSettings().getWidth();
    }

    public boolean isSticky() {
        return getMainSettings().isHidden();
    }

    public short getMode() {
        return getMainSettings().getHeight();
    }

    public boolean isReady() {
        return getVolumeSettings().isReady();
    }

    public boolean isFormatted() {
        return getVolumeSettings().isFormatted();
    }

    public int getCount() {
        return getMainSettings().getDepth();
    }

    public FileVolume getVolume() throws CannotCreateVolumeException, VolumeNotMountedException {
        return getMainSettings().getMountedVolume();
    }

    public String getPath() {
        return getMainSettings().getTitle();
    }

    public double getTotalSpace() {
        return getVolumeSettings().getTotalSpace();
    }

    public boolean isLocked() {
        return getMainSettings().isRemovable();
    }

    public boolean isBusy() {
        return getMainSettings().isFinished();
    }

    /**
     * Read back by isMounted.
     */
    public void setSkipChecks(boolean value) {
        getMainSettings().setEditable(value);
    }

    /**
     * Read back by isReadable.
     */
    public void setForced(boolean value) {
        getMainSettings().setVisible(value);
    }

    /**
     * Read back by isEjectable.
     */
    public void setAsync(boolean value) {
        getMainSettings().setPrinted(value);
    }

    /**
     * Read back by getIndex.
     */
    public void setRetryCount(int value) {
        getMainSettings().setIndex(value);
    }
}
