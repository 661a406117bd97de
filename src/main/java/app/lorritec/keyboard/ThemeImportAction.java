/*
 * When invoked, reads the captured CustomTheme's name and passes it, together with the context,
 * file picker, shared state and stored theme key, to ThemeSettingsUi.exportThemeXml, which does
 * the work. The name is read at call time rather than at construction.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.net.Uri;

import app.lorritec.keyboard.theme.CustomTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import result.FilePicker;
import androidx.compose.runtime.MutableState;

public final class ThemeImportAction implements Function0 {
    public final CustomTheme theme;
    public final Context context;
    public final FilePicker<String, Uri> filePicker;
    public final MutableState<String> state;
    public final String themeKey;

    public ThemeImportAction(String str, CustomTheme customTheme, Context context, FilePicker<String, Uri> filePicker, MutableState<String> mutableState) {
        this.theme = customTheme;
        this.context = context;
        this.filePicker = filePicker;
        this.state = mutableState;
        this.themeKey = str;
    }

    @Override
    public final Object invoke() {
        String name = this.theme.getName();
        MutableState<String> mutableState = this.state;
        ThemeSettingsUi.exportThemeXml(this.context, this.filePicker, mutableState, this.themeKey, name);
        return Unit.INSTANCE;
    }
}
