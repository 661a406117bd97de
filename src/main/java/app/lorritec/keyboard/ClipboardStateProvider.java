/*
 * Serves a no-argument call from a ClipboardPanelController, either refreshing its selection UI or
 * assembling a ClipboardPaneViewState. Nothing is cached, so each call reads the owner's fields
 * afresh. In the snapshot the tag panel wins: once a tag panel state exists, the search text is
 * blanked and selection mode is reported off.
 */
package app.lorritec.keyboard;

import android.widget.TextView;

import app.clipboard.ClipboardListFilters;
import app.clipboard.ClipboardPaneViewState;
import app.clipboard.ClipboardTagPanelState;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 refreshes the selection UI of the clipboard panel; any other kind builds the panel's
 * current view state.
 */
public final class ClipboardStateProvider implements Function0 {
    public final ClipboardPanelController owner;
    public final int kind;

    public ClipboardStateProvider(int kind, ClipboardPanelController owner) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.refreshSelectionUi();
                return kotlin.Unit.INSTANCE;
            default:
                return buildViewState();
        }
    }

    private ClipboardPaneViewState buildViewState() {
        // The tag panel state exists only while a tag is active and tag mode is on.
        ClipboardTagPanelState tagPanelState = owner.activeTagText != null && owner.tagModeActive
            ? new ClipboardTagPanelState(owner.activeTagText,
                owner.tagEditText != null && owner.tagEditText.getText() != null
                    ? owner.tagEditText.getText().toString() : "")
            : null;
        // With activeTagText "work", tag mode on and no tagEditText, the tag state holds "work"
        // with an empty edit text, so the search text here becomes "" and selection mode below
        // becomes false.
        String searchTextValue;
        if (tagPanelState != null) {
            searchTextValue = "";
        } else {
            // A missing search field and a null text both give an empty search string.
            TextView sf = owner.searchField;
            CharSequence txt = sf != null ? sf.getText() : null;
            searchTextValue = txt != null ? txt.toString() : "";
        }
        boolean selectionModeActive = owner.tagEditPending && tagPanelState == null;
        // Without a historyView, regex mode is false and the filters are null.
        boolean regexModeActive = owner.historyView != null && owner.historyView.isRegexMode();
        ClipboardListFilters filters = owner.historyView != null ? owner.historyView.filterState$LorriTec_release() : null;
        return new ClipboardPaneViewState(
            owner.currentTab,
            searchTextValue,
            selectionModeActive,
            regexModeActive,
            filters,
            tagPanelState);
    }
}
