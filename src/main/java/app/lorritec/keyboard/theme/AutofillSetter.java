/*
 * Sets a Compose host view's important-for-autofill flag to the value 1.
 */
package app.lorritec.keyboard.theme;

import platform.ComposeHostView;

public final class AutofillSetter {
    public static void markImportantForAutofill(ComposeHostView composeHostView) {
        composeHostView.setImportantForAutofill(1);
    }
}
