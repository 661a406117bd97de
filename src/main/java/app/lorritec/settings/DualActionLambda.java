/*
 * Runs one of two composable calls as a Function2 of a Composer and a number. Kind 0 draws the
 * search bar from a query string, a rejection reason and an action dispatcher. Any other kind
 * draws a language-pack item from the activity, its manifest and an async action. first, second
 * and callback are untyped so one class serves both, and each branch casts them to the types its
 * call takes.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.SettingsActivity;

import cylebex.LanguagePackManifest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import settings.SettingsAsyncAction;
import settings.SettingsScreens;

public final class DualActionLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Function0 callback;

    public DualActionLambda(Object first, Object second, Function0 callback, int extra, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // Storing objects that don't match the kind fails here with ClassCastException,
                // when the lambda runs, not when it is built.
                SettingsScreenKt.SearchBar((String) this.first, (RejectionReason) this.second, (SettingsActionDispatcher) this.callback, composer, ComposeHelpers.spreadBits(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p1;
                ((Number) p2).intValue();
                SettingsScreens.LanguageItem((SettingsActivity) this.first, (LanguagePackManifest) this.second, (SettingsAsyncAction) this.callback, composer2, ComposeHelpers.spreadBits(9));
                return Unit.INSTANCE;
        }
    }
}
