package unnamed;

import com.melmevel.android.support.v4.alert.AcknowledgeAlert;

/**
 * The project's AcknowledgeAlert with a message.
 */
public class InfoDialog extends AcknowledgeAlert {
    public static InfoDialog newInstance(String message) {
        return (InfoDialog) prepareWithMessage(new InfoDialog(), message);
    }
}
