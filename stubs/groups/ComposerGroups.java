// Stand-in for the compiled form's inlined group step of Jetpack Compose's runtime (Composer.endReplaceableGroup,
// startReplaceableGroup, rememberedValue) under the name groups.ComposerGroups: it closes the open group, opens the
// next replaceable group under its key, and hands back that group's remembered value.
package groups;

import runtime.ComposerImpl;

public final class ComposerGroups {
    private ComposerGroups() {
    }

    public static Object nextRememberedValue(ComposerImpl composer, boolean changed, int key) {
        composer.end(changed);
        composer.startReplaceableGroup(key);
        return composer.rememberedValue();
    }
}
