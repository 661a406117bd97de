/*
 * Immutable value holding a sprite sheet image, its cell size, its column count and two clips,
 * startup and greet. Equality, hashing and the text form are all built from these five fields.
 */
package app.lorritec.keyboard;

public final class LorriTecSpriteSheet {
    public final long cellSize;
    public final int columns;
    public final LorriTecClip greet;
    public final h0.d_2 image;
    public final LorriTecClip startup;

    public LorriTecSpriteSheet(h0.d_2 image, long cellSize, int columns, LorriTecClip startup, LorriTecClip greet) {
        this.image = image;
        this.cellSize = cellSize;
        this.columns = columns;
        this.startup = startup;
        this.greet = greet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LorriTecSpriteSheet)) {
            return false;
        }
        LorriTecSpriteSheet lorriTecSpriteSheet = (LorriTecSpriteSheet) obj;
        // cellSize is compared with Q0.l_2.a rather than ==, and every field must match for two
        // sheets to be equal.
        if (!this.image.equals(lorriTecSpriteSheet.image) || !Q0.l_2.a(this.cellSize, lorriTecSpriteSheet.cellSize) || this.columns != lorriTecSpriteSheet.columns || !this.startup.equals(lorriTecSpriteSheet.startup) || !this.greet.equals(lorriTecSpriteSheet.greet)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long size = this.cellSize;
        // Folds the fields in the same order equals checks them, with multiplier 31; any field
        // added to equals must also enter this chain so that equal sheets keep equal hashes.
        return this.greet.hashCode() + ((this.startup.hashCode() + H.g0_2.a(this.columns, I.m_2.a(this.image.hashCode() * 31, 31, size), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "LorriTecSpriteSheet(image=" + this.image + ", cellSize=" + Q0.l_2.b(this.cellSize) + ", columns=" + this.columns + ", startup=" + this.startup + ", greet=" + this.greet + ")";
    }
}
