package k4;

/** kotlin.jvm.functions.Function1 under its R8 name: invoke(Object). */
public interface l_2 extends kotlin.jvm.functions.Function1 {
}
