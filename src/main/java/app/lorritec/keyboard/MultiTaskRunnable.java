/*
 * Runs one of three actions, chosen by kind; owner and the two args are cast differently in each
 * case. Kind 0 reads a raw text resource and stores it in a state holder. Kind 1 sends a
 * RestoreAll step built from a string to InputController.handleKey. Any other kind applies a bar
 * emphasis to a theme spec and passes the new spec to a callback. A wrong kind for the stored
 * objects fails with ClassCastException.
 */
package app.lorritec.keyboard;

import app.entity.ActionHandler;

import android.content.Context;

import app.lorritec.keyboard.theme.BarEmphasis;
import app.lorritec.keyboard.theme.ThemeSpec;
import app.lorritec.keyboard.theme.ThemeSpecEdits;

import kotlin.io.CloseableKt;
import app.detect.RestoreStep;
import kotlin.Pair;

import java.io.InputStream;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiTaskRunnable implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;

    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str;
        switch (this.kind) {
            case 0:
                final Context context = (Context) this.owner;
                final MutableState mutableState = (MutableState) this.arg1;
                final MutableState mutableState2 = (MutableState) this.arg2;
                // The first state is set to false before the resource is read.
                mutableState.setValue(Boolean.FALSE);
                try {
                    InputStream openRawResource = context.getResources().openRawResource(2131755080);
                    try {
                        // If reading throws, closeFinally closes the stream with that error
                        // attached and rethrows it; the outer catch then turns it into an empty
                        // string.
                        str = Utils.read_all_utf8(openRawResource);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(openRawResource, th);
                        throw th;
                    }
                    // On success the stream is closed with no pending error.
                    CloseableKt.closeFinally(openRawResource, null);
                } catch (Exception unused) {
                    // Any failure to open or read the resource yields an empty text rather than an
                    // error.
                    str = "";
                }
                // The Pair's first element is null, and the text sits in the second.
                mutableState2.setValue(new Pair(null, str));
                return kotlin.Unit.INSTANCE;
            case 1:
                String value = (String) this.arg2;
                // The string in arg2 becomes a RestoreAll step with its flag false, and arg1
                // supplies the meta-key state.
                RestoreStep.RestoreAll output = new RestoreStep.RestoreAll(value, false);
                ((InputController) this.owner).handleKey((InputController.MetaKeyState) this.arg1, output);
                return kotlin.Unit.INSTANCE;
            // Reached for every kind other than 0 and 1.
            default:
                ThemeSpec current = (ThemeSpec) this.arg1;
                BarEmphasis emphasis = (BarEmphasis) this.arg2;
                ActionHandler mutation = new ActionHandler(7, emphasis);
                Function1 function1 = (Function1) this.owner;
                // The caller's function receives the spec that withBar returns for the emphasis
                // change.
                ThemeSpec newspec = ThemeSpecEdits.INSTANCE.withBar(current, mutation);
                function1.invoke(newspec);
                return kotlin.Unit.INSTANCE;
        }
    }
}
