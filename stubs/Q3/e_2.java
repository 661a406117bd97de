// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.DebugMetadata under its shortened compiled-form name Q3.e_2:
// where a suspended call's continuation comes from (class, file, lines, method). Nothing reads it.
package Q3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e_2 {
    String c() default "";

    String f() default "";

    int[] l() default {};

    String m() default "";
}
