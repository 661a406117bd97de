/*
 * Pairs one last-access time with per-key timestamps held in a WeakHashMap.
 */
package app.settings.backup;

import java.util.WeakHashMap;

public final class TimedWeakMap<K> {
    public long lastAccessTime;
    public final WeakHashMap<K, Long> timestamps = new WeakHashMap<>();
}
