package unnamed;

import com.melmevel.android.c6.ORTIMc6App;
import com.melmevel.android.database.DBIdentifier;
import com.melmevel.c6.service.StudienlistElement;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.database.c6.greendao.WorkCycleElementDB;
import com.melmevel.database.c6.service.TimestudyDBService;
import com.melmevel.database.c6.service.WorkCycleElementDBService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The study management (Studienverwaltung) over the studies in the database, which ORTIMc6App
 * hands out through getStudienverwaltungService. Creating, copying and deleting write to the
 * database at once; the study list is a cache that saveStudien brings in line with the database,
 * so the callers call saveStudien after a change (deleteStudie also runs on a loader thread).
 */
public class StudienverwaltungService {
    private final StudienList studienList = new StudienList();
    private boolean loaded = false;

    /**
     * The studies in name order, loaded on first use.
     */
    public StudienList getStudienList() {
        if (!loaded) saveStudien();
        return studienList;
    }

    /**
     * Every change is already in the database; this reloads the cached list from it, in place, so
     * that a list adapter holding it sees the change.
     */
    public void saveStudien() {
        List<StudienlistElement> elements = new ArrayList<StudienlistElement>();
        for (TimestudyDB timestudy : TimestudyDBService.getInstance().listTimestudies()) {
            elements.add(new StudienlistElement(timestudy.getName(), new DBIdentifier(timestudy.getId())));
        }
        Collections.sort(elements);
        studienList.clear();
        for (StudienlistElement element : elements) {
            studienList.add(element);
        }
        loaded = true;
    }

    /**
     * Names are compared ignoring case.
     */
    public boolean containsStudie(String name) {
        return getStudienList().indexOf(name) >= 0;
    }

    /**
     * Nothing reads the current study back, so none is kept.
     */
    public void setCurrentStudie(StudienlistElement studie) {
    }

    /**
     * A new study without work cycle elements, with the defaults for new studies from the
     * settings (Lg forwards, cyclic, result by reference quantity, alpha, target epsilon) and the
     * time unit HM.
     */
    public StudienlistElement createStudie(String name, String text) {
        StudyDefaults defaults = SettingsProvider.getStudyDefaults();
        long id = TimestudyDBService.getInstance().createTimestudy(name, text, defaults.isLgVorwaerts(), defaults.isCyclic(),
                defaults.isResultByReferenceQuantity(), defaults.getAlpha(), defaults.getTargetEpsilon(), TimeInterval.HM.name());
        return new StudienlistElement(name, new DBIdentifier(id));
    }

    /**
     * Skeleton copy (Gerüstkopie): a new study with the settings of the source study and a copy
     * of each of its work cycle elements (number, name, text, cyclic flag, result by reference
     * quantity, ZB), but no measured values or protocol.
     */
    public StudienlistElement copyStudie(StudienlistElement source, String name, String text) {
        TimestudyDB sourceStudy = TimestudyDBService.getInstance().getTimestudy(source.getIdentifier().getKey());
        long id = TimestudyDBService.getInstance().copyTimestudy(name, text, sourceStudy);
        TimestudyDB copy = TimestudyDBService.getInstance().getTimestudy(id);
        for (WorkCycleElementDB element : sourceStudy.getWorkCycleElements()) {
            long elementId = WorkCycleElementDBService.getInstance().createWorkCycleElement(element.getNumber(),
                    element.getCyclic(), element.getResultByReferenceQuantity(), copy);
            new WorkCycleElement(elementId).copyFrom(new WorkCycleElement(element));
        }
        return new StudienlistElement(name, new DBIdentifier(id));
    }

    public void deleteStudie(StudienlistElement studie) {
        TimestudyDBService.getInstance().deleteTimestudy(studie.getIdentifier());
    }

    /**
     * Opens the study in the app's StudyListController for the time recording screen; runs on the
     * loader thread. True when it is open.
     */
    public Boolean loadElement(StudienlistElement studie) {
        return ORTIMc6App.getC6Instance().getStudieService().openStandard(studie) == 0;
    }
}
