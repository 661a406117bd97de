// Stand-in for kotlin.text.Regex under the renamed name pattern.ColorHolder: the same holder as text.ColorHolder
// (which hands on to the real Regex), under the other name its callers use.
package pattern;

public final class ColorHolder extends text.ColorHolder {
    public ColorHolder(String pattern) {
        super(pattern);
    }
}
