/*
 * Function2 that forwards seven stored values to PipelineContent.content each time it is invoked,
 * together with the composer taken from its first argument.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class PipelineLauncher implements Function2 {
    public final ActionDispatcher3 options;
    public final DeferredAction store;
    public final boolean enabled;
    public final ActionDispatcher2 sink;
    public final Function1 onResult;
    public final MultiActionThunk config;
    public final ActionThunk source;

    public PipelineLauncher(MultiActionThunk config, Function1 onResult, DeferredAction store, ActionThunk source, ActionDispatcher2 sink, boolean enabled, ActionDispatcher3 options, int flags) {
        this.config = config;
        this.onResult = onResult;
        this.store = store;
        this.source = source;
        this.sink = sink;
        this.enabled = enabled;
        this.options = options;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        ((Integer) obj2).intValue();
        int changed = B0.d_2.D(1);
        MultiActionThunk config = this.config;
        Function1 onResult = this.onResult;
        DeferredAction store = this.store;
        ActionThunk source = this.source;
        ActionDispatcher2 sink = this.sink;
        ActionDispatcher3 options = this.options;
        boolean enabled = this.enabled;
        // The call keeps the constructor's argument order, config, onResult, store, source, sink,
        // enabled, options, which differs from the field declaration order, and it always returns
        // Unit.
        PipelineContent.content(config, onResult, store, source, sink, enabled, options, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
