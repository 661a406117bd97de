/*
 * Family with no fields; FontFamily.Default holds its instance, and toString gives a fixed label.
 */
package app.font;

public final class DefaultFontFamily extends BaseFontFamily {
   @Override
   public final String toString() {
      return "FontFamily.Default";
   }
}
