/*
 * Reads and writes a versioned parcelable on an Android Parcel, framing each field as an int
 * length, an int field id, then its data. Writing opens a field with w, which first closes the
 * previous field through a; a then back-patches the length placeholder using the position saved in
 * mPositionLookup. Reading finds a field with m, which hops from frame to frame by their lengths,
 * and the typed read methods then consume that field's data.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import unnamed.CacheMap;

class b extends a {
    private final Parcel mParcel;
    private final SparseIntArray mPositionLookup = new SparseIntArray();
    private final int mEnd;
    private final int mOffset;
    private final String mPrefix;
    private int mCurrentField = -1;
    private int mCur = 0;
    private int mFieldId = -1;

    b( Parcel p) {
        // Reads from the parcel's current position up to its data size, with an empty prefix and
        // fresh caches.
        this(p, p.dataPosition(), p.dataSize(), "", new CacheMap<String, Method>(), new CacheMap<String, Method>(),
                new CacheMap<String, Class>());
    }

    private b(Parcel p, int offset, int end, String prefix,
                       CacheMap<String, Method> readCache, CacheMap<String, Method> writeCache,
                       CacheMap<String, Class> parcelCache) {
        super(readCache, writeCache, parcelCache);
        mParcel = p;
        mOffset = offset;
        mEnd = end;
        mCur = mOffset;
        mPrefix = prefix;
    }

    @Override
    protected a b() {
        // The child starts at the parcel's current position and ends where the field last found by
        // m ends (mCur), or at this object's end if no field was found yet.
        return new b(mParcel, mParcel.dataPosition(),
                mCur == mOffset ? mEnd : mCur, mPrefix + "  ", a, b,
                c);
    }

    @Override
    public boolean g() {
        return mParcel.readInt() != 0;
    }

    @Override
    public byte[] i() {
        int len = mParcel.readInt();
        // The -1 length that A writes for null comes back as null.
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        mParcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    protected CharSequence k() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }

    @Override
    public boolean m(int fieldId) {
        while (mCur < mEnd) {
            if (mFieldId == fieldId) {
                return true;
            } else if (String.valueOf(mFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                // We've already passed the desired field then.
                return false;
            }
            // Example: a frame at 40 with length 16 and id 3 sets mFieldId to 3, moves mCur to 56
            // and leaves the parcel at that field's data.
            mParcel.setDataPosition(mCur);
            int size = mParcel.readInt();
            mFieldId = mParcel.readInt();
            mCur += size;
        }
        // At the end, this is true only if the last frame read has the requested id.
        return mFieldId == fieldId;
    }

    @Override
    public int o() {
        return mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T q() {
        return mParcel.readParcelable(b.class.getClassLoader());
    }

    @Override
    public String s() {
        return mParcel.readString();
    }


    @Override
    public void w(int fieldId) {
        a();
        mCurrentField = fieldId;
        mPositionLookup.put(mCurrentField, mParcel.dataPosition());
        E(0); // We don't know the length yet, so write a dummy.
        E(fieldId);
    }


    @Override
    public void y(boolean val) {
        mParcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void A(byte[] b) {
        if (b != null) {
            mParcel.writeInt(b.length);
            mParcel.writeByteArray(b);
        } else {
            mParcel.writeInt(-1);
        }
    }

    @Override
    protected void C(CharSequence val) {
        TextUtils.writeToParcel(val, mParcel, 0);
    }

    @Override
    public void E(int val) {
        mParcel.writeInt(val);
    }


    @Override
    public void G(Parcelable p) {
        mParcel.writeParcelable(p, 0);
    }

    @Override
    public void I(String val) {
        mParcel.writeString(val);
    }

    @Override
    public void a() {
        // mCurrentField is -1 until w first runs, so nothing is patched before the first field.
        if (mCurrentField >= 0) {
            int position = mPositionLookup.get(mCurrentField);
            int dataPosition = mParcel.dataPosition();
            mParcel.setDataPosition(position);
            // The length counts from the placeholder, header included: a field opened at 100 whose
            // data ends at 124 gets 24, which m adds to reach the next frame.
            mParcel.writeInt(dataPosition - position);
            mParcel.setDataPosition(dataPosition);
        }
    }
}
