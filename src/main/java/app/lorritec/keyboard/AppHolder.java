/*
 * Process-wide holder of a singleton and a volatile StoreSnapshot field that any thread may
 * replace.
 */
package app.lorritec.keyboard;


public final class AppHolder {

    public static final AppHolder INSTANCE = new AppHolder();

    public static volatile StoreSnapshot store = new StoreSnapshot(0);
}
