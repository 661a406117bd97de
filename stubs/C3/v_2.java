// Stand-in for gson's UnsafeAllocator (com.google.gson.internal.UnsafeAllocator) under its shortened compiled-form
// name C3.v_2: a is the allocator, a(cls) makes an instance without calling a constructor; it hands on to gson's.
package C3;

public final class v_2 {
    public static final v_2 a = new v_2();

    private v_2() {
    }

    public Object a(Class<?> cls) throws Exception {
        return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(cls);
    }
}
