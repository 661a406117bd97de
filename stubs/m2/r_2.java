package m2;

/**
 * Stands in for a library class that the compiled form names m2.r_2: only its nested interface a_2 is named, by
 * app.lorritec.keyboard.ServiceBinding, which implements it and calls no member of it.
 */
public final class r_2 {
    private r_2() {
    }

    /** The interface ServiceBinding implements; no member of it is called. */
    public interface a_2 {
    }
}
