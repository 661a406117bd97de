/*
 * Second step of a dictionary import: a coroutine job applies a DictImportPlan through
 * BackupRestoreManager, passing two LangWord sets and the preferences. It then sends the local
 * ACTION_DICTIONARY_IMPORTED broadcast. Finally it returns the DictionaryImportResult wrapped in
 * an ActionLambda tagged 4. The plan and sets are held by reference and passed through unchanged.
 */
package app.settings.backup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.lorritec.keyboard.BackupRestoreManager;
import decode.ActionLambda;
import j2.DictImportPlan;
import j2.LangWord;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.util.Set;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsDictionaryHandlersKt$applyPlannedDictionaries$1", f = "SettingsDictionaryHandlers.kt", l = {}, m = "invokeSuspend")
public final class DictionaryPlanApply extends SuspendLambda implements Function1<Object, Object> {
    public final BackupRestoreManager manager;
    public final DictImportPlan plan;
    // Both sets are forwarded to applyDictImportPlan as given and in this order; the job itself
    // neither reads nor alters them.
    public final Set<LangWord> entries;
    public final Set<LangWord> extraEntries;
    public final SharedPreferences preferences;
    public final Context context;

    public DictionaryPlanApply(BackupRestoreManager backupRestoreManager, DictImportPlan dictImportPlan, Set<LangWord> set, Set<LangWord> set2, SharedPreferences sharedPreferences, Context context, Continuation<? super DictionaryPlanApply> continuation) {
        super(1, (Continuation) continuation);
        this.manager = backupRestoreManager;
        this.plan = dictImportPlan;
        this.entries = set;
        this.extraEntries = set2;
        this.preferences = sharedPreferences;
        this.context = context;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        SharedPreferences sharedPreferences = this.preferences;
        Context context = this.context;
        // Each run gets a new instance with the same plan, sets, preferences and context.
        return (Continuation) new DictionaryPlanApply(manager, plan, entries, extraEntries, sharedPreferences, context, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DictionaryPlanApply) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SharedPreferences sharedPreferences = this.preferences;
        BackupRestoreManager.DictionaryImportResult applyDictImportPlan = manager.applyDictImportPlan(plan, entries, extraEntries, sharedPreferences);
        // The broadcast is sent once applyDictImportPlan returns, whatever result it reports. If
        // the apply throws, no broadcast goes out and the exception escapes.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Sent through LocalBroadcastManager, so only receivers registered in this process hear
        // it.
        Intent intent = new Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED");
        localBroadcastManager.sendBroadcast(intent);
        return new ActionLambda(4, applyDictImportPlan);
    }
}
