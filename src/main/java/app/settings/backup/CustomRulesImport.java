/*
 * Imports a user-picked custom redirect rules file as a coroutine job. invokeSuspend reads the Uri
 * as UTF-8 text and parses it with RedirectConfigParser. Only when at least one rule results does
 * it write the text to the app's files directory, record the Uri in preferences and broadcast a
 * rules change. Every path that does not throw ends in an ImportTracker.Outcome with a null first
 * argument. Its action is DispatchingFunction(3, uri) on success, DiagnosticsMapper(6) for a file
 * with no rules, or ErrorToastAction(e, 1) for any other exception.
 */
package app.settings.backup;

import A.r_2;
import B.s0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import app.redirect.RedirectConfigParser;
import decode.DispatchingFunction;
import kotlin.text.Charsets;
import app.entity.DiagnosticsMapper;
import kotlin.io.FilesKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.CancellationException;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsClipboardHandlersKt$handleCustomRulesPicked$started$1", f = "SettingsClipboardHandlers.kt", l = {}, m = "invokeSuspend")
public final class CustomRulesImport extends SuspendLambda implements Function1<Object, Object> {
    public final Context context;
    public final Uri uri;
    public final SettingsActivity activity;
    public final SharedPreferences preferences;

    public CustomRulesImport(Context context, Uri uri, SettingsActivity settingsActivity, SharedPreferences sharedPreferences, Continuation<? super CustomRulesImport> continuation) {
        super(1, (Continuation) continuation);
        this.context = context;
        this.uri = uri;
        this.activity = settingsActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        SettingsActivity settingsActivity = this.activity;
        SharedPreferences sharedPreferences = this.preferences;
        return (Continuation) new CustomRulesImport(context, uri, settingsActivity, sharedPreferences, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((CustomRulesImport) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        Object action;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        Context context = this.context;
        Uri uri = this.uri;
        SharedPreferences sharedPreferences = this.preferences;
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            // A null stream becomes an IOException with a localized message, which the generic
            // catch below reports as an import failure.
            if (openInputStream == null) {
                Log.w("SettingsActivity", "Could not open custom rules URI: " + uri);
                throw new IOException(context.getString(R.string.settings_personal_rules_open_failed));
            }
            InputStream inputStream = openInputStream;
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String text;
            // The reader is passed to s0_2.o on both paths: with the read error before that error
            // is rethrown, and with null after a successful read.
            try {
                text = r_2.u(bufferedReader);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    s0_2.o(bufferedReader, th);
                    throw th2;
                }
            }
            s0_2.o(bufferedReader, null);
            // A parse error throws into the generic catch. A file that parses to zero rules is not
            // written, so the earlier custom file and stored Uri stay as they were.
            if (!((Map) RedirectConfigParser.parse(text).rules).isEmpty()) {
                // SanitizationRulesKt.refreshCustomRulesStatus reads this same relative path, so
                // both must change together.
                File file = new File(context.getFilesDir(), "url_rules/custom.substitutions.json");
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Overwrites any earlier custom file. The preference and the broadcast follow only
                // after the write succeeds, so listeners see the new contents.
                FilesKt.writeText(file, text, Charsets.UTF_8);
                sharedPreferences.edit().putString("clipboard_custom_rules_uri", uri.toString()).apply();
                SanitizationRulesKt.notifyRulesChanged(context);
                action = new DispatchingFunction(3, uri);
            } else {
                action = new DiagnosticsMapper(6);
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            Log.w("SettingsActivity", "Custom rules import failed", e2);
            action = new ErrorToastAction(e2, 1);
        }
        return new ImportTracker.Outcome(null, action);
    }
}
