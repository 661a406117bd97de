/*
 * Function0 whose behaviour is picked by a fixed selector. Selector 0 returns whatever
 * owner.refresh() returns. Any other selector starts a new background lookup on the InputSession:
 * it bumps the generation counter, marks loading, and clears the results, any shown suggestions
 * and any preview. Then it queues an E2.BackgroundLookup that carries the new generation. If the
 * session's worker executor is already shut down, none of that state is touched.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class DeferredServiceAction implements Function0 {
    public final int selector;
    public final InputSession owner;

    public DeferredServiceAction(InputSession inputSession, int selector) {
        this.selector = selector;
        this.owner = inputSession;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return this.owner.refresh();
            default: {
                InputSession owner = this.owner;
                kotlin.Unit result;
                // With the executor shut down, the method returns Unit at once. Generation,
                // loading flag and results stay exactly as they were.
                if (owner.worker.executor.isShutdown()) {
                    result = kotlin.Unit.INSTANCE;
                } else {
                    // Start a new generation so results of older lookups are ignored.
                    long generation = owner.generation += 1L;
                    owner.loading = true;
                    // The old results are replaced before the lookup is queued, so nothing reads
                    // stale results while loading is true.
                    owner.results = InputSession.EMPTY_RESULTS;
                    // The keyboard is only told to clear suggestions when some were shown and a
                    // keyboard is attached. Note that shownSuggestions itself is not reset here.
                    if (owner.shownSuggestions != null) {
                        KeyboardView keyboard = owner.keyboard;
                        if (keyboard != null) {
                            KeyboardView current = KeyboardView.current;
                            keyboard.showSuggestions(null, null);
                        }
                    }
                    // The preview field is nulled first, and only then is the attached keyboard,
                    // if any, told to clear its preview.
                    if (owner.preview != null) {
                        owner.preview = null;
                        KeyboardView keyboard = owner.keyboard;
                        if (keyboard != null) {
                            keyboard.clearPreview();
                        }
                    }
                    owner.backgroundExecutor().execute(new E2.BackgroundLookup(owner, generation, 1));
                    result = kotlin.Unit.INSTANCE;
                }
                return result;
            }
        }
    }
}
