/*
 * Click callback that computes a string key for its input and starts a CoroutineLauncherBlock in
 * the given scope. The block receives the action, predicate, input, item-list state, key mapper
 * and key, and the callback itself returns kotlin.Unit.
 */
package settings;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler that maps {@code input} to its key and launches a
 * {@link CoroutineLauncherBlock} for it in {@code scope}.
 */
public final class CoroutineLauncher implements
        Function0 {
    public final Function1<Object, String> keyMapper;
    public final Object input;
    public final n4.f_2 scope;
    public final Function0<kotlin.Unit> onAction;
    public final Function1<Object, Boolean> predicate;
    public final P.c0_2<List<LabeledValue<Object>>> itemsState;

    public CoroutineLauncher(
            Function1 keyMapper,
            Object input,
            n4.f_2 scope,
            Function0 onAction,
            Function1 predicate,
            P.c0_2 itemsState
    ) {
        this.keyMapper = keyMapper;
        this.input = input;
        this.scope = scope;
        this.onAction = onAction;
        this.predicate = predicate;
        this.itemsState = itemsState;
    }

    @Override
    public final Object invoke() {
        // The key is computed here, once per click and before the block is built, so the block and
        // the mapper both work from the same key for this input.
        String key = keyMapper.invoke(input);
        CoroutineLauncherBlock suspendLambda = new CoroutineLauncherBlock(
                onAction,
                predicate,
                input,
                itemsState,
                keyMapper,
                key,
                null
        );
        p0.c_2.O(scope, null, suspendLambda, 3);
        return kotlin.Unit.INSTANCE;
    }
}
