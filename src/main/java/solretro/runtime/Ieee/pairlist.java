package solretro.runtime.Ieee;

import solretro.bbool;
import solretro.pair;
import solretro.unspecified;

/** The pair and list module. */
public class pairlist {
    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    /** The first tail of list whose car is o itself, else #f. */
    public static Object memq(final Object o, final pair list) {
        for (Object l = list; l instanceof pair; l = ((pair) l).cdr) {
            if (((pair) l).car == o) {
                return l;
            }
        }
        return bbool.faux;
    }
}
