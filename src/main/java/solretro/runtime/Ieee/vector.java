package solretro.runtime.Ieee;

import solretro.unspecified;

/** The vector module: nothing here needs setting up. */
public class vector {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }
}
