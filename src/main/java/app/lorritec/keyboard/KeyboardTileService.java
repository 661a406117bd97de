/*
 * Keeps a Quick Settings tile in step with the keyboard and acts on taps. Both the tile refresh
 * and the tap handler compute the same state: whether the system default input method names this
 * package, combined with a snapshot from the running service instance if one exists. A tap then
 * opens the input-method picker, or asks the service to hide or show the keyboard. Each tap and
 * each start of listening queues two delayed refreshes, which onStopListening cancels.
 */
package app.lorritec.keyboard;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.inputmethod.InputMethodManager;
import kotlin.text.StringsKt;

/**
 * Quick Settings tile for the keyboard; a tap opens the input-method picker
 * or hides/shows the keyboard, depending on its current state.
 */
public final class KeyboardTileService extends TileService {

    /**
     * True between onStartListening and onStopListening.
     */
    public boolean listening;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DeferredActionRunnable refreshTask = new DeferredActionRunnable(4, this);
    /**
     * Delays after a tap or start of listening at which refreshTask runs again, so the tile is
     * redrawn after the service has had time to change state.
     */
    public static final long[] RETRY_DELAYS_MS = {300, 1000};

    public final void updateTileState() {
        Tile qsTile = getQsTile();
        // Without a tile object there is nothing to update.
        if (qsTile == null) return;

        String defaultIme = Settings.Secure.getString(getContentResolver(), "default_input_method");
        // A case-sensitive substring match of the package name against the stored input method id.
        boolean enabled = defaultIme != null && StringsKt.contains(defaultIme, getPackageName(), false);
        LorriTecService service = LorriTecService._instance;
        ToolbarState state = ToolbarComponentController.resolveToolbarState(enabled, service != null ? service.tileSnapshot() : null);
        String string = getString(2131820660);
        qsTile.setState(enabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        qsTile.setLabel(string);
        qsTile.setIcon(Icon.createWithResource(this, 2131230919));
        // setSubtitle exists only from API 29, so older systems show the tile without a subtitle.
        if (Build.VERSION.SDK_INT >= 29) {
            int which = state.ordinal();
            int subtitleRes;
            if (which == 0) subtitleRes = 2131823499;
            else if (which == 1 || which == 2) subtitleRes = 2131823500;
            else throw new kotlin.NoWhenBranchMatchedException();
            qsTile.setSubtitle(getString(subtitleRes));
        }
        int descriptionRes;
        int ordinal = state.ordinal();
        // State 0 picks its description by whether the keyboard is the default; states 1 and 2
        // share one; the tile label fills the format argument.
        if (ordinal == 0)
            descriptionRes = enabled ? 2131823496 : 2131823497;
        else if (ordinal == 1 || ordinal == 2)
            descriptionRes = 2131823498;
        else throw new kotlin.NoWhenBranchMatchedException();
        qsTile.setContentDescription(getString(descriptionRes, string));
        qsTile.updateTile();
    }

    @Override
    @SuppressLint("StartActivityAndCollapseDeprecated")
    public void onClick() {
        super.onClick();

        LorriTecService service = LorriTecService._instance;

        String defaultIme = Settings.Secure.getString(getContentResolver(), "default_input_method");
        boolean enabled = defaultIme != null && StringsKt.contains(defaultIme, getPackageName(), false);
        ToolbarState state = ToolbarComponentController.resolveToolbarState(enabled, service != null ? service.tileSnapshot() : null);

        int which = state.ordinal();
        if (which == 0) {
            Object imeManager = getSystemService("input_method");
            // If the input method service is unavailable, the input-method settings screen opens
            // instead, as a new task.
            InputMethodManager imm = imeManager instanceof InputMethodManager ? (InputMethodManager) imeManager : null;
            if (imm != null) imm.showInputMethodPicker();
            else {
                Intent settingsIntent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                settingsIntent.addFlags(268435456);
                // From API 34 the PendingIntent overload of startActivityAndCollapse is used.
                if (Build.VERSION.SDK_INT >= 34)
                    startActivityAndCollapse(PendingIntent.getActivity(this, 0, settingsIntent, 67108864));
                else
                    startActivityAndCollapse(settingsIntent);
            }
        } else if (which == 1) {
            if (service != null) service.hideFromTile();
        } else if (which == 2) {
            if (service != null) service.showFromTile();
        } else throw new kotlin.NoWhenBranchMatchedException();

        // Removing pending refreshes first means at most one queued pair remains, however fast the
        // taps come.
        handler.removeCallbacks(refreshTask);
        for (long delay : RETRY_DELAYS_MS)
            handler.postDelayed(refreshTask, delay);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        listening = true;
        updateTileState();
        handler.removeCallbacks(refreshTask);
        for (long delay : RETRY_DELAYS_MS)
            handler.postDelayed(refreshTask, delay);
    }

    @Override
    public void onStopListening() {
        listening = false;
        handler.removeCallbacks(refreshTask);
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        updateTileState();
    }
}
