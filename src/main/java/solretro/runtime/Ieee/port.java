package solretro.runtime.Ieee;

import solretro.bint;
import solretro.input_port;
import solretro.unspecified;

/** The port module. */
public class port {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    /** open-input-string!: a port that reads s from start up to end. */
    public static input_port BgL_openzd2inputzd2stringz12z12(final byte[] s, final bint start, final bint end) {
        return new input_port(s, start.value, end.value);
    }
}
