// Stands in for kotlin.collections' list builders (emptyList, listOf, toList) under the name the settings
// catalog and its pager call them: SettingsUtil.Dependency.EMPTY, ListFactory.listOf, ResourceLookup.listOf,
// CollectionOps.toList. Each hands on to the real Kotlin function.
package app.lorritec.keyboard;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class SettingsUtil {
    private SettingsUtil() {}

    public static final class Dependency {
        @SuppressWarnings("rawtypes")
        public static final List EMPTY = CollectionsKt.emptyList();
    }

    public static final class ListFactory {
        public static <T> List<T> listOf(T[] elements) { return ArraysKt.asList(elements); }
    }

    public static final class ResourceLookup {
        public static <T> List<T> listOf(T element) { return CollectionsKt.listOf(element); }
    }

    public static final class CollectionOps {
        public static <T> List<T> toList(Iterable<? extends T> items) { return CollectionsKt.toList(items); }
    }
}
