/*
 * Marker interface holding an empty nested callback interface with no declared methods.
 */
package app.font;

public interface FontResolverHolder {
    interface ResolverCallback {}
}
