/*
 * Keeps key/value pairs in parallel arrays ordered by System.identityHashCode of the key, and
 * matches keys with ==. a binary-searches that order and, on a miss, encodes the insertion point.
 * b uses that result either to overwrite a value or to shift both arrays open, doubling them when
 * full, so keys[i] and values[i] stay paired.
 */
package R;

/**
 * Map keyed by object identity; keys are kept sorted by identity hash code.
 */
public final class IdentityArrayMap<Key, Value> {
    /**
     * Number of live entries; slots at size and above are spare capacity.
     */
    public int size;
    public Object[] keys = new Object[16];
    public Object[] values = new Object[16];

    /**
     * Returns the key's index, or -(insertionPoint + 1) on a miss; an empty map gives -1, which
     * means insert at 0.
     */
    public final int a(Object key) {
        int searchIdentityHash = System.identityHashCode(key);
        int low = 0;
        int high = size - 1;
        Object[] entries = keys;
        while (low <= high) {
            // The unsigned shift halves the sum without going negative even if high + low
            // overflows int.
            int mid = (high + low) >>> 1;
            Object midVal = entries[mid];
            int midValIdentityHash = System.identityHashCode(midVal);
            if (midValIdentityHash < searchIdentityHash) {
                low = mid + 1;
            }
            else if (midValIdentityHash > searchIdentityHash) {
                high = mid - 1;
            }
            else {
                if (key == midVal) {
                    return mid; // key found
                }
                // step outward from mid (both directions) while identity hashes match
                int size = this.size;
                int negOffset;
                for (negOffset = mid - 1; negOffset > -1; negOffset--) {
                    Object other = entries[negOffset];
                    if (other == key) return negOffset;
                    if (System.identityHashCode(other) != searchIdentityHash) break;
                }
                int posOffset = mid + 1;
                while (posOffset < size) {
                    Object other = entries[posOffset];
                    if (other == key) return posOffset;
                    if (System.identityHashCode(other) != searchIdentityHash) break;
                    posOffset++;
                }
                // A miss inside a run of colliding hashes inserts just after the run's last
                // element.
                return -(posOffset + 1); // insertion point
            }
        }
        return -(low + 1); // insertion point
    }

    public final void b(P.s0_2 key, R.b_2 value) {
        Object[] keys = this.keys;
        Object[] values = this.values;
        int size = this.size;
        int index = a(key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // overflow
        boolean isOverflow = size == keys.length;
        if (isOverflow) {
            Object[] newKeys = new Object[size * 2];
            Object[] newValues = new Object[size * 2];

            index = -(index + 1); // convert to insertion point
            // new keys array
            p0.c_2.s(keys, newKeys, index + 1, index, size);
            p0.c_2.u(keys, newKeys, 0, index, 6);
            newKeys[index] = key;
            this.keys = newKeys;
            // new values array
            p0.c_2.s(values, newValues, index + 1, index, size);
            p0.c_2.u(values, newValues, 0, index, 6);
            newValues[index] = value;
            values = newValues;
            this.values = values;
            this.size++;
        }
        else {
            index = -(index + 1); // convert to insertion point
            // new keys array
            p0.c_2.s(keys, keys, index + 1, index, size);
            keys[index] = key;
            // new values array
            p0.c_2.s(values, values, index + 1, index, size);
            values[index] = value;
            this.size++;
        }
    }
}
