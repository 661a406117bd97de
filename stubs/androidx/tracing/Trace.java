package androidx.tracing;

/** Stands in for androidx.tracing.Trace (AAR-only androidx tracing): isEnabled asks the platform. */
public final class Trace {
    private Trace() {}

    public static boolean isEnabled() {
        return android.os.Trace.isEnabled();
    }
}
