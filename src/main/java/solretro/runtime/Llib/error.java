package solretro.runtime.Llib;

import solretro.bint;
import solretro.foreign;
import solretro.unspecified;

/** Module __error. */
public class error {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    public static Object error(final Object proc, final Object msg, final Object obj) {
        throw foreign.fail(proc, msg, obj);
    }

    /** The error that names the procedure, the type expected and the object given, and where. */
    public static Object BgL_typezd2errorzd2(final Object file, final bint pos, final Object proc,
            final Object type, final Object obj) {
        return foreign.jstring_to_bstring(foreign.readable(file) + ":" + pos.value + ": "
                + foreign.readable(proc) + ": " + foreign.readable(type) + " expected, "
                + foreign.readable(obj) + " provided");
    }

    /** A module was imported with a checksum that does not match its own. */
    public static Object BgL_modulezd2initzd2errorz00(final Object module, final Object from) {
        throw foreign.fail(module, foreign.jstring_to_bstring("inconsistent module checksum, imported by"), from);
    }
}
