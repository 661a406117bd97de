/*
 * Implements ThemeExporter by passing each call unchanged to the wrapped CustomThemeManager and
 * returning its result as is.
 */
package j2;

import app.lorritec.keyboard.theme.CustomThemeManager;

/** {@link ThemeExporter} backed by a {@link CustomThemeManager}. */
public final class CustomThemeAdapter implements ThemeExporter {
    public final CustomThemeManager manager;

    public CustomThemeAdapter(CustomThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final int replaceAllThemes(String json) {
        // The int result comes straight from the manager, with no checks or handling added here.
        return this.manager.replaceAllThemes(json);
    }

    @Override
    public final String exportAllThemesJson() {
        return this.manager.exportAllThemesJson();
    }
}
