/*
 * Wraps one target object that plays a different role depending on how the list was made. As a
 * Class, c() turns it into a new instance. As an ArrayList, get returns elements by index.
 */
package compat;

import C3.p_2;
import C3.v_2;

import kotlin.collections.IntIterator;

import d4.g_2;
import d4.h_2;
import d4.l_2;

import java.util.ArrayList;
import java.util.Iterator;

import x.D_2;
import x.E_2;
import x.r_2;
import x.s_2;
import kotlin.collections.CollectionsKt;

public final class ItemList implements p_2, s_2 {
    public final Object        target;

    public ItemList(Object itemList) {
        target = itemList;
    }

    @Override
    public Object c() {
        // The target must be a Class here, or the cast throws. Any exception from v_2.a.a is
        // rethrown as a RuntimeException that names the class.
        Class<?> cls = (Class<?>) target;
        try {
            return v_2.a.a(cls);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Unable to create instance of "
                            + cls
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor"
                            + " may fix this problem.",
                    e);
        }
    }

    @Override
    public D_2 get(int index) {
        // The target must be an ArrayList of E_2, which the second constructor builds.
        return (E_2) ((ArrayList) target).get(index);
    }

    /**
     * Builds one E_2 for each int in the range l_2.o0 returns for 0 and spec.b(). Each E_2 gets
     * first, second and spec.a(i) for that i.
     */
    public ItemList(r_2 spec, float first, float second) {
        g_2 range = l_2.o0(0, spec.b());
        // The range's size sets the initial capacity, with 10 as the fallback.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        // The loop runs while the iterator's g field is true.
        while (((h_2) it).g) {
            int nextInt = ((IntIterator) it).nextInt();
            arrayList.add(new E_2(first, second, spec.a(nextInt)));
        }
        target = arrayList;
    }
}
