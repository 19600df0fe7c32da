package unnamed;

import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.FileVolume;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.util.Locale;

public abstract class VolumeSettings extends Settings2 {
    /**
     * createVolume fails only on creation; getMountedVolume and getVolume may also report an
     * unmounted volume.
     */
    public abstract FileVolume createVolume() throws CannotCreateVolumeException;

    public abstract FileVolume getMountedVolume() throws CannotCreateVolumeException, VolumeNotMountedException;

    public abstract String getName();

    public abstract FileVolume getVolume() throws CannotCreateVolumeException, VolumeNotMountedException;

    public abstract String getTitle();

    public abstract boolean isEditable();

    public abstract boolean isFinished();

    public abstract boolean isHidden();

    public abstract boolean isLocked();

    public abstract boolean isPrinted();

    public abstract boolean isRemovable();

    public abstract boolean isVisible();

    public abstract void setEditable(boolean editable);

    public abstract void setHidden(boolean hidden);

    public abstract void setIndex(int index);

    public abstract void setLocked(boolean locked);

    public abstract void setLocale(Locale locale);

    public abstract void setName(String name);

    public abstract void setPrinted(boolean printed);

    public abstract void setVisible(boolean visible);

    public abstract int getDepth();

    /**
     * Height and width are shorts, so they are limited to 32767; depth and index are ints.
     */
    public abstract short getHeight();

    public abstract int getIndex();

    public abstract Locale getLocale();

    public abstract short getWidth();

    public abstract void setDepth(int depth);

    public abstract void setHeight(short height);

    public abstract void setRemovable(boolean removable);

    public abstract void setWidth(short width);
}
