/*
 * Combines three two-argument callbacks chosen by kind. Kind 0 shows the subkey edit dialogs and
 * kind 1 the shortcuts settings section, both from a Composer and an Integer, returning Unit. Kind
 * 2 passes two captured Maps with a String and an int to the word predictor and returns its
 * result.
 */
package popover.subkeyassign;

import runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Context;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.WordPredictor;
import settings.SettingsScreens;

import java.util.Map;

public final class MapLookupAction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The first int is dropped; only the second sets the kind.
     */
    public MapLookupAction(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Always kind 2, the map-lookup branch.
     */
    public MapLookupAction(Map map, Map map2) {
        this.kind = 2;
        this.first = map;
        this.second = map2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeHelpers.spreadBits(1);
                SubkeyEditScreens.SubkeyEditDialogs((SubkeyAssignRequest) this.first, (Function0) this.second, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = ComposeHelpers.spreadBits(73);
                SettingsScreens.VietlishShortcutsSection((SettingsActivity) this.first, (Context) this.second, composer2, changed2);
                return Unit.INSTANCE;
            default:
                // The Integer is unboxed, so a null second argument throws NullPointerException
                // here.
                return WordPredictor.extractAccentedEntries((Map) this.first, (Map) this.second, (String) obj, ((Integer) obj2).intValue());
        }
    }
}
