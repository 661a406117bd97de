/*
 * Contract for a suggestion source: it accepts a listener and a keyboard layout, returns a list of
 * rewrite modes for a string, and clears its suggestions.
 */
package app.lorritec.keyboard;

import java.util.List;

public interface KeyboardDataSource {
    void setSuggestionListener(app.listeners.RewritePanel.Action rewritePanel);

    void setKeyboardLayout(app.lorritec.swipe.KeyboardLayout keyboardLayout);

    List<app.vietnamese.RewriteMode> getSuggestions(String str);

    void clearSuggestions();
}
