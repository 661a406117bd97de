/*
 * Dialog click handler that deletes one dictionary word. It passes a lambda calling
 * DeleteWordCoroutineKt.deleteWord, with the stored view-model holder and word, to p0.c_2.O
 * together with C3.b_2.n of that holder.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;

public final class DeleteWordClickListener implements android.content.DialogInterface.OnClickListener {
    public final CoroutineScopeHolder viewModel;
    public final DictionaryWord word;

    public DeleteWordClickListener(CoroutineScopeHolder viewModel, DictionaryWord word) {
        this.viewModel = viewModel;
        this.word = word;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        CoroutineScopeHolder coroutineScopeHolder = this.viewModel;
        // The dialog and button index are ignored, so any button wired to this listener deletes
        // the word.
        p0.c_2.O(C3.b_2.n(coroutineScopeHolder), null, (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, c) -> DeleteWordCoroutineKt.deleteWord(coroutineScopeHolder, this.word, (kotlin.coroutines.Continuation) c), 3);
    }
}
