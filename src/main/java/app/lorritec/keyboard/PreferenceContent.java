/*
 * Holds the arguments of one LauncherUiKt.PracticeInputField call so the composer can replay it as
 * a two-argument lambda. The arguments are the text value, change callback, icon, enabled and
 * auto-focus flags, input action, label and change flags. Each invoke repeats the call with the
 * composer it is given.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;
import runtime.ComposerHandle;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PreferenceContent implements Function2 {
    public final TextFieldValue textDelegate;
    public final Function1 onChange;
    public final ImageVector icon;
    public final boolean enabled;
    public final boolean autoFocus;
    public final InputAction action;
    public final String label;
    public final int changedFlags;

    public PreferenceContent(TextFieldValue textDelegate, Function1 function1, ImageVector iconSpec, boolean z, boolean z2, InputAction inputAction, String str, int i) {
        this.textDelegate = textDelegate;
        this.onChange = function1;
        this.icon = iconSpec;
        this.enabled = z;
        this.autoFocus = z2;
        this.action = inputAction;
        this.label = str;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        ((Number) obj2).intValue();
        // The incoming int is dropped. The stored change flags get bit 1 set before spreadBits, so
        // 4 is sent as 5.
        LauncherUiKt.PracticeInputField(this.textDelegate, this.onChange, this.icon, this.enabled, this.autoFocus, this.action, this.label, composerHandle, ComposerUtil.spreadBits(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
