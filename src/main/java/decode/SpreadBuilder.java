/*
 * Collects values into a list, one at a time through add2 or in bulk through spread. spread
 * accepts an array, a Collection, an Iterable or an Iterator.
 */
package decode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class SpreadBuilder {
    public final Object items;

    /**
     * The argument is only the initial capacity, and the list starts empty.
     */
    public SpreadBuilder(int i) {
        this.items = new ArrayList(i);
    }

    public void add2(Object value) {
        ((ArrayList) this.items).add(value);
    }

    /**
     * A null argument adds nothing. Any type not handled below throws
     * UnsupportedOperationException naming its class.
     */
    public void spread(Object list) {
        if (list == null) {
            return;
        }
        Object obj = this.items;
        if (list instanceof Object[]) {
            Object[] objArr = (Object[]) list;
            // Capacity grows once before copying, so a 1000-element array added to a 10-element
            // list resizes at most once. An empty array is skipped.
            if (objArr.length > 0) {
                ((ArrayList) obj).ensureCapacity(objArr.length + ((ArrayList) obj).size());
                Collections.addAll((ArrayList) obj, (Object[]) list);
                return;
            }
            return;
        }
        // Collection is tested before Iterable because every Collection is also Iterable, and
        // addAll copies it in one call.
        if (list instanceof Collection) {
            Collection collection = (Collection) list;
            ((ArrayList) obj).addAll(collection);
            return;
        }
        if (!(list instanceof Iterable)) {
            if (!(list instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + list.getClass());
            }
            // The Iterator is drained here, so it is left exhausted for anyone else holding it.
            Iterator iterator = (Iterator) list;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                ((ArrayList) obj).add(next);
            }
            return;
        }
        Iterator it = ((Iterable) list).iterator();
        while (it.hasNext()) {
            Object next2 = it.next();
            ((ArrayList) obj).add(next2);
        }
    }

    public SpreadBuilder() {
        this.items = new BoundedLruMap(this, 3);
    }
}
