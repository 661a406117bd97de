// Stand-in for the parts of Jetpack Compose's AndroidComposeView (androidx.compose.ui.platform) that its
// accessibility delegate uses: measureAndLayout (s), the semantics owner and the snapshot observer.
package x0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SemanticsHostView {
    /** The semantics owner: its unmerged root node (a()). */
    public static final class SemanticsOwner {
        public final C0.r_2 root;

        public SemanticsOwner(C0.r_2 root) {
            this.root = root;
        }

        public final C0.r_2 a() {
            return root;
        }
    }

    /** The snapshot observer: observeReads (a) runs the block for the scope. */
    public static final class SnapshotObserver {
        public final <T> void a(T scope, Function1<? super T, ?> onValueChanged, Function0<?> block) {
            block.invoke();
        }
    }

    private final SemanticsOwner semanticsOwner;
    private final SnapshotObserver snapshotObserver = new SnapshotObserver();

    public SemanticsHostView(C0.r_2 root) {
        this.semanticsOwner = new SemanticsOwner(root);
    }

    public final SemanticsOwner getSemanticsOwner() {
        return semanticsOwner;
    }

    public final SnapshotObserver getSnapshotObserver() {
        return snapshotObserver;
    }

    /** measureAndLayout(sendPointerUpdate): the stand-in lays out nothing itself. */
    public final void s(boolean sendPointerUpdate) {
    }
}
