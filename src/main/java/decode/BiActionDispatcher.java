/*
 * Adapts several unrelated two-argument callbacks to a single Function2 type, picking the
 * behaviour from the integer fixed at construction and applying it to one captured target object.
 * Each branch casts the target and the arguments to the types that branch expects, so pairing a
 * selector with the wrong target fails with a ClassCastException only when invoke runs. Branches 1
 * to 3 use only the first argument and ignore the second. The default branch hands work to a
 * coroutine and returns Unit without waiting for it.
 */
package decode;

import app.lorritec.keyboard.ClipboardHistoryService;
import app.lorritec.keyboard.ContractionManager;
import app.lorritec.keyboard.CoroutineScopeHolder;
import app.lorritec.keyboard.DictionaryWord;
import app.lorritec.keyboard.DiffDialogComponents;
import app.lorritec.keyboard.FileRequestHandler;
import app.lorritec.keyboard.ToggleWordCoroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import j2.LearnedValue;

import app.lorritec.settings.SettingsNavigationAction;
import app.lorritec.settings.SettingsScreenKt;

public final class BiActionDispatcher implements Function2 {
    /**
     * Chooses the branch in invoke. Values 0 to 4 have their own branches, and any other value
     * falls through to the default.
     */
    public final int $arity;
    public final Object target;

    /**
     * The first int is ignored. This overload differs from the two-argument constructor only in
     * its signature.
     */
    public BiActionDispatcher(int unused, int arity, Object target) {
        this.$arity = arity;
        this.target = target;
    }

    public BiActionDispatcher(int arity, Object target) {
        this.$arity = arity;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.$arity) {
            case 0: {
                String str = (String) arg1;
                String str2 = (String) arg2;
                // Returns whatever the frequency lookup yields for the two strings, as the
                // Function2 result.
                return ((ContractionManager) this.target).getPairedVariantFrequency(str, str2);
            }
            case 1: {
                P.i_2 composer = (P.i_2) arg1;
                int changed = B0.d_2.D(1);
                SettingsScreenKt.TopBar((SettingsNavigationAction) this.target, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                P.i_2 composer = (P.i_2) arg1;
                int changed = B0.d_2.D(1);
                DiffDialogComponents.BodyText((String) this.target, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                P.i_2 composer = (P.i_2) arg1;
                int changed = B0.d_2.D(1);
                DiffDialogComponents.TypeLabel((LearnedValue) this.target, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                String requestId = (String) arg1;
                String message = (String) arg2;
                ClipboardHistoryService service = (ClipboardHistoryService) this.target;
                // Resolves the request id to a file under the service's storage and passes that
                // file's absolute path, along with the storage and the message, to the handler.
                // The handler's return value becomes the result.
                return FileRequestHandler.handle(service.getStorage(), service.getStorage().resolveFile(requestId).getAbsolutePath(), message);
            }
            default: {
                DictionaryWord entry = (DictionaryWord) arg1;
                // Unboxing the flag throws a NullPointerException if the second argument is null.
                boolean enabled = (Boolean) arg2;
                CoroutineScopeHolder viewModel = (CoroutineScopeHolder) this.target;
                // Passes a new ToggleWordCoroutine for the entry and flag to a helper, together
                // with a value derived from the view model. Unit is returned without any result
                // from that work.
                p0.c_2.O(C3.b_2.n(viewModel), null, new ToggleWordCoroutine(viewModel, entry, enabled, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
