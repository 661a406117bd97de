/*
 * A Function1 that holds four untyped values and picks its body by kind. Kind 0 adds a
 * ResumeObserver to a lifecycle owner and a TipsProgressLambda to the ClipboardHolder for a
 * Context, then calls recordTips(0) and mergeProgress(0). Any other kind passes the four values
 * and the invoke argument to CommandPaletteDialogKt.CommandPalette.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.customization.CommandPaletteDialogKt;

import voice.TipsProgressLambda;

import java.util.ArrayList;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class DeferredLambda implements Function1 {
    /**
     * 0 selects the observer setup and any other value the command palette; the kind also fixes
     * which types the four Object fields must hold.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredLambda(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke(Object above) {
        switch (this.kind) {
            case 0: {
                // Kind 0 ignores the invoke argument; third must be a LauncherTipsStore and fourth
                // a GestureLabProgressStore, or these casts throw ClassCastException.
                LauncherTipsStore tipsStore = (LauncherTipsStore) this.third;
                GestureLabProgressStore progressStore = (GestureLabProgressStore) this.fourth;
                ResumeObserver resumeObserver = new ResumeObserver(tipsStore, progressStore);
                androidx.lifecycle.r_2 lifecycleOwner = (androidx.lifecycle.r_2) this.first;
                lifecycleOwner.z().addObserver(resumeObserver);
                ClipboardHolder clipboardHolder = ClipboardHolder.INSTANCE.get((Context) second);
                TipsProgressLambda tipsProgressLambda = new TipsProgressLambda(tipsStore, 5, progressStore);
                clipboardHolder.addListener(tipsProgressLambda);
                tipsStore.recordTips(0);
                progressStore.mergeProgress(0);
                // Every object registered above is handed back together in one
                // ListenerDisposable2.
                return new ListenerDisposable2(clipboardHolder, tipsProgressLambda, lifecycleOwner, resumeObserver);
            }
            default: {
                return CommandPaletteDialogKt.CommandPalette(
                        (ArrayList) first,
                        (Map) second,
                        (String) this.third,
                        (Function1) this.fourth,
                        (C.G_2) above
                );
            }
        }
    }
}
