/*
 * Builds the key-geometry preview for one layout entry. Two values are remembered by the composer
 * and rebuilt only when the entry changes: the entry's declared geometry, and a map of editable
 * values for every KeyGeometry. That map feeds the action and slider content blocks given to
 * N.G_2.a, while supplier0 goes both to that call and to the dismiss block. Any restart object
 * from U() receives all the arguments again.
 */
package app.lorritec.keyboard;

import P.i_2;
import P.j_2;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class KeyLayoutPreviewKt {
    public static final void KeyLayoutPreview(LayoutsPreference.LayoutEntry layoutEntry, Map map, Function0 supplier0, MultiActionLambda2 multiActionLambda2, i_2 composer, int i) {
        j_2 composerImpl = composer.u(-1405004809);
        composerImpl.f(-1441218371);
        // The geometry map is rebuilt and stored with w when F(layoutEntry) is true or g() returns
        // the i_2.a_2.a sentinel; otherwise the earlier map is reused.
        boolean geometryKeyChanged = composerImpl.F(layoutEntry);
        Object rememberedGeometry = composerImpl.g();
        Object empty = i_2.a_2.a;
        if (geometryKeyChanged || rememberedGeometry == empty) {
            rememberedGeometry = declaredKeyGeometry(layoutEntry);
            composerImpl.w(rememberedGeometry);
        }
        Map mapDeclaredKeyGeometry = (Map) rememberedGeometry;
        composerImpl.S(false);
        composerImpl.f(-1441216028);
        // Same rule keyed on layoutEntry, so switching entries also resets the editable values to
        // freshly merged ones.
        boolean stateKeyChanged = composerImpl.F(layoutEntry);
        Object rememberedState = composerImpl.g();
        if (stateKeyChanged || rememberedState == empty) {
            Z.t_2 viewModelHolder = new Z.t_2<>();
            rememberedState = viewModelHolder;
            // One editable value per key geometry: the entry's overrides over the declared geometry
            LinkedHashMap mapMergeStyles = StyleMaps.mergeStyles(layoutEntry.getOverrides(), mapDeclaredKeyGeometry);
            K3.c_2 all = KeyGeometry.ALL;
            int capacity;
            // Capacity is mapCapacity of the size of ALL, assuming 10 elements when that size is
            // unknown, with 16 as the floor.
            Map linkedHashMap = new LinkedHashMap<>((capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(all, 10))) < 16 ? 16 : capacity);
            // Every geometry in ALL gets a key, and those with no merged value map to null.
            for (Object geometry : all) {
                linkedHashMap.put(geometry, (Float) mapMergeStyles.get((KeyGeometry) geometry));
            }
            viewModelHolder.putAll(linkedHashMap);
            composerImpl.w(rememberedState);
        }
        Z.t_2 state = (Z.t_2) rememberedState;
        composerImpl.S(false);
        N.G_2.a(supplier0, X.c_2.b(composerImpl, 1908304047, new KeyLayoutPreviewActionsContent(multiActionLambda2, state)), null,
                X.c_2.b(composerImpl, -1976052883, new KeyLayoutPreviewDismissContent(supplier0)), ComposableHolder.previewIcon,
                X.c_2.b(composerImpl, 787346314, new SettingsSliderContent(state, map)), null, 0L, 0L, 0L, 0L, 0.0F, null, composerImpl, 1772592, 16276);
        P.s0_2 endRestartGroup = composerImpl.U();
        if (endRestartGroup != null) {
            // The restart object gets a LayoutsPreferenceAction holding all four arguments and the
            // flags i.
            endRestartGroup.d = new LayoutsPreferenceAction(layoutEntry, map, supplier0, multiActionLambda2, i);
        }
    }

    /**
     * Only custom entries have declared geometry. Other entries get MapsKt.emptyMap(), and a custom entry
     * with null data passes null to toFloatStyles.
     */
    public static final Map<KeyGeometry, Float> declaredKeyGeometry(LayoutsPreference.LayoutEntry layoutEntry) {
        Map mapToFloatStyles;
        if (layoutEntry instanceof LayoutsPreference.CustomEntry) {
            List<KeyGeometry> borderProperties = StyleMaps.borderProperties;
            KeyboardData keyboardData = ((LayoutsPreference.CustomEntry) layoutEntry).data;
            mapToFloatStyles = StyleMaps.toFloatStyles(keyboardData != null ? keyboardData.getDeclared_key_geometry() : null);
        } else {
            mapToFloatStyles = MapsKt.emptyMap();
        }
        return mapToFloatStyles;
    }
}
