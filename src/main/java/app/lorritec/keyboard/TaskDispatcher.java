/*
 * A two-argument Function that picks one of two behaviours by index. Index 0 posts a Runnable on a
 * Handler. Any other index runs a text command through an InputController and returns a Boolean
 * saying whether it was handled.
 */
package app.lorritec.keyboard;

import android.os.Handler;
import android.os.SystemClock;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;

public final class TaskDispatcher implements Function2 {
    public final int index;
    public final Object receiver;

    public TaskDispatcher(int index, Object receiver) {
        this.index = index;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object result;
        int n = this.index;
        boolean handled = false;
        switch (n) {
            default: {
                InputController controller = (InputController)this.receiver;
                String command = (String)p1;
                SuggestionMeta meta = (SuggestionMeta)p2;
                // The result is false when the controller is locked or closing, when the parse
                // gives anything but DictionaryAction.Word, when the remainder is blank (as with
                // "raw:  "), or when executeRawCommand returns false.
                if (!controller.inputLocked && !controller.closing) {
                    DictionaryAction parsed = DictionaryAction.Companion.parse(command);
                    // Text commands may carry a "raw:" prefix that is stripped before execution
                    if (parsed instanceof DictionaryAction.Word) {
                        String rawText = StringsKt.removePrefix(((DictionaryAction.Word)parsed).getText(), "raw:");
                        if (!StringsKt.isBlank(rawText) && controller.executeRawCommand(rawText, meta)) {
                            handled = true;
                        }
                    }
                }
                result = handled;
                break;
            }
            case 0: {
                Runnable runnable = (Runnable)p2;
                long l = SystemClock.uptimeMillis();
                ((Handler)this.receiver).postAtTime(runnable, p1, l);
                result = kotlin.Unit.INSTANCE;
            }
        }
        return result;
    }
}
