package app.lorritec.keyboard;

/**
 * Resolves text for a numeric id.
 */
public interface StringFormatter {
    /**
     * Returns the text for {@code id}, formatted with {@code args}.
     *
     * @param id the id to resolve
     * @param args optional formatting arguments
     */
    public String format(final int id, final Object... args);
}
