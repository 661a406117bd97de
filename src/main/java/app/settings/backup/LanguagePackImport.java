/*
 * Imports a language pack from a Uri as a coroutine job, using the LanguagePackManager instance
 * for the context. On ImportResult.Success it also tells LorriTecService that a pack was imported.
 * Any returned result, success or not, is wrapped in an ActionHandler tagged 2. A thrown exception
 * is logged and wrapped in an ErrorMessageAction tagged 2.
 */
package app.settings.backup;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.lorritec.keyboard.LorriTecService;
import app.entity.ActionHandler;
import cylebex.ImportResult;
import cylebex.LanguagePackManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsLanguagePackHandlersKt$performLanguagePackImport$started$1", f = "SettingsLanguagePackHandlers.kt", l = {}, m = "invokeSuspend")
public final class LanguagePackImport extends SuspendLambda implements Function1<Object, Object> {
    public final Context context;
    public final Uri uri;

    public LanguagePackImport(Context context, Uri uri, Continuation<? super LanguagePackImport> continuation) {
        super(1, (Continuation) continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return (Continuation) new LanguagePackImport(context, uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((LanguagePackImport) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object action;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Uri uri = this.uri;
        try {
            ImportResult result = LanguagePackManager.Companion.getInstance(context).importPack(uri);
            // Only a success notifies the service; other ImportResult values still reach the
            // action below.
            if (result instanceof ImportResult.Success) {
                LorriTecService.Companion.getClass();
                LorriTecService.LorriTecServiceCompanion.onLanguagePackImported(context);
            }
            action = new ActionHandler(2, result);
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            Log.e("SettingsActivity", "Language pack import failed", e2);
            action = new ErrorMessageAction(e2, 2);
        }
        // Unlike the rules import, the outcome type here is BigramCache.ImportOutcomeResult, again
        // with a null first argument.
        return new BigramCache.ImportOutcomeResult(null, action);
    }
}
