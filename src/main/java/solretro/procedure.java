package solretro;

/**
 * A Scheme procedure. Each subclass picks its case by index and overrides the funcallN and apply
 * that its procedures take; every other call fails here with a wrong-number-of-arguments error.
 */
public class procedure {
    public int index;
    public int arity;

    public Object funcall0() {
        throw wrongArity(0);
    }

    public Object funcall1(final Object a1) {
        throw wrongArity(1);
    }

    public Object funcall2(final Object a1, final Object a2) {
        throw wrongArity(2);
    }

    public Object funcall3(final Object a1, final Object a2, final Object a3) {
        throw wrongArity(3);
    }

    public Object funcall4(final Object a1, final Object a2, final Object a3, final Object a4) {
        throw wrongArity(4);
    }

    public Object apply(final Object args) {
        throw wrongArity(foreign.list_to_vector(args).length);
    }

    private static RuntimeException wrongArity(final int provided) {
        return foreign.fail(foreign.jstring_to_bstring("wrong number of arguments, provided"),
                foreign.BINT(provided), foreign.BFALSE);
    }
}
