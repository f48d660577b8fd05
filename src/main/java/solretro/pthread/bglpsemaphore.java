package solretro.pthread;

import solretro.bint;
import solretro.foreign;
import solretro.semaphore;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A handle on a named semaphore. The names are shared by the whole process. Each call but open
 * returns 0 on success and non-zero on failure (getvalue: the count), and a closed handle fails
 * every later call.
 */
public class bglpsemaphore extends semaphore {
    private static final Map<String, Semaphore> named = new HashMap<>();
    private static final bint OK = foreign.BINT(0);
    private static final bint FAILED = foreign.BINT(-1);
    private final Semaphore permits;
    private final AtomicBoolean closed = new AtomicBoolean();

    private bglpsemaphore(final Semaphore permits) {
        this.permits = permits;
    }

    /** The mode is taken and unused: the JVM has no file permissions for semaphores. */
    public static bglpsemaphore bgl_open_semaphore(final byte[] name, final boolean create, final boolean excl,
            final int mode, final int value) {
        final String key = new String(name, StandardCharsets.UTF_8);
        synchronized (named) {
            Semaphore permits = named.get(key);
            if (permits != null && create && excl) {
                throw foreign.fail(foreign.jstring_to_bstring("open-semaphore"),
                        foreign.jstring_to_bstring("semaphore exists"), name);
            }
            if (permits == null) {
                if (!create) {
                    throw foreign.fail(foreign.jstring_to_bstring("open-semaphore"),
                            foreign.jstring_to_bstring("no such semaphore"), name);
                }
                permits = new Semaphore(value);
                named.put(key, permits);
            }
            return new bglpsemaphore(permits);
        }
    }

    public static bint bgl_close_semaphore(final semaphore sem) {
        return ((bglpsemaphore) sem).closed.compareAndSet(false, true) ? OK : FAILED;
    }

    /** Removes the name. Handles already open keep working; a later open needs create. */
    public static bint bgl_delete_semaphore(final byte[] name) {
        synchronized (named) {
            return named.remove(new String(name, StandardCharsets.UTF_8)) != null ? OK : FAILED;
        }
    }

    public static bint bgl_wait_semaphore(final semaphore sem) {
        if (((bglpsemaphore) sem).closed.get()) {
            return FAILED;
        }
        ((bglpsemaphore) sem).permits.acquireUninterruptibly();
        return OK;
    }

    public static bint bgl_trywait_semaphore(final semaphore sem) {
        return !((bglpsemaphore) sem).closed.get() && ((bglpsemaphore) sem).permits.tryAcquire() ? OK : FAILED;
    }

    public static bint bgl_post_semaphore(final semaphore sem) {
        if (((bglpsemaphore) sem).closed.get()) {
            return FAILED;
        }
        ((bglpsemaphore) sem).permits.release();
        return OK;
    }

    public static bint bgl_getvalue_semaphore(final semaphore sem) {
        return ((bglpsemaphore) sem).closed.get() ? FAILED : foreign.BINT(((bglpsemaphore) sem).permits.availablePermits());
    }
}
