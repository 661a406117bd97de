package markers;

/** Stands in for kotlin.jvm.internal.markers.KMutableMap under the name markers.KMutableMapMarker; extends it. */
public interface KMutableMapMarker extends kotlin.jvm.internal.markers.KMutableMap {
}
