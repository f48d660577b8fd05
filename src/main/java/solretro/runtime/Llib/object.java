package solretro.runtime.Llib;

import solretro.bclass;
import solretro.generic;
import solretro.procedure;
import solretro.symbol;
import solretro.unspecified;

import java.util.ArrayList;
import java.util.List;

/** Module __object: the class registry and the methods of generics. */
public class object {
    /** Every registered class, at the position of its class number. */
    public static final List<bclass> classes = new ArrayList<>();

    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    /** register-class!: gives the class the next class number. Hash, shrink and fields are not kept. */
    public static synchronized Object BgL_registerzd2classz12zc0(final symbol name, final symbol module,
            final Object superclass, final int hash, final Object creator, final Object allocator,
            final Object constructor, final Object nil, final Object shrink, final Object[] plainFields,
            final Object[] virtualFields) {
        final bclass klass = new bclass(classes.size(), name, superclass, creator, allocator, constructor, nil);
        classes.add(klass);
        return klass;
    }

    public static Object BgL_classzd2constructorzd2(final Object klass) {
        return ((bclass) klass).constructor;
    }

    public static Object BgL_genericzd2addzd2methodz12z12(final generic generic, final Object klass,
            final procedure method, final Object name) {
        generic.methods.put(klass, method);
        return unspecified.unspecified;
    }
}
