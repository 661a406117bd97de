/*
 * Holds an appearance choice as a value: a mode, a label resource id and a test tag. Equality,
 * hashing and the text form are all computed from these three fields.
 */
package settings;

import app.lorritec.keyboard.theme.AppAppearanceMode;
import app.textfield.HashUtils;
import text.StringBuilderUtils;

public final class AppearanceOption {
    public final AppAppearanceMode mode;
    public final int labelRes;
    public final String tag;

    public AppearanceOption(AppAppearanceMode m, int r, String t) {
        this.mode = m;
        this.labelRes = r;
        this.tag = t;
    }

    /** The test tag of the option's control. */
    public final String getTestTag() {
        return this.tag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppearanceOption)) return false;
        AppearanceOption r4 = (AppearanceOption) other;
        // Fields are compared in order: mode, then label id, then tag. The tag is compared with
        // equals, so a null tag on this side throws NullPointerException.
        if (this.mode != r4.mode) return false;
        if (this.labelRes != r4.labelRes) return false;
        return this.tag.equals(r4.tag);
    }

    @Override
    public final int hashCode() {
        // Starts from the mode's hash times 31, folds in labelRes through HashUtils.mixHash with
        // multiplier 31, and adds the tag's hash last.
        int result = this.mode.hashCode() * 31;
        result = HashUtils.mixHash(this.labelRes, result, 31);
        return this.tag.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Produces text of the form AppAppearanceOption(mode=..., labelRes=..., tag=...). The tag
        // and the closing parenthesis are handed to StringBuilderUtils.finish.
        return StringBuilderUtils.finish(new StringBuilder("AppAppearanceOption(mode=").append(this.mode).append(", labelRes=").append(this.labelRes)
                .append(", tag="), this.tag, ")");
    }
}
