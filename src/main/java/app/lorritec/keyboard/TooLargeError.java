/*
 * An immutable pair of ints. equals and hashCode are both built from sizeKb and limitKb, so two
 * errors with the same numbers compare equal and hash alike, for example as keys in a HashMap.
 */
package app.lorritec.keyboard;

/**
 * Size of an item and the limit it exceeded, both in kilobytes.
 */
public final class TooLargeError {
    public final int sizeKb;
    public final int limitKb;

    public TooLargeError(int sizeKb, int limitKb) {
        this.sizeKb = sizeKb;
        this.limitKb = limitKb;
    }

    public final String toString() {
        return "TooLarge(sizeKb=" + this.sizeKb + ", limitKb=" + this.limitKb + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument also fails instanceof, so equals(null) returns false here.
        if (!(o instanceof TooLargeError)) {
            return false;
        }
        TooLargeError other = (TooLargeError) o;
        return this.sizeKb == other.sizeKb && this.limitKb == other.limitKb;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself. For example, sizeKb 600 and limitKb 512 give
        // 600 × 31 + 512 = 19112.
        return (Integer.hashCode(this.sizeKb) * 31) + Integer.hashCode(this.limitKb);
    }
}
