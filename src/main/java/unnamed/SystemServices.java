/*
 * Typed lookups of Android system services. Each public getter null-checks the Context, asks it
 * for the service by name through one private helper and casts the result. When the service is
 * missing, the helper throws the checked SystemServiceException naming the service instead of
 * returning null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.DropBoxManager;
import android.telephony.TelephonyManager;

public final class SystemServices {
    /**
     * Holds no state; the static getters use it only to reach the private helper.
     */
    public static final SystemServices instance = new SystemServices();

    public static final class SystemServiceException extends Exception {
        public SystemServiceException(String message) {
            super(message);
        }
    }

    private SystemServices() {
    }

    public static final ActivityManager getActivityManager(Context context) throws SystemServiceException {
        ArgChecks.checkNotNull(context, "context");
        Object systemService = instance.getSystemService(context, "activity");
        // The cast relies on the platform returning an ActivityManager for the "activity" name.
        return (ActivityManager) systemService;
    }

    public static final DropBoxManager getDropBoxManager(Context context) throws SystemServiceException {
        ArgChecks.checkNotNull(context, "context");
        Object systemService = instance.getSystemService(context, "dropbox");
        return (DropBoxManager) systemService;
    }

    public static final TelephonyManager getTelephonyManager(Context context) throws SystemServiceException {
        ArgChecks.checkNotNull(context, "context");
        Object systemService = instance.getSystemService(context, "phone");
        return (TelephonyManager) systemService;
    }

    private final Object getSystemService(Context context, String name) throws SystemServiceException {
        Object systemService = context.getSystemService(name);
        if (systemService == null) {
            // The message ends with the requested service name, such as "phone".
            throw new SystemServiceException(ArgChecks.concat("Unable to load SystemService ", name));
        }
        return systemService;
    }
}
