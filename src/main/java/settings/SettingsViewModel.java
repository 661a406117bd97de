/*
 * Holds Compose state for a settings screen: an enabled flag and sheet visibility, both starting
 * false, a pending FlickMode request starting null, and a plain hasInitialized flag.
 */
package settings;

import androidx.lifecycle.ViewModel;

import androidx.compose.runtime.MutableState;
import runtime.StatePolicy;
import app.compose.text.ComposeHelpers;

public final class SettingsViewModel extends ViewModel {
    public boolean hasInitialized;
    public final MutableState isEnabled;
    public final MutableState isSheetVisible;
    public final MutableState pendingRequest;
    public SettingsViewModel() {
        Boolean bool = false;
        isEnabled = ComposeHelpers.newStateHolder(bool, StatePolicy.DEFAULT);
        bool = false;
        isSheetVisible = ComposeHelpers.newStateHolder(bool, StatePolicy.DEFAULT);
        pendingRequest = ComposeHelpers.newStateHolder(null, StatePolicy.DEFAULT);
    }
    public final void showRequest(FlickMode mode) {
        // Stores the mode first, then shows the sheet.
        this.pendingRequest.setValue(mode);
        this.isSheetVisible.setValue(true);
    }

    /** Shows the gestures sheet at [mode]; null closes it. */
    public final void navigateTo(FlickMode mode) {
        // Closing leaves pendingRequest holding the last mode shown.
        if (mode == null) this.isSheetVisible.setValue(false);
        else showRequest(mode);
    }
}
