/*
 * Adds one name to a tag list and applies it. The list is updated and saved through
 * ChipViews.saveTags under the entry's name, then the callback host is invoked and the chip views
 * are redrawn with ChipViews.refreshChips. Most fields are only carried through to refreshChips.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

public final class SettingsApplyAction implements Function0 {
    public final TextView secondaryLabel;
    public final int rows;
    public final int spacing;
    /**
     * Held by reference, so the add in invoke changes the same list the caller passed in.
     */
    public final ArrayList names;
    public final ChipViews.FlowLayout listenerA;
    public final ClipboardEntry entry;
    public final int columns;
    public final TextView tertiaryLabel;
    public final voice.ActionInvoker callbackHost;
    public final String name;
    public final ClipboardHistoryService state;
    public final decode.DispatchingFunction settingsSource;
    public final Context context;
    public final TextView primaryLabel;
    public final KeyboardTab request;
    public final ChipViews.FlowLayout listenerB;

    public SettingsApplyAction(ArrayList names, String name, ClipboardHistoryService state, KeyboardTab request, ClipboardEntry entry, voice.ActionInvoker callbackHost, TextView primaryLabel, ChipViews.FlowLayout listenerA, TextView secondaryLabel, Context context, decode.DispatchingFunction settingsSource, int columns, int rows, int spacing, ChipViews.FlowLayout listenerB, TextView tertiaryLabel) {
        this.names = names;
        this.name = name;
        this.state = state;
        this.request = request;
        this.entry = entry;
        this.callbackHost = callbackHost;
        this.primaryLabel = primaryLabel;
        this.listenerA = listenerA;
        this.secondaryLabel = secondaryLabel;
        this.context = context;
        this.settingsSource = settingsSource;
        this.columns = columns;
        this.rows = rows;
        this.spacing = spacing;
        this.listenerB = listenerB;
        this.tertiaryLabel = tertiaryLabel;
    }

    @Override
    public final Object invoke() {
        // There is no duplicate check, so a name already in the list is added again. The add comes
        // first so that the saved tags include it.
        this.names.add(this.name);
        ChipViews.saveTags(this.state, this.request, this.entry.getName(), this.names);
        // Called after saving and before the refresh; refreshChips also receives callbackHost
        // itself.
        this.callbackHost.invoke();
        // The argument order differs from the constructor's, starting with primaryLabel, request
        // and state, with entry second to last.
        ChipViews.refreshChips(this.primaryLabel, this.request, this.state, this.names, this.listenerA, this.secondaryLabel, this.context, this.settingsSource, this.columns, this.rows, this.spacing, this.listenerB, this.tertiaryLabel, this.entry, this.callbackHost);
        return kotlin.Unit.INSTANCE;
    }
}
