/*
 * Resumption state for snapshot on the given PackValidator. When resumed, it stores the incoming
 * value and calls snapshot again, passing itself.
 */
package j2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.lorritec.keyboard.backup.RealShortSwipeImporter", f = "ShortSwipeImporter.kt", l = {34}, m = "snapshot")
public final class SnapshotContinuation extends ContinuationImpl {
    public PackValidator snapshotOwner;
    public Object result;
    public int label;
    public final PackValidator importer;

    public SnapshotContinuation(PackValidator importer, ContinuationImpl continuation) {
        super(continuation);
        this.importer = importer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, so snapshot continues from its saved
        // step instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.importer.snapshot(this);
    }
}
