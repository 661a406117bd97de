/*
 * Returns the framework's DigitsKeyListener for the given sign and decimal flags, passing a null
 * locale.
 */
package app.lorritec.keyboard;

import android.text.method.DigitsKeyListener;

public final class DigitsKeyListenerFactory {
    public static DigitsKeyListener createDigitsKeyListener(boolean allowSign, boolean allowDecimal) {
        return DigitsKeyListener.getInstance(null, allowSign, allowDecimal);
    }
}
