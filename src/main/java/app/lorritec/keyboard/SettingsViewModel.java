package app.lorritec.keyboard;

import androidx.lifecycle.ViewModel;

import composeutil.ComposerUtil;
import runtime.EqualityPolicy;
import androidx.compose.runtime.State;

public final class SettingsViewModel extends ViewModel {
    public final State current;
    public final State pending;
    public final State busy;
    public final State inputText;
    public final State statusText;
    public final State dialogVisible;
    public final P.c0_2 selection;
    /** Why the selected import could not go on (a wrong passphrase); cleared with the selection. */
    public final P.c0_2 selectionError = ComposerUtil.newStateHolder(null, EqualityPolicy.DEFAULT);
    public final State lastResult;

    /** What the last reset and the last import completed with; the selection menu clears both together. */
    public final P.j0_2 _completeReset = ComposerUtil.newStateHolder(null, EqualityPolicy.DEFAULT);
    public final P.j0_2 _completeImport = ComposerUtil.newStateHolder(null, EqualityPolicy.DEFAULT);

    /**
     * Every holder uses the default equality policy. busy and dialogVisible start false, the text
     * holders start empty, and the rest start null. Values live as long as the ViewModel.
     */
    public SettingsViewModel() {
        EqualityPolicy policy = EqualityPolicy.DEFAULT;
        this.current = ComposerUtil.newStateHolder(null, policy);
        this.pending = ComposerUtil.newStateHolder(null, policy);
        this.busy = ComposerUtil.newStateHolder(Boolean.FALSE, policy);
        this.inputText = ComposerUtil.newStateHolder("", policy);
        this.statusText = ComposerUtil.newStateHolder("", policy);
        this.dialogVisible = ComposerUtil.newStateHolder(Boolean.FALSE, policy);
        this.selection = ComposerUtil.newStateHolder(null, policy);
        this.lastResult = ComposerUtil.newStateHolder(null, policy);
    }
}
