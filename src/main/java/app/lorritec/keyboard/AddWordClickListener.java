/*
 * Dialog button handler for adding a dictionary word. It reads the word, its frequency and its
 * boost level from the dialog's inputs. When the word is not blank, it passes them to
 * WordAddSaveAction inside a lambda handed to p0.c_2.O.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import kotlin.text.StringsKt;

public final class AddWordClickListener implements DialogInterface.OnClickListener {
    public final EditText wordInput;
    public final EditText frequencyInput;
    public final CoroutineScopeHolder dictionary;
    public final RadioGroup typeGroup;

    public AddWordClickListener(EditText editText, EditText editText2, CoroutineScopeHolder coroutineScopeHolder, RadioGroup radioGroup) {
        this.wordInput = editText;
        this.frequencyInput = editText2;
        this.dictionary = coroutineScopeHolder;
        this.typeGroup = radioGroup;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String trim = StringsKt.trim(this.wordInput.getText().toString()).toString();
        Integer parse = StringsKt.toIntOrNull(StringsKt.trim(this.frequencyInput.getText().toString()).toString());
        // A frequency that is empty or not an integer, such as "12a", falls back to 255; a trimmed
        // " 40 " parses to 40.
        int intValue = parse != null ? parse.intValue() : 255;
        // The checked radio button's tag carries its BoostLevel; a missing view or a tag of
        // another type falls back to NORMAL.
        View findViewById = this.typeGroup.findViewById(this.typeGroup.getCheckedRadioButtonId());
        Object tag = findViewById != null ? findViewById.getTag() : null;
        BoostLevel boostLevel = tag instanceof BoostLevel ? (BoostLevel) tag : null;
        BoostLevel level = boostLevel == null ? BoostLevel.NORMAL : boostLevel;
        // Blank or whitespace-only words are dropped without any save.
        if (!StringsKt.isBlank(trim)) {
            p0.c_2.O(C3.b_2.n(this.dictionary), null, (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, c) -> WordAddSaveActionKt.WordAddSaveAction(intValue, this.dictionary, trim, level, (kotlin.coroutines.Continuation) c), 3);
        }
    }
}
