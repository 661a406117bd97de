/*
 * Zero-argument callback with two bodies, each chosen by which constructor built it. The first
 * constructor sets kind 0 and needs two c0_2 values. The second sets kind 1 and needs a
 * TimestampPreset with a c0_2.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class TimestampPresetSupplier implements Function0 {
    public final int kind;
    public final c0_2 first;
    public final Object second;

    /**
     * Fixes kind at 0, so invoke casts second back to c0_2.
     */
    public TimestampPresetSupplier(c0_2 first, c0_2 second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // In kind 1 the preset goes first and the state second, which is the reverse of
                // the order the fields are stored in.
                return CommandPaletteDialogKt.statePairLambda(this.first, (c0_2) this.second);
            default:
                return CommandPaletteDialogKt.presetLambda((TimestampPreset) this.second, this.first);
        }
    }

    /**
     * Fixes kind at 1. second is stored as Object and is cast back to TimestampPreset in invoke.
     */
    public TimestampPresetSupplier(TimestampPreset second, c0_2 first) {
        this.kind = 1;
        this.second = second;
        this.first = first;
    }
}
