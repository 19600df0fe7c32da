/*
 * Holds two final values and defines equality and hash from both, with null values allowed.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object object) {
        boolean result;
        if (object instanceof Pair) {
            Pair<?, ?> other = (Pair<?, ?>) object;
            // ObjectsCompat.equals treats two nulls as equal, so Pair(null, x) equals another
            // Pair(null, x).
            if (ObjectsCompat.equals(other.first, this.first) && ObjectsCompat.equals(other.second, this.second)) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    public int hashCode() {
        Object value = this.first;
        int secondHash = 0;
        int firstHash;
        if (value == null) {
            firstHash = 0;
        } else {
            firstHash = value.hashCode();
        }

        value = this.second;
        if (value != null) {
            secondHash = value.hashCode();
        }

        // Null halves hash as 0; XOR makes swapped pairs of the same two values hash alike, which
        // equals still tells apart.
        return firstHash ^ secondHash;
    }

    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
