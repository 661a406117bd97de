/*
 * Holds the fixed data for one gesture lab hole: its number, power id, zone key, par, starting
 * text with a selection range, target text and three key strings. Value equality comes from equals
 * and hashCode over the eleven constructor fields. The constructor derives name from number, and
 * name is left out of equals, hashCode and toString. Equal numbers always give equal names, so
 * leaving it out changes no comparison.
 */
package app.lorritec.keyboard;

public final class GestureLabHole {
    public final String goalKey;
    public final String hintKey;
    public final String initialText;
    public final int initialSelectionEnd;
    public final int initialSelectionStart;
    public final int number;
    public final int par;
    public final String powerId;
    public final String targetText;
    public final String titleKey;
    public final KeyCode zone;

    public GestureLabHole(int number, String powerId, KeyCode zone, int par, String initialText, String targetText, int initialSelectionStart, int initialSelectionEnd, String titleKey, String goalKey, String hintKey) {
        this.number = number;
        this.powerId = powerId;
        this.zone = zone;
        this.par = par;
        this.initialText = initialText;
        this.targetText = targetText;
        this.initialSelectionStart = initialSelectionStart;
        this.initialSelectionEnd = initialSelectionEnd;
        this.titleKey = titleKey;
        this.goalKey = goalKey;
        this.hintKey = hintKey;
        // Fixed once from number, so number 3 gives "#3". The field is final, so a hole's name
        // never changes afterwards.
        this.name = "#" + number;
    }

    /** The hole's name in the lab's title (AppTitleText): its number, as its label gives it. */
    public final String name;

    @Override
    public final boolean equals(Object object) {
        boolean bl;
        block13: {
            block12: {
                // The identity check runs before any field is read, so a hole equals itself
                // without any comparisons.
                if (this == object) break block12;
                if (!(object instanceof GestureLabHole)) break block13;
                object = (GestureLabHole)object;
                if (this.number != ((GestureLabHole)object).number) break block13;
                if (!this.powerId.equals(((GestureLabHole)object).powerId)) break block13;
                if (this.zone != ((GestureLabHole)object).zone) break block13;
                if (this.par != ((GestureLabHole)object).par) break block13;
                if (!this.initialText.equals(((GestureLabHole)object).initialText)) break block13;
                if (!this.targetText.equals(((GestureLabHole)object).targetText)) break block13;
                if (this.initialSelectionStart != ((GestureLabHole)object).initialSelectionStart) break block13;
                if (this.initialSelectionEnd != ((GestureLabHole)object).initialSelectionEnd) break block13;
                if (!this.titleKey.equals(((GestureLabHole)object).titleKey)) break block13;
                if (!this.goalKey.equals(((GestureLabHole)object).goalKey)) break block13;
                if (!this.hintKey.equals(((GestureLabHole)object).hintKey)) break block13;
            }
            bl = true;
            return bl;
        }
        bl = false;
        return bl;
    }

    @Override
    public final int hashCode() {
        // Starts from number's hash times 31. It then folds in each later field in constructor
        // order through I.m_2.b and H.g0_2.a, with 31 as the multiplier, and ends by adding
        // hintKey's hash. Any field added to equals must be added here as well, or two equal holes
        // could hash differently.
        int result = I.m_2.b(Integer.hashCode(this.number) * 31, 31, this.powerId);
        result = (this.zone.hashCode() + result) * 31;
        result = I.m_2.b(I.m_2.b(H.g0_2.a(this.par, result, 31), 31, this.initialText), 31, this.targetText);
        result = H.g0_2.a(this.initialSelectionStart, result, 31);
        result = I.m_2.b(I.m_2.b(H.g0_2.a(this.initialSelectionEnd, result, 31), 31, this.titleKey), 31, this.goalKey);
        return this.hintKey.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("GestureLabHole(number=");
        stringBuilder.append(this.number);
        stringBuilder.append(", powerId=");
        stringBuilder.append(this.powerId);
        stringBuilder.append(", zone=");
        stringBuilder.append((Object)this.zone);
        stringBuilder.append(", par=");
        stringBuilder.append(this.par);
        stringBuilder.append(", initialText=");
        stringBuilder.append(this.initialText);
        stringBuilder.append(", targetText=");
        stringBuilder.append(this.targetText);
        stringBuilder.append(", initialSelectionStart=");
        stringBuilder.append(this.initialSelectionStart);
        stringBuilder.append(", initialSelectionEnd=");
        stringBuilder.append(this.initialSelectionEnd);
        stringBuilder.append(", titleKey=");
        stringBuilder.append(this.titleKey);
        stringBuilder.append(", goalKey=");
        stringBuilder.append(this.goalKey);
        stringBuilder.append(", hintKey=");
        stringBuilder.append(this.hintKey);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
