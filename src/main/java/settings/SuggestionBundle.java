/*
 * Holds a LayoutValidator.ValidationResult and two raw ArrayLists, all set once in the
 * constructor.
 */
package settings;

import app.lexicon.LayoutValidator;

import java.util.ArrayList;

public final class SuggestionBundle {
    public final LayoutValidator.ValidationResult header;
    public final ArrayList rows;
    public final ArrayList extras;

    /**
     * The lists are kept by reference, not copied, so later changes through the caller's
     * references show here too.
     */
    public SuggestionBundle(final LayoutValidator.ValidationResult header, final ArrayList rows, final ArrayList extras) {
        super();
        this.header = header;
        this.rows = rows;
        this.extras = extras;
    }
}
