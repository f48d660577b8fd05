/*
 * Fixnum helpers: initialization does nothing, =fx compares two ints, and integer? holds only for
 * a boxed bint.
 */
package solretro.runtime.Ieee;

import solretro.bint;
import solretro.unspecified;

/** The fixnum module. */
public class fixnum {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    /** =fx */
    public static boolean BgL_zd3fxzd3(final int a, final int b) {
        return a == b;
    }

    /** integer? */
    public static boolean BgL_integerzf3zf3(final Object o) {
        // A raw Integer is not a bint, so it answers false.
        return o instanceof bint;
    }
}
