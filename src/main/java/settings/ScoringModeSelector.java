package settings;

import app.autocorrect.AutocorrectTuning;
import app.autocorrect.ManifestException;
import app.autocorrect.SettingsItemState;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * The short-deletion scope choice of the autocorrect channel tuning: the chosen index picks the
 * scope from all scopes in order, which goes into the channel weights of the tuning shown and is
 * saved by its key.
 */
public final class ScoringModeSelector implements Function1 {
    public final SettingsActivity activity;
    public final AutocorrectTuning tuning;
    public final SettingsItemState channel;

    public ScoringModeSelector(SettingsActivity activity, AutocorrectTuning tuning, SettingsItemState channel, int kind) {
        this.activity = activity;
        this.tuning = tuning;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object index) {
        ManifestException scope = ManifestException.getEntries().get((Integer) index);
        // 262015 keeps every channel field but the eighth (bit 7), the short-deletion scope.
        SettingsItemState state = SettingsItemState.copy(channel, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scope, 0.0f, 0.0f, 0.0f, null, 262015);
        activity.applyTuning(AutocorrectTuning.copy(tuning, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, state, 2047));
        PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.channelShortDeletionScope.key, scope.getKey());
        return Unit.INSTANCE;
    }
}
