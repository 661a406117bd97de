/*
 * Contract for taking a snapshot and restoring a language or a theme, each call taking a
 * continuation so it can suspend.
 */
package j2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface BackupStore {

    Object snapshot(ContinuationImpl continuation);

    Object restoreLanguage(String customName, ContinuationImpl continuation);

    Object restoreTheme(String customName, boolean settings, ContinuationImpl themeIndexed);
}
