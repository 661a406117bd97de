package K3;

/** Stands in for kotlin.collections.EmptyMap under its shortened name, the type that TextLayoutInvoker's onChange is declared with. */
public final class z_2 {
    private z_2() {}
}
