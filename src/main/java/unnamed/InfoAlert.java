package unnamed;

import com.melmevel.android.support.v4.alert.AcknowledgeAlert;

/**
 * Stand-in for the missing InfoAlert: the project's AcknowledgeAlert with a message.
 */
public class InfoAlert extends AcknowledgeAlert {
    public static InfoAlert newInstance(String message) {
        return (InfoAlert) prepareWithMessage(new InfoAlert(), message);
    }
}
