/*
 * Dialog button handler for editing an existing dictionary word. It reads the edited text, the
 * frequency and the boost level. When the text is not blank, it passes them with the original
 * DictionaryWord to WordEditSaveAction inside a lambda handed to p0.c_2.O.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import kotlin.text.StringsKt;

public final class EditWordClickListener implements DialogInterface.OnClickListener {
    public final EditText wordInput;
    public final EditText frequencyInput;
    public final DictionaryWord word;
    public final CoroutineScopeHolder dictionary;
    public final RadioGroup typeGroup;

    public EditWordClickListener(EditText editText, EditText editText2, DictionaryWord dictionaryWord, CoroutineScopeHolder coroutineScopeHolder, RadioGroup radioGroup) {
        this.wordInput = editText;
        this.frequencyInput = editText2;
        this.word = dictionaryWord;
        this.dictionary = coroutineScopeHolder;
        this.typeGroup = radioGroup;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String trim = StringsKt.trim(this.wordInput.getText().toString()).toString();
        Integer parse = StringsKt.toIntOrNull(StringsKt.trim(this.frequencyInput.getText().toString()).toString());
        DictionaryWord dictionaryWord = this.word;
        // An empty or non-numeric frequency keeps the word's current frequency, unlike the add
        // dialog, which uses 255. For example, blank input on a word stored at 120 saves 120.
        int frequency = parse != null ? parse.intValue() : dictionaryWord.getFrequency();
        // The checked radio button's tag supplies the boost level; no checked view, or a tag of
        // another type, gives NORMAL.
        View findViewById = this.typeGroup.findViewById(this.typeGroup.getCheckedRadioButtonId());
        Object tag = findViewById != null ? findViewById.getTag() : null;
        BoostLevel boostLevel = tag instanceof BoostLevel ? (BoostLevel) tag : null;
        CoroutineScopeHolder coroutineScopeHolder = this.dictionary;
        BoostLevel boostLevel2 = boostLevel == null ? BoostLevel.NORMAL : boostLevel;
        // getClass here acts only as a null check on the dictionary holder.
        coroutineScopeHolder.getClass();
        // A blank edit is ignored, so the existing word stays exactly as stored.
        if (StringsKt.isBlank(trim)) {
            return;
        }
        // The original DictionaryWord goes along with the new text, so the save receives both the
        // old entry and its replacement values.
        p0.c_2.O(C3.b_2.n(coroutineScopeHolder), null, (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, c) -> WordEditSaveActionKt.WordEditSaveAction(frequency, coroutineScopeHolder, dictionaryWord, trim, boostLevel2, (kotlin.coroutines.Continuation) c), 3);
    }
}
