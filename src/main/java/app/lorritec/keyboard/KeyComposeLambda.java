/*
 * Holds every argument of a SubkeyEditSheet call so that Compose can invoke it again when that
 * scope recomposes. Each invoke rebuilds the call from the stored fields, so the sheet always
 * receives the values captured at construction.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda that re-invokes {@link ShortSwipeCustomizationKt#SubkeyEditSheet} with its captured arguments. */
public final class KeyComposeLambda implements Function2 {
    public final String title;
    public final KeyboardData.Key key;
    public final float width;
    public final List entries;
    public final String primaryText;
    public final String secondaryText;
    public final ClearStateAction clearAction;
    public final Function2 onChange;
    public final SubkeySlotLambda slotAction;
    public final SubkeySlotLookup slotLookup;

    /**
     * The trailing changed value is not kept; recomposition uses the constant flags computed in
     * invoke instead.
     */
    public KeyComposeLambda(String title, KeyboardData.Key key, float width, List entries, String primaryText, String secondaryText, ClearStateAction clearAction, Function2 onChange, SubkeySlotLambda slotAction, SubkeySlotLookup slotLookup, int changed) {
      this.title = title;
      this.key = key;
      this.width = width;
      this.entries = entries;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.clearAction = clearAction;
      this.onChange = onChange;
      this.slotAction = slotAction;
      this.slotLookup = slotLookup;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      ((Number) arg2).intValue();
      // The composer's int argument is read but not used; the flags passed to SubkeyEditSheet come
      // from the constant 4161 through B0.d_2.D, whatever changed value was given.
      int flags = B0.d_2.D(4161);
      ShortSwipeCustomizationKt.SubkeyEditSheet(title, key, width, entries, primaryText, secondaryText, clearAction, onChange, slotAction, slotLookup, composer, flags);
      return Unit.INSTANCE;
    }
}
