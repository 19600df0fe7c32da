/*
 * Background loader that loads one list element through the application's study service and
 * returns the Boolean result. While it runs, it sets the shared loader-running flag. It sends
 * local "loading_action" broadcasts with "working" true and then false, so listeners see both
 * edges even when the load throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.c6.service.StudienlistElement;

public class ElementLoader extends MelmevelLoader<Boolean> {
    /**
     * The element this loader loads.
     */
    public StudienlistElement pendingElement;

    public ElementLoader(Context context, Bundle bundle) {
        super(context);
        // Taken from the "element" extra; if that extra is missing this stays null and is passed
        // to loadElement unchanged.
        pendingElement = bundle.getParcelable("element");
    }

    @Override
    public Boolean loadInBackground() {
        MelmevelLoader.setLoaderRunning(true);
        // Tell listeners that loading has started; the finally block reports its end.
        Intent intent = new Intent("loading_action").putExtra("working", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        _debugAsync();
        try {
            return ORTIMc6App.getC6Instance().getStudienverwaltungService().loadElement(pendingElement);
        } finally {
            // A new Intent is built for the end signal rather than reusing the start one.
            intent = new Intent("loading_action").putExtra("working", false);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            MelmevelLoader.setLoaderRunning(false);
        }
    }
}
