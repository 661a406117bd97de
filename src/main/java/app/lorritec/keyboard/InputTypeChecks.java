/*
 * Classifies Android EditorInfo input types and carries per-field flags. The two static checks
 * split inputType into its class bits (TYPE_MASK_CLASS) and variation bits (TYPE_MASK_VARIATION),
 * so flag bits such as TYPE_TEXT_FLAG_NO_SUGGESTIONS never affect their result. FieldPermissions
 * is an immutable holder of twelve booleans with value-based equals, hashCode and toString;
 * nothing here computes its flags.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;

public final class InputTypeChecks {

    /** Variation where TYPE_CLASS_TEXT marks a password (incl. the PIN variations). */
    public static boolean isPasswordInputType(int inputType) {
        // Variation values only mean something within a class: 0x10 is TYPE_TEXT_VARIATION_URI for
        // text but TYPE_NUMBER_VARIATION_PASSWORD for numbers, so each variation comparison below
        // is guarded by a class check.
        int variation = inputType & EditorInfo.TYPE_MASK_VARIATION;
        // Example: 0x81 (TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD) has class 1 and
        // variation 0x80, so it returns true here; 0x12 fails this branch and is matched by the
        // number test below.
        if ((inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT) {
            return variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    || variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        }
        // Number-class password variations (PIN/OTP entry).
        return (inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_NUMBER
                && variation == EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /** Email or URI variation of a text field. */
    public static boolean isUriOrEmailInputType(int inputType) {
        // Non-text classes return false early, which keeps a number field with variation 0x10 from
        // matching the URI variation.
        if ((inputType & EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT) {
            return false;
        }
        int variation = inputType & EditorInfo.TYPE_MASK_VARIATION;
        return variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                || variation == EditorInfo.TYPE_TEXT_VARIATION_URI;
    }

    /** Lexical-input permission flags of an edit field. */
    public static final class FieldPermissions {

        /**
         * Adding a field means updating the constructor, hashCode, toString and equals together,
         * or equal objects may hash or print differently.
         */
        public final boolean isPasswordOrPin;

        public final boolean isUriOrEmail;

        public final boolean isNoSuggestions;

        public final boolean isIncognito;

        public final boolean isProseEditor;

        public final boolean allowLiveTelex;

        public final boolean allowRetroactiveRewrite;

        public final boolean allowWordChaining;

        public final boolean allowShortcutsRead;

        public final boolean allowPersonalizationRead;

        public final boolean allowPersonalizationWrite;

        public final boolean allowAdaptiveTouchWrite;

        /**
         * All twelve parameters are booleans taken in field order, so swapped arguments still
         * compile; callers must match the order exactly.
         */
        public FieldPermissions(boolean isPasswordOrPin, boolean isUriOrEmail, boolean isNoSuggestions, boolean isIncognito, boolean isProseEditor, boolean allowLiveTelex, boolean allowRetroactiveRewrite, boolean allowWordChaining, boolean allowShortcutsRead, boolean allowPersonalizationRead, boolean allowPersonalizationWrite, boolean allowAdaptiveTouchWrite) {
            this.isPasswordOrPin = isPasswordOrPin;
            this.isUriOrEmail = isUriOrEmail;
            this.isNoSuggestions = isNoSuggestions;
            this.isIncognito = isIncognito;
            this.isProseEditor = isProseEditor;
            this.allowLiveTelex = allowLiveTelex;
            this.allowRetroactiveRewrite = allowRetroactiveRewrite;
            this.allowWordChaining = allowWordChaining;
            this.allowShortcutsRead = allowShortcutsRead;
            this.allowPersonalizationRead = allowPersonalizationRead;
            this.allowPersonalizationWrite = allowPersonalizationWrite;
            this.allowAdaptiveTouchWrite = allowAdaptiveTouchWrite;
        }

        /**
         * Only four flags have accessor methods; the other eight are read through their public
         * final fields.
         */
        public final boolean allowShortcutsRead() {
            return allowShortcutsRead;
        }

        public final boolean allowWordChaining() {
            return allowWordChaining;
        }

        public final boolean isNoSuggestions() {
            return isNoSuggestions;
        }

        public final boolean isProseEditor() {
            return isProseEditor;
        }

        @Override
        public int hashCode() {
            // Seeds with isPasswordOrPin's hash times 31, then feeds each following field in
            // declaration order through D1.p_2.a with 31, ending with allowPersonalizationWrite;
            // equals checks the same twelve fields, so equal objects hash alike.
            int result = D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(D1.p_2.a(
                    Boolean.hashCode(this.isPasswordOrPin) * 31, 31, this.isUriOrEmail), 31, this.isNoSuggestions),
                    31, this.isIncognito), 31, this.isProseEditor), 31, this.allowLiveTelex),
                    31, this.allowRetroactiveRewrite), 31, this.allowWordChaining), 31, this.allowShortcutsRead),
                    31, this.allowPersonalizationRead), 31, this.allowPersonalizationWrite);
            // The last field's hash is added directly instead of going through D1.p_2.a.
            return Boolean.hashCode(this.allowAdaptiveTouchWrite) + result;
        }

        @Override
        public String toString() {
            // Prints every field as name=value in declaration order; the final value and the
            // closing parenthesis are appended by J.p0_2.c.
            return J.p0_2.c(new StringBuilder("FieldPermissions(isPasswordOrPin=").append(this.isPasswordOrPin)
                    .append(", isUriOrEmail=").append(this.isUriOrEmail)
                    .append(", isNoSuggestions=").append(this.isNoSuggestions)
                    .append(", isIncognito=").append(this.isIncognito)
                    .append(", isProseEditor=").append(this.isProseEditor)
                    .append(", allowLiveTelex=").append(this.allowLiveTelex)
                    .append(", allowRetroactiveRewrite=").append(this.allowRetroactiveRewrite)
                    .append(", allowWordChaining=").append(this.allowWordChaining)
                    .append(", allowShortcutsRead=").append(this.allowShortcutsRead)
                    .append(", allowPersonalizationRead=").append(this.allowPersonalizationRead)
                    .append(", allowPersonalizationWrite=").append(this.allowPersonalizationWrite)
                    .append(", allowAdaptiveTouchWrite="), this.allowAdaptiveTouchWrite, ")");
        }

        /**
         * Field-by-field comparison that stops at the first difference; a null or
         * non-FieldPermissions argument fails the instanceof test and yields false.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FieldPermissions)) {
                return false;
            }
            FieldPermissions that = (FieldPermissions) other;
            if (this.isPasswordOrPin != that.isPasswordOrPin) {
                return false;
            }
            if (this.isUriOrEmail != that.isUriOrEmail) {
                return false;
            }
            if (this.isNoSuggestions != that.isNoSuggestions) {
                return false;
            }
            if (this.isIncognito != that.isIncognito) {
                return false;
            }
            if (this.isProseEditor != that.isProseEditor) {
                return false;
            }
            if (this.allowLiveTelex != that.allowLiveTelex) {
                return false;
            }
            if (this.allowRetroactiveRewrite != that.allowRetroactiveRewrite) {
                return false;
            }
            if (this.allowWordChaining != that.allowWordChaining) {
                return false;
            }
            if (this.allowShortcutsRead != that.allowShortcutsRead) {
                return false;
            }
            if (this.allowPersonalizationRead != that.allowPersonalizationRead) {
                return false;
            }
            if (this.allowPersonalizationWrite != that.allowPersonalizationWrite) {
                return false;
            }
            return this.allowAdaptiveTouchWrite == that.allowAdaptiveTouchWrite;
        }
    }
}
