package solretro;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.StringJoiner;

/** The runtime primitives that compiled modules call directly. */
public class foreign {
    public static final bbool BTRUE = bbool.vrai;
    public static final bbool BFALSE = bbool.faux;
    /** The empty list that ends every list. */
    public static final Object BNIL = new Object();

    public static bint BINT(final int n) {
        return new bint(n);
    }

    public static boolean CBOOL(final Object o) {
        return o != BFALSE;
    }

    public static byte[] jstring_to_bstring(final String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static Object[] make_vector1(final Object a1) {
        return new Object[] { a1 };
    }

    public static Object[] make_vector2(final Object a1, final Object a2) {
        return new Object[] { a1, a2 };
    }

    public static Object[] make_vector3(final Object a1, final Object a2, final Object a3) {
        return new Object[] { a1, a2, a3 };
    }

    public static Object[] make_vector4(final Object a1, final Object a2, final Object a3, final Object a4) {
        return new Object[] { a1, a2, a3, a4 };
    }

    public static Object[] list_to_vector(final Object list) {
        final ArrayList<Object> items = new ArrayList<>();
        for (Object l = list; l instanceof pair; l = ((pair) l).cdr) {
            items.add(((pair) l).car);
        }
        return items.toArray();
    }

    public static void BGL_OBJECT_CLASS_NUM_SET(final Object o, final int num) {
        ((bobject) o).classnum = num;
    }

    public static int BGL_CLASS_INDEX(final Object klass) {
        return ((bclass) klass).index;
    }

    /** True when the arity is n, or when it is -k-1 (k required arguments, then any) with n >= k. */
    public static boolean PROCEDURE_CORRECT_ARITYP(final procedure proc, final int n) {
        return proc.arity == n || (proc.arity < 0 && n >= -proc.arity - 1);
    }

    public static boolean BGL_SEMAPHOREP(final Object o) {
        return o instanceof semaphore;
    }

    /** The error for the caller to throw: its message joins the parts that are not #f. */
    public static RuntimeException fail(final Object proc, final Object msg, final Object obj) {
        final StringJoiner message = new StringJoiner(": ");
        for (final Object part : new Object[] { proc, msg, obj }) {
            if (part != BFALSE) {
                message.add(readable(part));
            }
        }
        return new RuntimeException(message.toString());
    }

    /** A bstring as its text, anything else by its printed form. */
    public static String readable(final Object o) {
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : String.valueOf(o);
    }
}
