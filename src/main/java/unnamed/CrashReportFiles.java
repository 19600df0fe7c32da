package unnamed;

import com.melmevel.android.application.MelmevelApplication;
import com.melmevel.datatransfer.CannotCreateVolumeException;
import com.melmevel.datatransfer.VolumeNotMountedException;

import org.acra.ACRAConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The report files CrashReportSender stores in the
 * app's files folder. Names are relative to that folder; move copies them to the export folder (the
 * app's folder on external storage) and deletes them here.
 */
public class CrashReportFiles {

    private static File getDirectory() {
        return MelmevelApplication.getInstance().getApplicationContext().getFilesDir();
    }

    public static String[] getReportFileNames() {
        String[] names = getDirectory().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(ACRAConstants.REPORTFILE_EXTENSION);
            }
        });
        return names == null ? new String[0] : names;
    }

    public static void deleteReports() {
        for (String name : getReportFileNames()) {
            new File(getDirectory(), name).delete();
        }
    }

    /**
     * On failure the reason is appended to errorMessage and false is returned.
     */
    public static boolean moveReports(StringBuffer errorMessage) {
        try {
            File folder = new File(SettingsProvider.getMainSettings().getVolume().getVolume());
            for (String name : getReportFileNames()) {
                File source = new File(getDirectory(), name);
                InputStream input = new FileInputStream(source);
                OutputStream output = new FileOutputStream(new File(folder, name));
                try {
                    byte[] buffer = new byte[4096];
                    int readBytes;
                    while ((readBytes = input.read(buffer)) > 0) {
                        output.write(buffer, 0, readBytes);
                    }
                } finally {
                    input.close();
                    output.close();
                }
                source.delete();
            }
            return true;
        } catch (CannotCreateVolumeException | VolumeNotMountedException | IOException e) {
            errorMessage.append(e.getMessage());
            return false;
        }
    }
}
