package unnamed;

import com.melmevel.android.support.v4.alert.AcknowledgeAlert;

/**
 * The project's AcknowledgeAlert with a message, and with a
 * request code when its result is wanted.
 */
public class ErrorDialog extends AcknowledgeAlert {
    public static ErrorDialog newInstance(String message) {
        return (ErrorDialog) prepareWithMessage(new ErrorDialog(), message);
    }

    public static ErrorDialog newInstance(int requestCode, String message) {
        return (ErrorDialog) prepareWithCode(new ErrorDialog(), requestCode, message);
    }
}
