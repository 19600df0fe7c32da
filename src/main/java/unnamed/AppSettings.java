package unnamed;

import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.FileVolume;
import com.melmevel.datatransfer.VolumeNotMountedException;

import java.util.Locale;

public abstract class AppSettings {
    /**
     * createVolume fails only on creation; getMountedVolume and getVolume may also report an
     * unmounted volume.
     */
    public abstract FileVolume createVolume() throws CannotCreateVolumeException;

    public abstract FileVolume getMountedVolume() throws CannotCreateVolumeException, VolumeNotMountedException;

    public abstract String getImportFolderUri();

    public abstract FileVolume getVolume() throws CannotCreateVolumeException, VolumeNotMountedException;

    public abstract String getTitle();

    public abstract boolean isAnsichtButtons();

    public abstract boolean isFinished();

    public abstract boolean isMessenDurchAuswahl();

    public abstract boolean isLgRueckfragen();

    public abstract boolean isPrinted();

    public abstract boolean isRemovable();

    public abstract boolean isAnzeigeFZeit();

    public abstract void setAnsichtButtons(boolean ansichtButtons);

    public abstract void setMessenDurchAuswahl(boolean messenDurchAuswahl);

    public abstract void setHapticFeedback(int hapticFeedback);

    public abstract void setLgRueckfragen(boolean lgRueckfragen);

    public abstract void setLocale(Locale locale);

    public abstract void setImportFolderUri(String importFolderUri);

    public abstract void setPrinted(boolean printed);

    public abstract void setAnzeigeFZeit(boolean anzeigeFZeit);

    public abstract int getRMenuButtonHeight();

    /**
     * The Lg limits are shorts, so they are limited to 32767; the button height and the haptic
     * feedback are ints.
     */
    public abstract short getMinLg();

    public abstract int getHapticFeedback();

    public abstract Locale getLocale();

    public abstract short getMaxLg();

    public abstract void setRMenuButtonHeight(int rMenuButtonHeight);

    public abstract void setMinLg(short minLg);

    public abstract void setRemovable(boolean removable);

    public abstract void setMaxLg(short maxLg);
}
