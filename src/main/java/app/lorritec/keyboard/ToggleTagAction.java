/*
 * Flips one tag's membership in the selected tag set held by tagsState.
 */
package app.lorritec.keyboard;

import java.util.Set;

import kotlin.collections.SetsKt;

import tags.TagHolder;
import kotlin.jvm.functions.Function0;

// Adds the tag to the selected set, or removes it when it is already there.
public final class ToggleTagAction implements Function0 {
    public final P.c0_2<Set<String>> tagsState;
    public final TagHolder tagHolder;

    public ToggleTagAction(P.c0_2<Set<String>> tagsState, TagHolder tagHolder) {
        this.tagsState = tagsState;
        this.tagHolder = tagHolder;
    }

    @Override
    public final Object invoke() {
        P.c0_2<Set<String>> state = tagsState;
        Set<String> current = state.getValue();
        String tagId = tagHolder.id;
        // SetsKt.minus and plus return new sets, so the state gets a new set object on every call.
        // Example: {"a"} toggled with id "b" becomes {"a","b"}, and a second toggle returns it to
        // {"a"}.
        state.setValue(current.contains(tagId) ? SetsKt.minus(current, tagId) : SetsKt.plus(current, tagId));
        return kotlin.Unit.INSTANCE;
    }
}
