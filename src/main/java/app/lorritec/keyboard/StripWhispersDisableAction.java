/*
 * Records one dismissal of a Feature for the current input session, and does nothing if
 * host.sessionId no longer equals expectedId or the session is inactive. It removes the mode from
 * store.changes and builds a WhisperLedger that keeps lastShownEpochDay, adds the mode to retired
 * and raises dismissals by one. That ledger is stored and announced only when it differs from
 * store.state.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import app.detect.Feature;
import app.detect.FeatureTracker;
import app.detect.WhisperLedger;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class StripWhispersDisableAction implements Function0 {
    public final long expectedId;
    public final InputSession host;
    public final FeatureTracker store;
    public final Feature mode;

    public StripWhispersDisableAction(long expectedId, InputSession host, FeatureTracker store, Feature mode) {
        this.expectedId = expectedId;
        this.host = host;
        this.store = store;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        long expectedId = this.expectedId;
        InputSession host = this.host;
        FeatureTracker store = this.store;
        Feature mode = this.mode;
        if (expectedId == host.sessionId && host.isSessionActive()) {
            store.changes.remove(mode);
            WhisperLedger ledger = store.state;
            // Example: a ledger with 1 dismissal gives 2, which also turns the strip off below;
            // from 0 it gives 1, and only the ledger changes.
            int dismissals = ledger.dismissals + 1;
            WhisperLedger updated = new WhisperLedger(ledger.lastShownEpochDay, SetsKt.plus(ledger.retired, mode), dismissals);
            if (!updated.equals(store.state)) {
                store.state = updated;
                // The listener runs after store.state is replaced, so a listener that reads the
                // store sees the new ledger.
                store.listener.invoke(updated);
            }

            // Once whispers were dismissed twice, the strip is switched off and the choice is stored.
            if (dismissals >= 2) {
                // The in-memory setting is cleared before the save is tried, so it stays off even
                // when persisting fails.
                host.settings.strip_whispers_enabled = false;
                SettingsHost settingsHost = host.settingsHost;
                // With no settings host only the in-memory setting changes; a failed save is
                // passed to ResultKt.createFailure.
                if (settingsHost != null) {
                    try {
                        DirectBootAwarePreferences.get_shared_preferences(settingsHost.context).edit()
                                .putBoolean("strip_whispers_enabled", false).apply();
                        kotlin.Unit done = kotlin.Unit.INSTANCE;
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                    }
                }
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
