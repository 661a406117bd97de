package K3;

import java.util.ArrayList;
import java.util.Collection;

/** Stands in for kotlin.collections.CollectionsKt under the name K3.CollectionsKt (toMutableList gives an ArrayList). */
public final class CollectionsKt {
    private CollectionsKt() {}

    public static <T> ArrayList<T> toMutableList(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }
}
