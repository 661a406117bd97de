package app.brain;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A model that rewrites a prompt in the brain process: load a model file with a thread count,
 * rewrite, unload. A set cancelled flag stops a load or a rewrite.
 */
public interface RewriteBackend {
    boolean isLoaded();

    boolean loadModel(File model, int threads, AtomicBoolean cancelled);

    String rewrite(String prompt, int maxTokens, AtomicBoolean cancelled);

    void unload();
}
