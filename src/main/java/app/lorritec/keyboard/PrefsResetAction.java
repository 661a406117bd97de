/*
 * Clears resetFlag, passes the pending values held by wordCacheSource to
 * ExtraKeysScreenKt.saveExtraKeyPrefs together with prefs and dictionaryStore, and then hands an
 * ExtraKeysUndoSuspend, built from userDataRepo, context, the same source, prefs and store, to
 * p0.c_2.O together with scope. Everything before that hand-off runs synchronously and in this
 * order.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import edits.PendingEdits;

import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function0;


public final class PrefsResetAction implements Function0 {
    public final PendingEdits wordCacheSource;
    public final n4.f_2 scope;
    public final P.c0_2 resetFlag;
    public final SharedPreferences prefs;
    public final Z.t_2 dictionaryStore;
    public final N.r4_2 userDataRepo;
    public final Context context;

    public PrefsResetAction(PendingEdits wordCacheSource,
                            n4.f_2 scope,
                            P.c0_2 resetFlag,
                            SharedPreferences prefs,
                            Z.t_2 dictionaryStore,
                            N.r4_2 userDataRepo,
                            Context context) {
        this.wordCacheSource = wordCacheSource;
        this.scope = scope;
        this.resetFlag = resetFlag;
        this.prefs = prefs;
        this.dictionaryStore = dictionaryStore;
        this.userDataRepo = userDataRepo;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Cleared first, so the flag is already FALSE even if the save below throws.
        this.resetFlag.setValue(Boolean.FALSE);
        PendingEdits source = this.wordCacheSource;
        LinkedHashMap values = source.values;
        SharedPreferences prefs = this.prefs;
        Z.t_2 dictionaryStore = this.dictionaryStore;
        ExtraKeysScreenKt.saveExtraKeyPrefs(prefs, dictionaryStore, values);
        ExtraKeysUndoSuspend undo = new ExtraKeysUndoSuspend(this.userDataRepo, this.context, source, prefs, dictionaryStore, null);
        // Reached only after saveExtraKeyPrefs has returned normally; if the save throws, no
        // ExtraKeysUndoSuspend is handed over.
        p0.c_2.O(this.scope, null, undo, 3);
        return kotlin.Unit.INSTANCE;
    }
}
