package app.render;

/** Stands in for androidx.tracing.Trace under the name app.render.RenderTrace: isEnabled asks the platform. */
public final class RenderTrace {
    private RenderTrace() {}

    public static boolean isEnabled() {
        return android.os.Trace.isEnabled();
    }
}
