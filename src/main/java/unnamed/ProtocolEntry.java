package unnamed;

import com.melmevel.database.c6.greendao.ProtocolEntryDB;

/**
 * A read-only view of one protocol entry row. The type is the ASCII code of the entry kind
 * ('0' = 48 is a timer stop); the timestamp is epoch milliseconds, 0 when none is stored.
 */
public class ProtocolEntry {
    private final ProtocolEntryDB entry;

    public ProtocolEntry(ProtocolEntryDB entry) {
        this.entry = entry;
    }

    public byte getType() {
        return entry.getType();
    }

    public long getTimestamp() {
        Long timestamp = entry.getTimestamp();
        return timestamp == null ? 0 : timestamp;
    }
}
