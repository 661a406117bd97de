/*
 * Holds a kind and three untyped captures whose meaning depends on the kind. Kind 0 snaps a slider
 * float for the channel double cost, then applies and persists it. Kind 1 hooks a progress store
 * to a lifecycle and a ContextHub and returns a ListenerDisposable. Every other kind draws a
 * sprite-sheet frame, or the colorspace.C_2 in value as a fallback. The three-argument constructor
 * always builds kind 0.
 */
package settings;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.lorritec.keyboard.ContextHub;
import app.lorritec.keyboard.DeferredAction;
import app.lorritec.keyboard.GestureLabProgressStore;
import app.lorritec.keyboard.LorriTecSpriteSheet;
import app.lorritec.keyboard.ListenerDisposable;
import app.lorritec.keyboard.ResumeObserver2;
import app.lorritec.keyboard.SettingsActivity;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function1;

/** Lambdas for settings @Composable functions, selected by kind. */
public final class SettingsActionLambda2 implements Function1 {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object value;

    /**
     * Fixes kind to 0 and stores activity, tuning and state in target, source and value, the slots
     * that case 0 reads.
     */
    public SettingsActionLambda2(final SettingsActivity activity, final AutocorrectTuning tuning, final SettingsItemState state) {
        kind = 0;
        SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
        this.target = activity;
        this.source = tuning;
        this.value = state;
    }

    @Override
    public Object invoke(Object p) {
        switch (kind) {
            case 0: {
                float raw = ((Float)p).floatValue();
                SliderSettings.SliderSetting fontScaleSetting = SliderSettings.bandGap;
                // Only the snapped value is used from here on, in the copied state and in the
                // write. The stored setting therefore matches the one applied.
                float val = SliderSettings.channelDoubleCost.snap(raw);
                SettingsItemState state = SettingsItemState.copy((SettingsItemState)value, 0.0f, 0.0f, val, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, 0.0f, null, 262139);
                AutocorrectTuning tuning = AutocorrectTuning.copy((AutocorrectTuning)source, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, state, 2047);
                SettingsActivity activity = (SettingsActivity)target;
                activity.applyTuning(tuning);
                PreferenceWriter.write(activity, AutocorrectTuning.AutocorrectSettings.channelDoubleCost.key, val);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 expects target to be a LifecycleOwner, source a Context and value a
                // GestureLabProgressStore, or a cast throws.
                final P.E_2 scope = (P.E_2)p;
                final GestureLabProgressStore store = (GestureLabProgressStore)value;
                final ResumeObserver2 observer = new ResumeObserver2(store);
                final LifecycleOwner owner = (LifecycleOwner)target;
                // Both registrations happen before mergeProgress(0) runs. The returned
                // ListenerDisposable receives the hub, callback, owner and observer that were
                // registered.
                owner.getLifecycle().addObserver(observer);
                final ContextHub hub = ContextHub.Companion.forContext((Context)source);
                final DeferredAction cb = new DeferredAction(4, store);
                hub.register(cb);
                store.mergeProgress(0);
                return new ListenerDisposable(hub, cb, owner, observer);
            }
            default: {
                final j0.d_2 drawScope = (j0.d_2)p;
                // boundsSize comes from one rounded value of drawScope.n(). The offset is the
                // other two rounded values minus boundsSize, halved with truncation: 200 and 120
                // with boundsSize 120 give (40, 0), and a difference of 81 gives 40.
                final int boundsSize = MathKt.roundToInt(g0.f_2.c(drawScope.n()));
                final long intSize = B.s0_2.a(boundsSize, boundsSize);
                final long intOffset = A2.l_2.a((MathKt.roundToInt(g0.f_2.d(drawScope.n())) - boundsSize) / 2, (MathKt.roundToInt(g0.f_2.b(drawScope.n())) - boundsSize) / 2);
                int currentFrame = ((P.a0_2)target).h();
                LorriTecSpriteSheet spriteData = (LorriTecSpriteSheet)source;
                // A null sheet or a negative frame such as -1 falls back to drawing value instead.
                if (spriteData != null && currentFrame >= 0) {
                    int cols = spriteData.columns;
                    // Frames run row by row: with 4 columns, frame 6 is column 2, row 1. A sheet
                    // with 0 columns makes this throw ArithmeticException.
                    int col = currentFrame % cols;
                    int row = currentFrame / cols;
                    long cellSize = spriteData.cellSize;
                    // cellSize packs two ints: the high 32 bits become w and the low 32 bits the
                    // row height. With a 64 and 48 cell, frame 6 reads from source (128, 48).
                    int w = (int)(cellSize >> 32);
                    long srcOffset = A2.l_2.a(col * w, row * (int)(cellSize & 0xffffffffL));
                    j0.d_2.t0(drawScope, spriteData.image, srcOffset, spriteData.cellSize, intOffset, intSize, 0.0f, null, null, 0, 1, 480);
                } else {
                    j0.d_2.t0(drawScope, (colorspace.C_2)value, 0L, 0L, intOffset, intSize, 0.0f, null, null, 0, 2, 486);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public SettingsActionLambda2(Object target, Object source, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.value = value;
    }
}
