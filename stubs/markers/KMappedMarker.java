package markers;

/** Stands in for kotlin.jvm.internal.markers.KMappedMarker under the name markers.KMappedMarker; extends it. */
public interface KMappedMarker extends kotlin.jvm.internal.markers.KMappedMarker {
}
