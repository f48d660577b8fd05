/*
 * Loads and sets up the pthread backend, opens one named semaphore with count 1, and starts two
 * pthreads. Each pthread's body waits on the semaphore, records what tb-current-thread answers,
 * posts, and returns a number. main joins each worker and prints its name, its end-result and
 * whether the recorded value is its own pthread. It then calls the other semaphore procedures and
 * tries to reopen the name it deleted.
 */
import solretro.foreign;
import solretro.procedure;
import solretro.pthread._KBGl_pthreadz00zz__pth_threadz00;
import solretro.pthread.pbackend;
import solretro.pthread.psemaphore;
import solretro.runtime.Llib.thread;
import solretro.runtime.Read.reader;

/** Two pthreads that share one named semaphore, then the semaphore procedures, as a compiled caller uses them. */
public class Example {
    public static void main(final String[] args) throws InterruptedException {
        pbackend.solretro_dlopen_init();
        psemaphore.solretro_dlopen_init();
        // Setup must come before the get on the next line: before setup, the get answers
        // unspecified, as PbackendTest checks.
        pbackend.BgL_pthreadzd2setupzd2backendz12zd2envzc0.funcall0();
        final Object backend = pbackend.BgL_getzd2pthreadzd2backendzd2envzd2.funcall0();
        final Object shared = psemaphore.BgL_openzd2semaphorezd2envz00.funcall3(
                foreign.jstring_to_bstring("example-lock"), reader.intern(":value"), foreign.BINT(1));

        final _KBGl_pthreadz00zz__pth_threadz00[] threads = new _KBGl_pthreadz00zz__pth_threadz00[2];
        final Object[] seen = new Object[2];
        for (int i = 0; i < 2; i++) {
            // A final copy of i for the body; each worker writes only its own slot of seen.
            final int n = i;
            final procedure body = new procedure() {
                public Object funcall0() {
                    psemaphore.BgL_semaphorezd2waitzd2envz00.funcall1(shared);
                    seen[n] = thread.BgL_tbzd2currentzd2threadzd2envzd2.funcall1(backend);
                    psemaphore.BgL_semaphorezd2postzd2envz00.funcall1(shared);
                    // bglpthread.run stores this as the end-result, so worker-1 shows 10 and
                    // worker-2 shows 20.
                    return foreign.BINT(10 * (n + 1));
                }
            };
            // tb-make-thread is a generic, so the backend passed as first argument picks the
            // method.
            threads[i] = (_KBGl_pthreadz00zz__pth_threadz00) thread.BgL_tbzd2makezd2threadzd2envzd2.funcall3(
                    backend, body, foreign.jstring_to_bstring("worker-" + (i + 1)));
            threads[i].BgL_z42builtinz42.start();
        }
        for (int i = 0; i < 2; i++) {
            // join makes the body's writes to end-result and seen visible to main before they are
            // printed.
            threads[i].BgL_z42builtinz42.join();
            System.out.println(foreign.readable(threads[i].BgL_namez00) + ": end-result "
                    + threads[i].BgL_endzd2resultzd2 + ", tb-current-thread gave "
                    + (seen[i] == threads[i] ? "its own pthread" : seen[i]));
        }

        System.out.println("trywait: " + psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(shared));
        System.out.println("trywait: " + psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(shared));
        System.out.println("post: " + psemaphore.BgL_semaphorezd2postzd2envz00.funcall1(shared));
        System.out.println("value: " + psemaphore.BgL_semaphorezd2valuezd2envz00.funcall1(shared));
        System.out.println("close: " + psemaphore.BgL_closezd2semaphorezd2envz00.funcall1(shared));
        System.out.println("delete: " + psemaphore.BgL_deletezd2semaphorezd2envz00.funcall1(
                foreign.jstring_to_bstring("example-lock")));
        try {
            // Opens the name deleted just above; any error it throws is printed, not passed up out
            // of main.
            psemaphore.BgL_openzd2semaphorezd2envz00.funcall3(
                    foreign.jstring_to_bstring("example-lock"), reader.intern(":size"), foreign.BINT(1));
        } catch (final RuntimeException e) {
            System.out.println("error: " + e.getMessage());
        }
    }
}
