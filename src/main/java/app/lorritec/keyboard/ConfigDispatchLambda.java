package app.lorritec.keyboard;

import android.view.View;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback: kind 0 performs a key haptic on a view using the global config
 * (if any); kind 1 composes the calibration preview.
 */
public final class ConfigDispatchLambda implements Function2 {
    public final int kind;

    public ConfigDispatchLambda() {
      this.kind = 0;
    }

    /**
     * The marker value is ignored; choosing this overload is what selects kind 1.
     */
    public ConfigDispatchLambda(int marker) {
      this.kind = 1;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
      switch (kind) {
        case 0:
        View view = (View) obj;
        HapticType hapticType = (HapticType) obj2;
        Config config = Config.Companion.globalConfigOrNull();
        // Without a global config, no haptic fires and the call simply returns.
        if (config != null) {
          HapticEngine.performKeyHaptic(view, config, hapticType, 1);
          return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
        default:
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        CalibrationComponents.Preview(composer, B0.d_2.D(1));
        return Unit.INSTANCE;
        }
    }
}
