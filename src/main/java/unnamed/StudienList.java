package unnamed;

import com.melmevel.c6.service.StudienlistElement;

/**
 * The study list of StudienverwaltungService. indexOf(String) finds a study by name,
 * ignoring case like containsStudie, so a name that containsStudie reports always has an index.
 */
public class StudienList extends TypedList<StudienlistElement> {

    public int indexOf(String name) {
        for (int index = 0; index < size(); index++) {
            if (get(index).getName().equalsIgnoreCase(name)) {
                return index;
            }
        }
        return -1;
    }
}
