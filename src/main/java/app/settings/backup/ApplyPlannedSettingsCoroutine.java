/*
 * Runs a planned settings import as a one-shot suspend lambda and then does the follow-up work. It
 * hands the manager, the plan, the selection set, both snapshots, the preferences and the
 * exclusions to applySettingsImportPlan. Once that result exists, it mirrors the preferences into
 * protected storage. If the dictionary changed, it sends an in-process broadcast. It then wraps
 * the ImportResult in a ValueHandler. The label field drives a two-state machine, so the import
 * call runs only once even when it suspends and resumes.
 */
package app.settings.backup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.entity.ValueHandler;
import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.DirectBootAwarePreferences;
import j2.ImportPlan;
import j2.LegacyWordExclusions;
import j2.SettingsSnapshot;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/** Coroutine that applies a planned settings import on a background thread. */
@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsBackupHandlersKt$applyPlannedSettings$1", f = "SettingsBackupHandlers.kt", l = {}, m = "invokeSuspend")
public final class ApplyPlannedSettingsCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final /* synthetic */ BackupRestoreManager $manager;
    public final /* synthetic */ ImportPlan $result;
    public final /* synthetic */ Set<String> $onSelectionChange;
    public final /* synthetic */ SettingsSnapshot $settings;
    public final /* synthetic */ SharedPreferences $preferences;
    public final /* synthetic */ SettingsSnapshot $syncScope;
    public final /* synthetic */ LegacyWordExclusions $requestPassword;
    public final /* synthetic */ Context $context;
    // Coroutine state: 0 before the import call, 1 once it has been started; invokeSuspend
    // branches on it.
    public int label;

    // Arity 1 for SuspendLambda matches Function1: the single argument is the continuation that
    // invoke receives.
    public ApplyPlannedSettingsCoroutine(BackupRestoreManager backupRestoreManager, ImportPlan importPlan, Set<String> set, SettingsSnapshot settingsSnapshot, SharedPreferences sharedPreferences, SettingsSnapshot settingsSnapshot2, LegacyWordExclusions legacyWordExclusions, Context context, Continuation<? super ApplyPlannedSettingsCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.$manager = backupRestoreManager;
        this.$result = importPlan;
        this.$onSelectionChange = set;
        this.$settings = settingsSnapshot;
        this.$preferences = sharedPreferences;
        this.$syncScope = settingsSnapshot2;
        this.$requestPassword = legacyWordExclusions;
        this.$context = context;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        // Copies every captured value into a fresh instance bound to the new continuation, so each
        // run starts with its own label at 0.
        return new ApplyPlannedSettingsCoroutine(this.$manager, this.$result, this.$onSelectionChange, this.$settings, this.$preferences, this.$syncScope, this.$requestPassword, this.$context, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The Function1 entry point: the argument is the caller's continuation, and Unit starts
        // the state machine with no prior result.
        return ((ApplyPlannedSettingsCoroutine) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        BackupRestoreManager backupRestoreManager = this.$manager;
        ImportPlan importPlan = this.$result;
        Set<String> set = this.$onSelectionChange;
        SettingsSnapshot settingsSnapshot = this.$settings;
        SharedPreferences sharedPreferences = this.$preferences;
        // applySettingsImportPlan is a suspending extension: label 1 resumes here with its result.
        if (this.label == 0) {
            // Rethrows a failed Result if the coroutine was started with one, before any import
            // work begins.
            ResultKt.throwOnFailure(obj);
            // The label is set before the call so that resuming after a suspension enters the else
            // branch instead of running the import a second time.
            this.label = 1;
            obj = app.lorritec.keyboard.BackupRestoreManagerApplySettingsImportPlanKt.applySettingsImportPlan(backupRestoreManager, importPlan, set, settingsSnapshot, sharedPreferences, this.$syncScope, this.$requestPassword, this);
            // A suspended import returns the marker, and this run yields; the real ImportResult
            // arrives later as obj on resumption.
            if (obj == coroutineSingletons) return coroutineSingletons;
        } else {
            // On resumption obj carries the import's outcome; a failure is rethrown here instead
            // of being cast to ImportResult.
            ResultKt.throwOnFailure(obj);
        }
        BackupRestoreManager.ImportResult importResultApplySettingsImportPlan = (BackupRestoreManager.ImportResult) obj;
        // Runs after every completed import, whether or not the dictionary changed, so the
        // protected copy matches the freshly written preferences.
        DirectBootAwarePreferences.copy_preferences_to_protected_storage(this.$context, sharedPreferences);
        // The broadcast goes through LocalBroadcastManager, so only receivers inside this app
        // process see it, and only when the dictionary was touched.
        if (importResultApplySettingsImportPlan.getDictionaryChanged()) {
            LocalBroadcastManager.getInstance(this.$context).sendBroadcast(new Intent("app.lorritec.keyboard.ACTION_DICTIONARY_IMPORTED"));
        }
        return new ValueHandler(2, importResultApplySettingsImportPlan);
    }
}
