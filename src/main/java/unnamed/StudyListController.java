/*
 * Keeps at most one open DatabaseAccess session for a study list element, together with the
 * preference service. openStandard and openAlternative close any current session, open a new one
 * for the element's identifier and run the chosen open step. closeSession stops and closes the
 * session and clears the field. Many other methods read through the session field directly, so
 * they need isOpen() to be true first.
 */
package unnamed;

import com.melmevel.c6.service.StudienlistElement;

public class StudyListController {
    /**
     * Null until an open succeeds, and null again after closeSession or a failed open.
     */
    private DatabaseAccess session;
    private EinstellungenService preferences;

    public StudyListController(EinstellungenService preferences) { this.preferences = preferences; }

    public void setName(String name) {
        session.setName(name);
    }

    public void setText(String text) {
        session.setText(text);
    }

    public void startSession() {
        if(session.isRunning()) {
            // Passes the current time and the preference flag isAnzeigeFZeit to the session.
            session.start(new Timestamp(), preferences.isAnzeigeFZeit());
        }
    }

    protected int openElement(StudienlistElement element, boolean alternative) {
        // Any previous session is stopped and closed before the new one replaces it.
        closeSession();
        session = new DatabaseAccess(element.getIdentifier());
        session.open();
        int result = alternative ? session.openAlternative() : session.openStandard();
        // A non-zero result means the open step failed; the session is closed and cleared, and the
        // code is still returned to the caller.
        if (result!=0) closeSession();
        return result;
    }

    public int openStandard(StudienlistElement element) {
        return openElement(element, false);
    }

    public int openAlternative(StudienlistElement element) {
        return openElement(element, true);
    }

    public boolean closeSession() {
        boolean available = session!=null;
        if (available) {
            // A running session is stopped before it is closed.
            if (session.isRunning()) session.stop();
            session.close();
            session = null;
        }
        // True only when there was a session to close.
        return available;
    }

    public String nameOf(WorkCycleElement element) {
        // A null element maps to an empty name, as in textAt; valueCountOf maps it to 0.
        return element==null ? "" : element.getName();
    }

    public String nameAt(short itemId) {
        // An unknown id gives "" rather than null, through nameOf.
        return nameOf(session.findElement(itemId));
    }

    public String textAt(short itemId) {
        WorkCycleElement element = session.findElement(itemId);
        return element==null ? "" : element.getText();
    }

    public int valueCountOf(WorkCycleElement element) {
        return element==null ? 0 : element.size();
    }

    boolean isAnzeigeFZeit() {
        return preferences.isAnzeigeFZeit();
    }

    public WorkCycleElement firstItem() {
        // Item ids start at 1, so this is the first item, or null when it is absent.
        return session.findElement((short) 1);
    }

    String getImportFolderUri() {
        return preferences.getImportFolderUri();
    }

    public boolean isLgVorwaerts() {
        return session.isLgVorwaerts();
    }

    public DatabaseAccess getSession() {
        return session;
    }

    public String getName() {
        return session.getName();
    }

    public String getFileName() {
        return session.getFileName();
    }

    public TimeInterval getTimeInterval() {
        return session.getTimeInterval();
    }

    public boolean hasMesswerte(short itemId) {
        WorkCycleElement element = session.findElement(itemId);
        // A missing item counts as having no Messwerte.
        return element!=null && element.hasEntries();
    }

    public boolean isOpen() {
        return session!=null;
    }

    public boolean hasNoMesswerte(short itemId) {
        return !hasMesswerte(itemId);
    }

    public boolean isCyclic(WorkCycleElement element) {
        // Without an element, the study's cyclic default is used.
        return element==null ? session.isCyclic() : element.isCyclic();
    }

    public boolean hasNoMesswert() {
        // Checks the session as a whole rather than a single item.
        return session.getFirstMesswert()==null;
    }

    public boolean hasItem(short itemId) {
        return session.findElement(itemId)!=null;
    }

    public void setLgVorwaerts(boolean forwards) {
        session.setLgVorwaerts(forwards);
    }

    // Item ids are 1-based, indices 0-based.
    public int toIndex(short itemId) {
        // Example: item id 1 gives index 0.
        return itemId-1;
    }

    public short toItemId(int index) {
        // The short cast wraps, so index 32767 gives item id -32768.
        return (short) (index+1);
    }
}
