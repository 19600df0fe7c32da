package unnamed;

import com.melmevel.database.c6.greendao.ProtocolEntryDB;

public class ProtocolEntryList extends TypedList<ProtocolEntry> {

    public ProtocolEntryList(DatabaseAccess databaseAccess) {
        // Builds one entry per loaded database record, in the order getProtocolEntries returns
        // them.
        for (final ProtocolEntryDB protocolEntryDB : databaseAccess.getTimestudy().getProtocolEntries()) {
            add(new ProtocolEntry(protocolEntryDB));
        }
    }

    @Override
    protected ProtocolEntry getItem(int index) {
        return get(index);
    }

    public void removeEntry(ProtocolEntry protocolEntry) {
        remove(protocolEntry);
    }

}
