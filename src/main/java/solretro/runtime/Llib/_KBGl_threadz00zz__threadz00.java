/*
 * Base for thread objects: a class-numbered bobject with an untyped name field.
 */
package solretro.runtime.Llib;

import solretro.bobject;

/** Class thread. */
public class _KBGl_threadz00zz__threadz00 extends bobject {
    public Object BgL_namez00;
}
