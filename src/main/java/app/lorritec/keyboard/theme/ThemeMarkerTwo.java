/*
 * Declares a final class with no fields or methods of its own.
 */
package app.lorritec.keyboard.theme;

public final class ThemeMarkerTwo {
}
