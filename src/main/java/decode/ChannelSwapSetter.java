package decode;

import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * The channel transposition-cost slider of the autocorrect tuning: snaps the value to the slider's
 * steps, puts it into the channel weights of the tuning shown, and saves it under its setting's key.
 */
public final class ChannelSwapSetter implements Function1 {
    public final SettingsActivity activity;
    public final AutocorrectTuning tuning;
    public final SettingsItemState channel;

    public ChannelSwapSetter(SettingsActivity activity, AutocorrectTuning tuning, SettingsItemState channel) {
        this.activity = activity;
        this.tuning = tuning;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object value) {
        float snapped = SliderSettings.channelTranspositionCost.snap((Float) value);
        // 262135 keeps every channel field but the fourth (bit 3), the transposition cost.
        SettingsItemState state = SettingsItemState.copy(channel, 0.0f, 0.0f, 0.0f, snapped, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, 0.0f, null, 262135);
        activity.applyTuning(AutocorrectTuning.copy(tuning, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, state, 2047));
        PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.channelTranspositionCost.key, snapped);
        return Unit.INSTANCE;
    }
}
