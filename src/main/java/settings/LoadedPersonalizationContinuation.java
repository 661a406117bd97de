/*
 * Resumption object for the suspending loadedPersonalizationStore function. On resume it stores
 * the incoming result and marks its label, then calls that function again with itself as the
 * continuation.
 */
package settings;

import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.lorritec.keyboard.ui.settings.sections.LearningDataSectionKt", f = "LearningDataSection.kt", l = 373, m = "loadedPersonalizationStore")
public final class LoadedPersonalizationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public PersonalizationSqliteStore store;

    public long startMillis;

    /**
     * Result handed in on resume, stored before loadedPersonalizationStore is re-entered.
     */
    public Object data;

    public int label;

    public LoadedPersonalizationContinuation() {
        super(null);
        throw null;
    }

    public LoadedPersonalizationContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.data = data;
        // ORs in -2147483648, which sets only the sign bit and leaves the lower bits of label
        // unchanged. The callee then gets null as its first argument and this object as its
        // continuation.
        this.label |= -2147483648;
        return LearningDataSectionKt.loadedPersonalizationStore(null, this);
    }
}
