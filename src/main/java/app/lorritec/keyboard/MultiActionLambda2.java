/*
 * One-argument callback whose behavior depends on which of three constructors built it, as
 * recorded in kind. Kind 0 saves edited key geometry for one layout, kind 1 opens the subkey slot
 * matching a chosen swipe direction, and kind 2 applies a command picked in the command palette.
 * The five reference fields hold different objects per kind, and invoke casts them back, so each
 * field's meaning is fixed by the constructor that set it.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SwipeDirection;
import app.lorritec.keyboard.prefs.LayoutsPreference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MultiActionLambda2 implements Function1 {
    public final int kind;
    public final Object payload;
    public final Object extra;
    public final MutableState state;
    public final Object tertiary;
    public final Object secondary;

    public MultiActionLambda2(MutableState state, MutableState secondary, SharedPreferences extra, LayoutWithId payload,
            Integer tertiary) {
        this.kind = 0;
        this.payload = payload;
        this.extra = extra;
        this.state = state;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(final Object value) {
        switch (this.kind) {
            case 0: {
                // Store only values that differ from the layout's declared geometry.
                final Map edited = (Map) value;
                final LayoutWithId layoutWithId = (LayoutWithId) payload;
                final List<KeyGeometry> editableKeys = StyleMaps.borderProperties;
                final LayoutsPreference.LayoutEntry layout = layoutWithId.layout;
                final Map<KeyGeometry, Float> d = KeyLayoutPreviewKt.declaredKeyGeometry(layout);
                final Map linkedHashMap = new LinkedHashMap<>();
                // Walks every KeyGeometry entry, not only the keys in the edited map, so a key
                // absent from the edit can still get an Inherit marker.
                final Iterator<KeyGeometry> iterator2 = KeyGeometry.ENTRIES.iterator();

                while (iterator2.hasNext()) {
                    final KeyGeometry keyGeometry = (KeyGeometry) iterator2.next();
                    // Each value passes through validateStyleValue, and a null result means no
                    // usable edit. If the edit is null and a declared value exists, Inherit is
                    // stored; if both are null, nothing is stored. An edit equal to the declared
                    // value stores nothing, and any other edit stores Value. For example, declared
                    // height 1.0 with edited 1.0 is dropped, edited 1.2 stores Value(1.2), and a
                    // missing edit over declared 1.0 stores Inherit.
                    final Float editedValue = StyleMaps.validateStyleValue(keyGeometry, (Float) edited.get(keyGeometry));
                    final Float anyValue = d.get(keyGeometry);
                    if (editedValue == null) {
                        if (anyValue != null) {
                            linkedHashMap.put(keyGeometry, StyleMaps.StyleValue.Inherit.INSTANCE);
                        }
                        continue;
                    }
                    if (anyValue != null && editedValue.floatValue() == anyValue.floatValue()) {
                        continue;
                    }
                    linkedHashMap.put(keyGeometry, new StyleMaps.StyleValue.Value(editedValue));
                }
                // The compacted overrides become the layout's key geometry. The entry at the
                // tertiary index is then replaced in a copied list, the copy is published, the
                // layouts are saved to the SharedPreferences in extra, and the secondary state is
                // reset to null.
                final LayoutsPreference.LayoutEntry layout2 = layout.withKeyGeometry(StyleMaps.compactStyles(linkedHashMap));
                final MutableState mutableState = this.state;
                final List list = CollectionsKt.toMutableList((List) mutableState.getValue());
                list.set(
                        (Integer) tertiary, new LayoutWithId(
                                layoutWithId.layoutId,
                                layout2
                        )
                );
                mutableState.setValue(list);
                final ArrayList list2 = LayoutManagerScreenKt.extractLayouts(mutableState);
                LayoutManagerScreenKt.saveLayouts((SharedPreferences) extra, list2);
                ((MutableState) secondary).setValue(null);
                return Unit.INSTANCE;
            }
            case 1: {
                // Picks the first slot in payload whose direction equals the chosen one; with no
                // match, or an empty list, nothing happens.
                final SwipeDirection swipeDirection = (SwipeDirection) value;
                final Iterator iterator = ((List) payload).iterator();
                Object found = null;
                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    if (((SubkeySlot) next).getDirection() == swipeDirection) {
                        found = next;
                        break;
                    }
                }
                final SubkeySlot slot = (SubkeySlot) found;
                if (slot != null) {
                    // Hands the found slot to the subkey editor, with the last argument false,
                    // along with the string, state, slot lambda and callback captured at
                    // construction.
                    SubkeyEditor.selectSlot((String) extra, this.state, (SubkeySlotLambda) secondary,
                            (kotlin.jvm.functions.Function2) tertiary, slot, false);
                }
                return Unit.INSTANCE;
            }
            default: {
                final String name = (String) value;
                // Any kind other than 0 and 1 lands here; kind 2 forwards the chosen command name
                // with its captured states and mapping.
                CommandPaletteDialogKt.applyCommandSelection(this.state, (MutableState) secondary,
                        (ShortSwipeMapping) payload, (String) extra, (MutableState) tertiary, name);
                return Unit.INSTANCE;
            }
        }
    }

    public MultiActionLambda2(MutableState state, MutableState secondary, ShortSwipeMapping payload, String extra,
            MutableState tertiary) {
        this.kind = 2;
        this.state = state;
        this.secondary = secondary;
        this.payload = payload;
        this.extra = extra;
        this.tertiary = tertiary;
    }

    public MultiActionLambda2(List payload, String extra, androidx.compose.runtime.MutableState state, SubkeySlotLambda secondary,
            kotlin.jvm.functions.Function2 tertiary) {
        this.kind = 1;
        this.payload = payload;
        this.extra = extra;
        this.state = (MutableState) state;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
