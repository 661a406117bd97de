/*
 * Closed set of three outcomes of EntityMemoryCipher.open: Opened carries the decrypted bytes, and
 * two singleton failure states are compared by type.
 */
package app.entity;

/** Outcome of [EntityMemoryCipher.open]. */
public interface OpenResult {
    final class Opened implements OpenResult {
        /**
         * Holds the output of the decrypting doFinal in open, that is, the bytes originally passed
         * to seal.
         */
        public final byte[] ciphertext;

        public Opened(byte[] ciphertext) {
            this.ciphertext = ciphertext;
        }
    }

    /** The keystore or the key could not be read, or decryption failed for another reason. */
    final class KeyUnavailable implements OpenResult {
        /**
         * Shared instance; equals also accepts any other KeyUnavailable object, so checking by
         * equals or by type gives the same answer.
         */
        public static final OpenResult.KeyUnavailable INSTANCE = new OpenResult.KeyUnavailable();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenResult.KeyUnavailable)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Fixed constant, consistent with equals treating every instance as equal.
            return -939520857;
        }

        @Override
        public final String toString() {
            return "KeyUnavailable";
        }
    }

    /** Too short, wrong header, missing key, or failed authentication. */
    final class Corrupt implements OpenResult {
        /**
         * Shared instance; equals accepts any Corrupt object, matching a type check.
         */
        public static final OpenResult.Corrupt INSTANCE = new OpenResult.Corrupt();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenResult.Corrupt)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Fixed constant, so equal instances always hash alike.
            return -1105458537;
        }

        @Override
        public final String toString() {
            return "Corrupt";
        }
    }
}
