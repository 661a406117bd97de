// Stand-in for Kotlin's FunctionReferenceImpl (kotlin.jvm.internal.FunctionReferenceImpl) under its shortened name
// kotlin.jvm.internal.i_2: the base of a bound function reference, keeping its receiver, owner, name and signature.
// Not the real class, whose Function<Object> clashes with the typed function interface each subclass implements.
package kotlin.jvm.internal;

public abstract class i_2 {
    protected final Object receiver;
    private final int arity;
    private final Class<?> owner;
    private final String name;
    private final String signature;

    public i_2(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        return "function " + name + " (" + owner.getName() + "." + signature + ")";
    }
}
