/*
 * JUnit tests for the pthread backend module. load runs once before all tests: it loads pbackend,
 * records what get-pthread-backend answers before setup, then sets up the backend and keeps it for
 * every test. run makes a pthread through tb-make-thread, then starts and joins its builtin so the
 * pthread's fields can be checked afterwards. body returns 42 and stores what tb-current-thread
 * answers inside it. The tests cover class registration, the checksum check, setup, bodies that
 * return or throw, tb-current-thread, pthread?, the class procedures, and a generic with no
 * matching method.
 */
package solretro.pthread;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;
import solretro.bbool;
import solretro.bclass;
import solretro.bobject;
import solretro.foreign;
import solretro.procedure;
import solretro.runtime.Llib._KBGl_threadzd2backendzd2zz__threadz00;
import solretro.runtime.Llib.object;
import solretro.runtime.Llib.thread;
import solretro.unspecified;

public class PbackendTest {
    private static Object beforeSetup;
    private static Object backend;

    @BeforeClass
    public static void load() {
        pbackend.solretro_dlopen_init();
        // Taken before setup so that a test can check it is unspecified at that point.
        beforeSetup = pbackend.BgL_getzd2pthreadzd2backendzd2envzd2.funcall0();
        pbackend.BgL_pthreadzd2setupzd2backendz12zd2envzc0.funcall0();
        backend = pbackend.BgL_getzd2pthreadzd2backendzd2envzd2.funcall0();
    }

    /** A body that gives what tb-current-thread answers inside it. */
    private static procedure body(final Object[] result) {
        return new procedure() {
            public Object funcall0() {
                // backend was set by load, which runs before any test builds this body.
                result[0] = thread.BgL_tbzd2currentzd2threadzd2envzd2.funcall1(backend);
                return foreign.BINT(42);
            }
        };
    }

    private static _KBGl_pthreadz00zz__pth_threadz00 run(final procedure body) throws InterruptedException {
        final _KBGl_pthreadz00zz__pth_threadz00 t = (_KBGl_pthreadz00zz__pth_threadz00) thread.BgL_tbzd2makezd2threadzd2envzd2
                .funcall3(backend, body, foreign.jstring_to_bstring("worker"));
        t.BgL_z42builtinz42.start();
        // join makes end-result, end-exception and the body's writes to its result array visible
        // to the test thread.
        t.BgL_z42builtinz42.join();
        return t;
    }

    @Test
    public void loadingRegistersTheClassOnceAndRefusesAForeignChecksum() {
        assertSame(thread.BgL_threadzd2backendzd2, ((bclass) pbackend.BgL_pthreadzd2backendzd2).superclass);
        final int classes = object.classes.size();
        // A second initialization with a matching checksum must not register the class again, so
        // the class count stays the same.
        pbackend.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("test"));
        assertEquals(classes, object.classes.size());
        // A checksum of 1 must be refused with an error that names __pth_backend.
        assertThat(assertThrows(RuntimeException.class,
                () -> pbackend.BgL_modulezd2initializa7ationz75(1, foreign.jstring_to_bstring("test"))).getMessage(),
                containsString("__pth_backend"));
    }

    @Test
    public void setupMakesThePthreadBackendDefaultAndCurrent() {
        assertSame(unspecified.unspecified, beforeSetup);
        assertArrayEquals(foreign.jstring_to_bstring("pthread"),
                ((_KBGl_threadzd2backendzd2zz__threadz00) backend).BgL_namez00);
        assertSame(backend, thread.defaultBackend);
        assertSame(backend, thread.currentBackend);
    }

    @Test
    public void makeThreadRunsTheBodyInItsOwnBuiltin() throws InterruptedException {
        final procedure body = body(new Object[1]);
        final _KBGl_pthreadz00zz__pth_threadz00 t = run(body);
        assertArrayEquals(foreign.jstring_to_bstring("worker"), (byte[]) t.BgL_namez00);
        assertSame(body, t.BgL_bodyz00);
        // Not the shared nil builtin, so the body ran in a builtin bound to this pthread.
        assertNotSame(pthread.BgL_z42pthreadzd2nilz90(), t.BgL_z42builtinz42);
        // 42 is what body returns; bglpthread.run stored it as the end-result.
        assertEquals(42, ((solretro.bint) t.BgL_endzd2resultzd2).value);
    }

    @Test
    public void aThrowingBodyLeavesItsErrorInEndException() throws InterruptedException {
        final RuntimeException thrown = new RuntimeException("body failed");
        final _KBGl_pthreadz00zz__pth_threadz00 t = run(new procedure() {
            public Object funcall0() {
                throw thrown;
            }
        });
        assertSame(thrown, t.BgL_endzd2exceptionzd2);
        // run assigns end-result only when the body returns, so end-result keeps its earlier
        // value, which the test expects to be unspecified.
        assertSame(unspecified.unspecified, t.BgL_endzd2resultzd2);
    }

    @Test
    public void currentThreadIsTheBodysPthreadAndFalseOutsideAny() throws InterruptedException {
        final Object[] inside = new Object[1];
        // current_thread answers the pthread held by the running bglpthread, the same object run
        // returned.
        assertSame(run(body(inside)), inside[0]);
        // The JUnit thread is not a bglpthread, so the answer is #f.
        assertSame(bbool.faux, thread.BgL_tbzd2currentzd2threadzd2envzd2.funcall1(backend));
    }

    @Test
    public void pthreadPredicateHoldsOnlyForABuiltin() throws InterruptedException {
        assertSame(bbool.vrai, pbackend.BgL_z42pthreadzf3zd2envz63.funcall1(run(body(new Object[1])).BgL_z42builtinz42));
        // A backend object is not a Java thread, so pthread? answers #f.
        assertSame(bbool.faux, pbackend.BgL_z42pthreadzf3zd2envz63.funcall1(backend));
    }

    @Test
    public void classProceduresMakeAndResetBackends() {
        final bclass klass = (bclass) pbackend.BgL_pthreadzd2backendzd2;
        // creator takes a name and returns a backend stamped with this class's number.
        final _KBGl_threadzd2backendzd2zz__threadz00 named = (_KBGl_threadzd2backendzd2zz__threadz00) ((procedure) klass.creator)
                .funcall1(foreign.jstring_to_bstring("mine"));
        assertArrayEquals(foreign.jstring_to_bstring("mine"), named.BgL_namez00);
        assertEquals(klass.index, named.classnum);
        // allocator takes no arguments and still stamps the class number.
        final bobject bare = (bobject) ((procedure) klass.allocator).funcall0();
        assertEquals(klass.index, bare.classnum);
        ((procedure) klass.nil).funcall1(named);
        assertArrayEquals(new byte[0], named.BgL_namez00);
    }

    @Test
    public void aGenericFailsOnAnObjectWithNoMethodForItsClass() {
        final _KBGl_threadzd2backendzd2zz__threadz00 plain = new _KBGl_threadzd2backendzd2zz__threadz00();
        // Stamped with the base thread-backend number, so lookup starts there and moves only
        // upward. It never reaches pthread-backend, so no method is found and the error names the
        // generic.
        foreign.BGL_OBJECT_CLASS_NUM_SET(plain, foreign.BGL_CLASS_INDEX(thread.BgL_threadzd2backendzd2));
        assertThat(assertThrows(RuntimeException.class,
                () -> thread.BgL_tbzd2currentzd2threadzd2envzd2.funcall1(plain)).getMessage(),
                containsString("tb-current-thread"));
    }
}
