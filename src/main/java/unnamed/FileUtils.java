/*
 * Stream and file helpers, plus conversion of a Storage Access Framework tree URI into a
 * file-system-style path. getPathFromTreeUri splits the tree's document id at colons into a volume
 * id and a sub-path. It then finds the volume's directory through StorageManager: the public API
 * from Android R, reflection on earlier releases, and nothing before Lollipop. It joins the two
 * parts and cuts the result to its last four segments. The copy and read helpers move data through
 * 1024-byte buffers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class FileUtils {

    public static void copyFile(File src, File dst) throws IOException {

        // The input is opened before the try, so a missing source throws with nothing to close; a
        // failure opening dst still closes the input in the finally block.
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            copyStream(in, out);
        } finally {
            // copyStream closes both only after a whole copy
            in.close();
            if (out != null) out.close();
        }


    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int readBytes = 0;

        // Any read result of 0 or less ends the loop, which includes -1 at end of stream.
        while ((readBytes = in.read(buffer)) > 0) {
            out.write(buffer, 0, readBytes);
        }

        // Both streams are flushed and closed here, so callers cannot go on using them after the
        // copy.
        out.flush();
        out.close();
        in.close();
    }

    /**
     * Get subpath in the specified tree
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreeDocumentSubPath(Uri treeUri) {

        // Example: a document id "primary:Music/Albums" gives "Music/Albums", and an id "primary"
        // with no colon gives File.separator.
        final String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");

        if (split.length >= 2 && split[1] != null)
            return split[1];

        return File.separator;
    }

    /**
     * List files in folder, creating the folder if needed
     */
    public static File[] listFilesInDir(String dir) {
        File dirFile = new File(dir);
        // The result of mkdirs is not checked; listFiles returns null when the path is not a
        // readable directory.
        dirFile.mkdirs();
        return dirFile.listFiles();
    }

    /**
     * Obtain File System path from document tree uri
     */

    public static String getPathFromTreeUri(Uri treeUri, Context context) {

        if (treeUri == null) {
            return null;
        }

        // A null root means no volume matched, the lookup failed, or the release is older than
        // Lollipop; the result is then the bare separator.
        String volumePath = getVolumeRoot(getTreeVolumeId(treeUri), context);

        if (volumePath == null) {
            return File.separator;
        }

        // Trailing separators are trimmed from both parts so that the join below puts exactly one
        // separator between them.
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }

        String documentPath = getTreeDocumentSubPath(treeUri);

        if (documentPath.endsWith(File.separator)) {
            documentPath = documentPath.substring(0, documentPath.length() - 1);
        }

        if (documentPath.length() > 0) {

            if (documentPath.startsWith(File.separator))
                volumePath += documentPath;
            else
                volumePath += File.separator + documentPath;
        }

        // Example: "/storage/emulated/0" joined with "Music/Albums" splits into six parts (""
        // first), so the loop starts at index 2 and gives "/emulated/0/Music/Albums/". A short
        // path such as "/storage" has two parts and is returned unchanged, without a trailing
        // separator.
        String[] pathList = volumePath.split(File.separator);
        String pathRelative = "";

        if (pathList.length > 4) {

            for (int i = pathList.length - 4; i < pathList.length; i++) {
                pathRelative += File.separator + pathList[i];
            }

            pathRelative += File.separator;
        } else {
            pathRelative = volumePath;
        }

        return pathRelative;
    }

    /**
     * Get volume id of the document tree
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreeVolumeId(Uri treeUri) {

        // split the actual path
        final String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");

        if (split.length > 0) {

            // The text before the first colon names the volume, such as "primary" or a volume
            // UUID.
            return split[0];
        }
        return null;
    }

    /**
     * Get root path of the volume with the given storage id.
     */
    private static String getVolumeRoot(String storageId, Context context) {

        // Returning null here makes getPathFromTreeUri fall back to the bare separator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getVolumeRootApi30(storageId, context);
        }

        return getVolumeRootLegacy(storageId, context);
    }

    private static String getVolumeRootLegacy(String storageId, Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // StorageManager.getVolumeList and the StorageVolume getters are called by reflection;
            // any exception in the lookup or the calls ends in null.
            Class< ?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getUuid = storageVolumeClazz.getMethod("getUuid");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
            Object result = getVolumeList.invoke(storageManager);

            String uuid;
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                uuid = (String) getUuid.invoke(storageVolumeElement);
                Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                // primary volume?
                if (primary && ("primary".equals(storageId) || "raw".equals(storageId))) {
                    return (String) getPath.invoke(storageVolumeElement);
                }

                // other volumes?
                if (uuid != null) {
                    if (uuid.equals(storageId)) {
                        return (String) getPath.invoke(storageVolumeElement);
                    }
                }
            }

            // not found.
            return null;
        } catch (Exception ex) {
            return null;
        }

    }

    @TargetApi(Build.VERSION_CODES.R)
    private static String getVolumeRootApi30(String storageId, Context context) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // The same matching rules as the reflective path, applied to the public StorageVolume
            // API.
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                if (volume.isPrimary() && ("primary".equals(storageId) || "raw".equals(storageId))) {
                    return volume.getDirectory().getPath();
                }

                // other volumes?
                String uuid = volume.getUuid();
                if (uuid != null) {
                    if (uuid.equals(storageId)) {
                        return volume.getDirectory().getPath();
                    }
                }
            }

            // not found.
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The whole stream is buffered in memory and decoded with the platform default charset; the
     * stream is left open for the caller.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }

        return new String(result.toByteArray());
    }
}
