/*
 * An empty final class with no fields or methods.
 */
package app.lorritec.keyboard.theme;

public final class PlainHolderTwo {}
