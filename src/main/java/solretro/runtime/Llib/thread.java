/*
 * Registers the thread-backend and thread classes, creates the generics tb-make-thread and
 * tb-current-thread, and keeps a default and a current backend in static fields. Initialization
 * does its work once: the first call sets requireInitialization to #f, and every later call
 * returns at once. Both classes are registered as roots with #f as superclass. The two setters
 * only store the backend they are given.
 */
package solretro.runtime.Llib;

import solretro.bbool;
import solretro.foreign;
import solretro.generic;
import solretro.symbol;
import solretro.unspecified;
import solretro.runtime.Read.reader;

/** Module __thread: the classes thread-backend and thread, and the generics a backend implements. */
public class thread {
    private static Object requireInitialization;
    public static Object BgL_threadzd2backendzd2;
    public static Object thread;
    public static generic BgL_tbzd2makezd2threadzd2envzd2;
    public static generic BgL_tbzd2currentzd2threadzd2envzd2;
    public static _KBGl_threadzd2backendzd2zz__threadz00 defaultBackend;
    public static _KBGl_threadzd2backendzd2zz__threadz00 currentBackend;

    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        // requireInitialization starts as null, so only the first call gets past this check.
        if (requireInitialization == bbool.faux) {
            return unspecified.unspecified;
        }
        requireInitialization = bbool.faux;
        final symbol module = (symbol) reader.intern("__thread");
        // thread-backend is registered before thread, so it takes the lower class number.
        BgL_threadzd2backendzd2 = object.BgL_registerzd2classz12zc0((symbol) reader.intern("thread-backend"),
                module, foreign.BFALSE, 0, foreign.BFALSE, foreign.BFALSE, foreign.BFALSE, foreign.BFALSE,
                foreign.BFALSE, new Object[0], new Object[0]);
        thread = object.BgL_registerzd2classz12zc0((symbol) reader.intern("thread"), module, foreign.BFALSE,
                0, foreign.BFALSE, foreign.BFALSE, foreign.BFALSE, foreign.BFALSE, foreign.BFALSE,
                new Object[0], new Object[0]);
        // The generics start with no methods, so a call on them fails until a method is added for
        // the receiver's class or a superclass.
        BgL_tbzd2makezd2threadzd2envzd2 = new generic("tb-make-thread");
        BgL_tbzd2currentzd2threadzd2envzd2 = new generic("tb-current-thread");
        return unspecified.unspecified;
    }

    public static Object BgL_defaultzd2threadzd2backendzd2setz12zc0(final _KBGl_threadzd2backendzd2zz__threadz00 tb) {
        defaultBackend = tb;
        return unspecified.unspecified;
    }

    public static Object BgL_currentzd2threadzd2backendzd2setz12zc0(final _KBGl_threadzd2backendzd2zz__threadz00 tb) {
        currentBackend = tb;
        return unspecified.unspecified;
    }
}
