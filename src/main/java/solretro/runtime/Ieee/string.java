package solretro.runtime.Ieee;

import solretro.unspecified;

/** The string module: nothing here needs setting up. */
public class string {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }
}
