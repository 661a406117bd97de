/*
 * Root composable for the open-source licenses screen. It resolves the screen title, remembers an
 * IndexedAction bound to the activity, and hands both to ScreenScaffold.Screen under the tag
 * licenses_root. The screen body is OpenSourceLicensesContent wrapped as a composable lambda.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lambdas.ComposeLambdas;
import runtime.ComposerHandle;
import O2.ScreenScaffold;
import kotlin.jvm.functions.Function2;

public final class OpenSourceLicensesRoot implements Function2 {
    public final OpenSourceLicensesActivity activity;

    public OpenSourceLicensesRoot(OpenSourceLicensesActivity openSourceLicensesActivity) {
        this.activity = openSourceLicensesActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        // Runs the body when the flags masked with 11 differ from 2 or the composer refuses
        // skipping. Otherwise the whole group is skipped.
        if ((((Number) obj2).intValue() & 11) != 2 || !composerHandle.canSkip()) {
            String title = ComposerUtil.getString(composerHandle, 2131822624);
            // This startGroup must stay paired with the endGroup below so the remembered slot
            // keeps its position in the composition.
            composerHandle.startGroup(-708050071);
            boolean changed = composerHandle.changed(this.activity);
            Object valueRememberedValue = composerHandle.rememberedValue();
            // The IndexedAction is rebuilt only when the activity instance changes or nothing is
            // stored yet, so recompositions reuse the same callback object.
            if (changed || valueRememberedValue == ComposerHandle.Companion.EMPTY) {
                valueRememberedValue = new IndexedAction(9, this.activity);
                composerHandle.updateRememberedValue(valueRememberedValue);
            }
            composerHandle.endGroup();
            ScreenScaffold.Screen(null, title, (Function0) valueRememberedValue, null, "licenses_root", false, ComposeLambdas.composableLambda(composerHandle, -1806067245, new OpenSourceLicensesContent(this.activity)), composerHandle, 12779520, 89);
        } else {
            composerHandle.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
