/*
 * Callback contract for config updates and for theme switches, which receive the old and new theme
 * ids.
 */
package app.lorritec.keyboard;

public interface ConfigChangeListener {
    void onConfigChanged(Config config);

    void onThemeChanged(int existingThemeId, int newThemeId);
}
