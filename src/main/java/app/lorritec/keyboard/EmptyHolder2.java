/*
 * Empty final class with no fields or methods.
 */
package app.lorritec.keyboard;

public final class EmptyHolder2 {}
