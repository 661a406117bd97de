/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.lorritec.keyboard;

public final class EmptyHolder {}
