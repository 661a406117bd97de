/*
 * Builds the content of a backup panel each time it is invoked. It chains a modifier, picks colors
 * from the composer, and passes a freshly built BackupPanelContent to N.u0_2.b; that
 * BackupPanelContent carries every captured state holder, launcher and callback. Apart from that,
 * the lambda only stores what its constructor receives and forwards it unchanged.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.net.Uri;

import app.lorritec.keyboard.theme.ThemeProvider;

import c.j_2;

import java.util.Map;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ThemedContentLambda implements Function2 {
    public final Context context;
    public final ThemeProvider themeProvider;
    public final String defaultName;
    public final String backupFileName;
    public final P.c0_2<String> fileNameState;
    public final P.c0_2<String> titleState;
    public final j_2<String[], Uri> openDocumentLauncher;
    public final Map<ThemeKey, Na.a_2> themeMap;
    public final LayoutPreferenceUpdater stateHolder;
    public final LayoutEditAction viewModel;
    public final Function0<kotlin.Unit> onBack;
    public final P.c0_2<Boolean> busyState;
    public final P.c0_2<String> messageState;
    public final boolean debug;
    public final P.c0_2<Boolean> confirmState;
    public final j_2<String, Uri> createDocumentLauncher;

    /**
     * BackupPanelContent receives the values in this constructor's parameter order, not in field
     * order, so a new value must be added to both argument lists in the same position.
     */
    public ThemedContentLambda(P.c0_2 fileNameState, String defaultName, P.c0_2 titleState, j_2 openDocumentLauncher,
            Context context, String backupFileName, Map themeMap, ThemeProvider themeProvider,
            j_2 createDocumentLauncher, P.c0_2 busyState, P.c0_2 messageState, P.c0_2 confirmState, boolean debug,
            LayoutEditAction viewModel, Function0 onBack, LayoutPreferenceUpdater stateHolder) {
        this.fileNameState = fileNameState;
        this.defaultName = defaultName;
        this.titleState = titleState;
        this.openDocumentLauncher = openDocumentLauncher;
        this.context = context;
        this.backupFileName = backupFileName;
        this.themeMap = themeMap;
        this.themeProvider = themeProvider;
        this.createDocumentLauncher = createDocumentLauncher;
        this.busyState = busyState;
        this.messageState = messageState;
        this.confirmState = confirmState;
        this.debug = debug;
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // Work is skipped only when the second argument masked with 11 equals 2 and composer.y()
        // returns true; then composer.e() is the only call. Example: 2 with y() true skips, and 3
        // always builds.
        if ((((Number) obj2).intValue() & 11) != 2 || !composer.y()) {
            LayoutPreferenceUpdater stateHolder = this.stateHolder;
            LayoutEditAction viewModel = this.viewModel;
            P.c0_2<String> fileNameState = this.fileNameState;
            P.c0_2<String> titleState = this.titleState;
            String defaultName = this.defaultName;
            j_2<String[], Uri> openDocumentLauncher = this.openDocumentLauncher;
            Context context = this.context;
            String backupFileName = this.backupFileName;
            Map<ThemeKey, Na.a_2> themeMap = this.themeMap;
            ThemeProvider themeProvider = this.themeProvider;
            j_2<String, Uri> createDocumentLauncher = this.createDocumentLauncher;
            P.c0_2<Boolean> busyState = this.busyState;
            P.c0_2<String> messageState = this.messageState;
            P.c0_2<Boolean> confirmState = this.confirmState;
            boolean debug = this.debug;
            Function0<kotlin.Unit> onBack = this.onBack;
            {
                // The modifier is passed through f_2.d with 1.0f and then through f_2.c with 0.9f,
                // both from androidx.compose.foundation.layout.
                androidx.compose.ui.e_2 modifier = androidx.compose.foundation.layout.f_2.c(androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f), 0.9f);
                // Colors come from field p of the object that composer.n returns for N.V0_2.a_4,
                // and that field is passed to N.m0_2.a.
                N.l0_2 colors = N.m0_2.a(((N.U0_2) composer.n(N.V0_2.a_4)).p, 0L, composer, 0, 14);
                // Each invocation wraps a new BackupPanelContent around the same captured holders
                // and hands it to N.u0_2.b together with the modifier and colors.
                N.u0_2.b(modifier, null, colors, null, null,
                    X.c_2.b(composer, -1547831676,
                        new BackupPanelContent(fileNameState, defaultName, titleState, openDocumentLauncher, context,
                            backupFileName, themeMap, themeProvider, createDocumentLauncher, busyState, messageState,
                            confirmState, debug, viewModel, onBack, stateHolder)),
                    composer, 196614, 26);
            }
        } else {
            composer.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
