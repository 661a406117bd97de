/*
 * Contract for a suggestion source. It reports its targets and current text and can be toggled,
 * committed or cancelled. It also accepts text, resolved targets and requests, and each action
 * reports with a boolean.
 */
package app.lorritec.keyboard;

import app.emphasis.ResolvedRetakeTarget;
import app.emphasis.RetakeRequest;

import java.util.List;

public interface SuggestionSource {
    /** Where a next-word suggestion comes from (SuggestionTask2). */
    SuggestionOrigin NEXT_WORD = SuggestionOrigin.NEXT_WORD;

    boolean handleText(String text);

    boolean applyTarget(ResolvedRetakeTarget target, String text);

    List<ResolvedRetakeTarget> targets();

    String currentText();

    boolean isActive();

    boolean toggle(boolean enabled);

    boolean commit();

    boolean handleRequest(RetakeRequest request);

    boolean cancel();
}
