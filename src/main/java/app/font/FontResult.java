/*
 * Outcome of a font load, exposed as a Compose State holding the loaded value plus a success flag.
 * FontFamilyResolverImpl caches only results whose isSuccess is true.
 */
package app.font;

import androidx.compose.runtime.State;

public interface FontResult extends State<Object> {
    boolean isSuccess();

    final class LoadedFontResult implements FontResult {
        public final Object value;
        public final boolean success;

        /**
         * Both fields are final, so one instance always reports the same value reference and flag.
         */
        public LoadedFontResult(Object value, boolean success) {
            this.value = value;
            this.success = success;
        }

        @Override
        public final Object getValue() {
            return this.value;
        }

        @Override
        public final boolean isSuccess() {
            return this.success;
        }
    }
}
