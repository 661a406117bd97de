/*
 * Forwards each checked-state change of a compound button to toggleAction, passing the stored
 * DictionaryWord and the new state boxed as a Boolean.
 */
package app.lorritec.keyboard;

import android.widget.CompoundButton;

public final class DictionaryWordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final kotlin.jvm.functions.Function2 toggleAction;
    public final DictionaryWord word;

    public DictionaryWordToggleListener(kotlin.jvm.functions.Function2 toggleAction, DictionaryWord word) {
        this.toggleAction = toggleAction;
        this.word = word;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Boolean checked = Boolean.valueOf(isChecked);
        DictionaryWord word = this.word;
        // The word comes first and the state second. The button itself is not passed on.
        this.toggleAction.invoke(word, checked);
    }
}
