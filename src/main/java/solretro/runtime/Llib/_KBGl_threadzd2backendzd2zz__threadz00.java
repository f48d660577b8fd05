/*
 * Base for thread backends: a class-numbered bobject whose name is a bstring.
 */
package solretro.runtime.Llib;

import solretro.bobject;

/** Class thread-backend. */
public class _KBGl_threadzd2backendzd2zz__threadz00 extends bobject {
    public byte[] BgL_namez00;
}
