// Stand-in for R8-outlined string building of the compiled form under the renamed class app.drag.ErrorMessages:
// the short runs that several toString and message sites share.
package app.drag;

import java.util.Locale;

public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** builder.append(value).append(end).toString() */
    public static String closeWithFloat(StringBuilder builder, float value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** builder.append(value).append(end).toString() */
    public static String closeWithInt(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** prefix + value */
    public static String prefixed(String prefix, String value) {
        return prefix + value;
    }

    /** prefix + value.toLowerCase(locale) */
    public static String withLowerPrefix(String value, Locale locale, String what, String prefix) {
        return prefix + value.toLowerCase(locale);
    }

    /** prefix + value */
    public static String withPrefix(String prefix, String value) {
        return prefix + value;
    }

    /** new StringBuilder(message).append(value) */
    public static StringBuilder withValue(int value, String message) {
        return new StringBuilder(message).append(value);
    }
}
