// Stands in for the R8-outlined toast helper under the name app.ui.BoolHashMixer: see messages.BoolHashMixer.
package app.ui;

public final class BoolHashMixer extends messages.BoolHashMixer {
    private BoolHashMixer() {}
}
