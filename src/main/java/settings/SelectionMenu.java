/*
 * Composable that shows a dialog for the view model's pending passphrase import and returns early
 * when viewModel.selection is null. Otherwise it remembers two states across recompositions, the
 * entered text and an expanded flag, and shares them with the dialog's content lambdas. A
 * remembered DispatchLambda built from the view model serves as the dismiss callback.
 */
package settings;

import cylebex.DispatchLambda;

import app.lorritec.keyboard.PendingPassphraseImport;
import app.lorritec.keyboard.SettingsViewModel;
import kotlin.jvm.functions.Function0;

/**
 * Dialog for the view model's current {@link PendingPassphraseImport}; shows
 * nothing while there is none.
 */
public final class SelectionMenu {

    public static final void showMenu(SettingsViewModel viewModel, BackupRestoreAction controller, P.i_2 composer, int changed) {
        P.j_2 composer2 = composer.u(1302265167);
        int changed2 = (composer2.F(viewModel) ? 4 : 2)
                | changed
                | (composer2.l(controller) ? 32 : 16);
        if ((changed2 & 91) == 18 && composer2.y()) {
            composer2.e();
        } else {
            PendingPassphraseImport pending = (PendingPassphraseImport) viewModel.selection.getValue();
            // With no pending import nothing is drawn. The restart hook stored here is a
            // CaseInsensitiveMatcher built from viewModel, controller, the caller's original
            // changed value and 1, not the RestartContent set at the end.
            if (pending == null) {
                P.s0_2 endRestartGroup = composer2.U();
                if (endRestartGroup != null) {
                    endRestartGroup.d = new CaseInsensitiveMatcher(viewModel, controller, changed, 1);
                }
                return;
            }
            composer2.f(-1123437598);
            Object obj = composer2.g();
            Object companion = P.i_2.a_2.a;
            // Each remembered state is created only when its slot still holds the companion
            // sentinel. So the text starts as an empty string and expanded starts as false only
            // once, and both then survive recompositions.
            if (obj == companion) {
                obj = B0.d_2.q("", P.e1_2.b);
                composer2.w(obj);
            }
            P.c0_2 text = (P.c0_2) obj;
            Object rememberedValue2 = H.y_2.c(composer2, false, -1123436059);
            if (rememberedValue2 == companion) {
                rememberedValue2 = B0.d_2.q(Boolean.FALSE, P.e1_2.b);
                composer2.w(rememberedValue2);
            }
            P.c0_2 expanded = (P.c0_2) rememberedValue2;
            composer2.S(false);
            K0.O_2 dismissColor = ((Boolean) expanded.getValue()).booleanValue() ? K0.O_2.a_2.a : new K0.v_2(0);
            composer2.f(-1123429565);
            // The dismiss callback is rebuilt when the low flag bits equal 4 or when no callback
            // is remembered yet. The bits equal 4, for example, when composer2.F(viewModel)
            // returned true and the caller added no bits in that range. Otherwise the earlier
            // DispatchLambda is reused.
            boolean invalidate = (changed2 & 14) == 4;
            Object rememberedValue3 = composer2.g();
            if (invalidate || rememberedValue3 == companion) {
                rememberedValue3 = new DispatchLambda(2, viewModel);
                composer2.w(rememberedValue3);
            }
            Function0 onDismiss = (Function0) rememberedValue3;
            composer2.S(false);
            N.G_2.a(
                    onDismiss,
                    X.c_2.b(composer2, 1441357719, new ToolbarLambda(text, viewModel, controller, pending)),
                    null,
                    X.c_2.b(composer2, 1968751769, new ScreenContent(0, viewModel)),
                    SettingsComposables2.textContentFirst,
                    X.c_2.b(composer2, -1535124452, new LearnedBrowserDialogContent(viewModel, dismissColor, text, expanded)),
                    null,
                    0L, 0L, 0L, 0L, 0.0f, null, composer2, 1772592, 16276
            );
        }
        P.s0_2 endRestartGroup2 = composer2.U();
        if (endRestartGroup2 != null) {
            endRestartGroup2.d = new RestartContent(changed, 0, viewModel, controller);
        }
    }
}
