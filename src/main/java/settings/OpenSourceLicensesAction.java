/*
 * Holds one of two composable calls in loosely typed fields and runs it when invoked with a
 * Composer. Mode 0, from the constructor taking a SelectorDialogState, shows
 * EnhancedLocationSelectorDialog with the enabled flag, dismiss callback, state and change
 * handler. Mode 1, from the constructor taking an OpenSourceLicensesActivity, draws one license
 * row through that activity. The fields are shared between modes, so each cast in invoke holds
 * only for the constructor that set the mode.
 */
package settings;

import app.lorritec.keyboard.OpenSourceLicensesActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import voice.DispatchingThunk;
import licenses.LicenseScreenModel;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import settingsui.PreferenceChangeHandler;
import kotlin.Function;
import kotlin.Unit;

public final class OpenSourceLicensesAction implements Function2 {
    public final int mode;
    public final boolean enabled;
    /**
     * Holds the licenses activity in mode 1 and the dismiss callback in mode 0.
     */
    public final Object activity;
    /**
     * Holds the SelectionEntry in mode 1 and the SelectorDialogState in mode 0.
     */
    public final Object request;
    /**
     * Holds the DispatchingThunk in mode 1 and the PreferenceChangeHandler in mode 0.
     */
    public final Function callback;

    /**
     * flags is not stored by either constructor.
     */
    public OpenSourceLicensesAction(OpenSourceLicensesActivity openSourceLicensesActivity, LicenseScreenModel.SelectionEntry selectionEntry, boolean enabled, DispatchingThunk dispatchingThunk, int flags) {
        this.mode = 1;
        this.activity = openSourceLicensesActivity;
        this.request = selectionEntry;
        this.enabled = enabled;
        this.callback = dispatchingThunk;
    }

    public OpenSourceLicensesAction(boolean enabled, Function0 onDismiss, SelectorDialogState state, PreferenceChangeHandler handler, int flags) {
        this.mode = 0;
        this.enabled = enabled;
        this.activity = onDismiss;
        this.request = state;
        this.callback = handler;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Object target = this.activity;
        final Function storedCallback = this.callback;
        final Object argument = this.request;
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // The flags passed on come from ComposeHelpers.bitmaskIterator, and p2 is not
                // used.
                int xors = ComposeHelpers.bitmaskIterator(49);
                final SelectorDialogState state = (SelectorDialogState) argument;
                final PreferenceChangeHandler preferenceChangeHandler = (PreferenceChangeHandler) storedCallback;
                LocationSelectorDialogKt.EnhancedLocationSelectorDialog(this.enabled, (Function0) target, state, preferenceChangeHandler, composer, xors);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                int unused = OpenSourceLicensesActivity.initialIndex;
                int xors = ComposeHelpers.bitmaskIterator(9);
                LicenseScreenModel.SelectionEntry selectionEntry = (LicenseScreenModel.SelectionEntry) argument;
                boolean entryEnabled = this.enabled;
                DispatchingThunk dispatcher = (DispatchingThunk) storedCallback;
                ((OpenSourceLicensesActivity) target).renderLicenseRow(selectionEntry, entryEnabled, dispatcher, composer, xors);
                return Unit.INSTANCE;
            }
        }
    }
}
