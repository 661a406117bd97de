/*
 * Click-style action that first writes the chosen value into shared Compose state and then
 * notifies a listener with that value and an extra string.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Stores {@link #value} in {@link #selection} and then reports it with {@link #extra} to {@link #onSelected}. */
public final class SetValueAction implements kotlin.jvm.functions.Function0 {
    public final String value;
    public final Function2<String, String, Unit> onSelected;
    public final String extra;
    public final MutableState<String> selection;

    @SuppressWarnings("unchecked")
    public SetValueAction(String value, Function2<? super String, ? super String, Unit> onSelected, String extra, MutableState<String> selection) {
      this.value = value;
      // The cast narrows the wildcard types; it holds because invoke only ever passes Strings.
      this.onSelected = (Function2<String, String, Unit>) onSelected;
      this.extra = extra;
      this.selection = selection;
    }

    @Override // Function0
    public final Object invoke() {
      G.e_2 style = ThemeSettingsUi.sectionShape;
      // The state is set before the callback runs, so onSelected already sees the new selection.
      this.selection.setValue(this.value);
      this.onSelected.invoke(this.value, this.extra);
      return Unit.INSTANCE;
    }
}
