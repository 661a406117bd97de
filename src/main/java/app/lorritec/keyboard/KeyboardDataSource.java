package app.lorritec.keyboard;

import java.util.List;

public interface KeyboardDataSource {
    void setSuggestionListener(N2.RewritePanel.Action rewritePanel);

    void setKeyboardLayout(K2.KeyboardLayout keyboardLayout);

    /**
     * Takes the text to rewrite and returns the candidate modes as a list.
     */
    List<app.vietnamese.RewriteMode> getSuggestions(String str);

    void clearSuggestions();
}
