package solretro.pthread;

import solretro.bbool;

/** The Java thread that runs a pthread's body. */
public class bglpthread extends Thread {
    private final _KBGl_pthreadz00zz__pth_threadz00 thread;

    public bglpthread(final _KBGl_pthreadz00zz__pth_threadz00 thread) {
        this.thread = thread;
    }

    /** Nothing to prepare: the JVM has threads and their locals ready before any backend is built. */
    public static void setup() {
    }

    /** The pthread whose body runs in the calling Java thread, or #f. */
    public static Object current_thread() {
        final Thread current = Thread.currentThread();
        return current instanceof bglpthread ? ((bglpthread) current).thread : bbool.faux;
    }

    public void run() {
        try {
            thread.BgL_endzd2resultzd2 = thread.BgL_bodyz00.funcall0();
        } catch (final Throwable e) {
            thread.BgL_endzd2exceptionzd2 = e;
        }
    }
}
