package solretro.pthread;

import solretro.bbool;
import solretro.foreign;
import solretro.procedure;
import solretro.runtime.Ieee.fixnum;
import solretro.runtime.Llib.bit;
import solretro.runtime.Llib.error;
import solretro.runtime.Llib.object;
import solretro.runtime.Llib.thread;
import solretro.runtime.Read.reader;
import solretro.symbol;
import solretro.unspecified;

/**
 * Module __pth_thread: registers the class pthread under thread. Its one procedure, index 0, is the
 * class constructor: it gives a new pthread a builtin of its own in place of the shared nil one.
 */
public class pthread extends procedure {
    public static String __the_module_name__ = "__pth_thread";
    private static Object requireInitialization;
    public static Object pthread;
    private static final bglpthread nil = new bglpthread(null);

    public Object funcall1(final Object o) {
        if (super.index != 0) {
            return super.funcall1(o);
        }
        final _KBGl_pthreadz00zz__pth_threadz00 newThread = (_KBGl_pthreadz00zz__pth_threadz00) o;
        newThread.BgL_z42builtinz42 = new bglpthread(newThread);
        return unspecified.unspecified;
    }

    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        if (!fixnum.BgL_zd3fxzd3(bit.BgL_bitzd2andzd2(checksum, 83184781), checksum)) {
            return error.BgL_modulezd2initzd2errorz00(foreign.jstring_to_bstring("__pth_thread"), from);
        }
        if (requireInitialization == bbool.faux) {
            return unspecified.unspecified;
        }
        requireInitialization = bbool.faux;
        thread.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_thread"));
        final procedure constructor = new pthread();
        constructor.index = 0;
        constructor.arity = 1;
        pthread = object.BgL_registerzd2classz12zc0((symbol) reader.intern("pthread"),
                (symbol) reader.intern("__pth_thread"), thread.thread, 0, foreign.BFALSE, foreign.BFALSE,
                constructor, foreign.BFALSE, foreign.BFALSE, new Object[0], new Object[0]);
        return unspecified.unspecified;
    }

    /** The one builtin that every pthread has until its constructor runs. */
    public static bglpthread BgL_z42pthreadzd2nilz90() {
        return nil;
    }
}
