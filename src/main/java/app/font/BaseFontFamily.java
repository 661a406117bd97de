/*
 * Empty abstract layer between FontFamily and its concrete default and named families.
 */
package app.font;

public abstract class BaseFontFamily extends FontFamily {
}
