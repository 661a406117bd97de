/*
 * Slider change handler that stores the raw slider value and converts it to a percentage of
 * maxValue. It reports the whole-number percent to the feedback state. It then classifies the
 * percent as TAP, SHORT or LONG against two threshold states and publishes that type.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class GestureSliderChange implements Function1 {
    public final float maxValue;
    public final P.Z_2 sliderValue;
    public final P.a0_2 feedback;
    public final P.Z_2 tapThreshold;
    public final P.Z_2 shortThreshold;
    public final P.c0_2 gestureType;

    public GestureSliderChange(float maxValue, P.Z_2 sliderValue, P.a0_2 feedback, P.Z_2 tapThreshold,
                               P.Z_2 shortThreshold, P.c0_2 gestureType) {
        this.maxValue = maxValue;
        this.sliderValue = sliderValue;
        this.feedback = feedback;
        this.tapThreshold = tapThreshold;
        this.shortThreshold = shortThreshold;
        this.gestureType = gestureType;
    }

    @Override
    public final Object invoke(Object value) {
        float raw = (Float) value;
        this.sliderValue.m(raw);
        float maxValue = this.maxValue;
        float percent = 0.0F;
        // A maxValue of zero or below leaves percent at 0 and skips the division. For example, raw
        // 30 with maxValue 120 gives 25.
        if (maxValue > percent) {
            percent = raw / maxValue * 100.0f;
        }

        // The cast truncates toward zero, so 24.9 becomes 24. The classification below still uses
        // the unrounded percent.
        int rounded = (int) percent;
        feedback.t(rounded);
        float threshold = tapThreshold.q();
        app.lorritec.keyboard.GestureType type;
        // Below tapThreshold is TAP, up to and including shortThreshold is SHORT, and anything
        // above is LONG. With thresholds 20 and 60, percent 20 is SHORT and 60.5 is LONG.
        if (percent < threshold) {
            type = app.lorritec.keyboard.GestureType.TAP;
        } else {
            threshold = shortThreshold.q();
            if (percent <= threshold) {
                type = app.lorritec.keyboard.GestureType.SHORT;
            } else {
                type = app.lorritec.keyboard.GestureType.LONG;
            }
        }

        gestureType.setValue(type);
        return kotlin.Unit.INSTANCE;
    }
}
