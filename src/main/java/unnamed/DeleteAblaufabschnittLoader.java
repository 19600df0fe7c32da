package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;

/**
 * The loader that removes a work cycle element without values (or an empty row) from
 * the open study and numbers the following elements down by one. It reports the loading state as
 * ElementLoader does. The result is the old number of the last element moved, or -1 if none moved.
 */
public class DeleteAblaufabschnittLoader extends MelmevelLoader<Short> {
    /**
     * Static: the number of the element the last constructed loader deletes.
     */
    public static short elementNummer;

    public DeleteAblaufabschnittLoader(Context context, Bundle bundle) {
        super(context);
        elementNummer = bundle.getShort("element");
    }

    @Override
    public Short loadInBackground() {
        MelmevelLoader.setLoaderRunning(true);
        Intent intent = new Intent("loading_action").putExtra("working", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        _debugAsync();
        try {
            DatabaseAccess studie = ORTIMc6App.getC6Instance().getStudieService().getSession();
            short nummer = elementNummer;
            // A row without an element has nothing to delete; the following elements still move up.
            WorkCycleElement removed = studie.findElement(nummer);
            if (removed != null) removed.delete();
            // Ascending numbers, so each element moves onto the number just freed.
            short last = -1;
            for (WorkCycleElementDB element : studie.getTimestudy().getWorkCycleElements()) {
                if (element.getNumber() > nummer) {
                    last = element.getNumber();
                    new WorkCycleElement(element).setNumber((short) (last - 1));
                }
            }
            return last;
        } finally {
            intent = new Intent("loading_action").putExtra("working", false);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            MelmevelLoader.setLoaderRunning(false);
        }
    }
}
