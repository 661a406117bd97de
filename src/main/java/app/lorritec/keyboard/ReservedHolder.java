/*
 * Empty final class: it declares no fields or methods and holds no state.
 */
package app.lorritec.keyboard;

public final class ReservedHolder {
}
