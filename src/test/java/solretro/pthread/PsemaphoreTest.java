/*
 * Tests the semaphore procedures of the psemaphore module through their procedure objects, as a
 * caller would. Each test opens semaphores by name using the small helpers below, then checks the
 * returned booleans, counts or error messages. Every test uses its own semaphore names, so the
 * tests do not depend on each other's counts. Setup runs once for the class before any test.
 */
package solretro.pthread;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import solretro.bbool;
import solretro.bint;
import solretro.foreign;
import solretro.pair;
import solretro.procedure;
import solretro.runtime.Read.reader;

public class PsemaphoreTest {
    /**
     * Runs once before all tests, so every test assumes this setup has already been done.
     */
    @BeforeClass
    public static void load() {
        psemaphore.solretro_dlopen_init();
    }

    /**
     * The procedures take names as byte strings; passing a symbol instead is expected to fail with
     * "bstring expected".
     */
    private static byte[] name(final String s) {
        return foreign.jstring_to_bstring(s);
    }

    /**
     * Calls the procedure with three arguments: the name, then one keyword interned through the
     * reader, then that keyword's value.
     */
    private static Object open(final String s, final String key, final Object value) {
        return psemaphore.BgL_openzd2semaphorezd2envz00.funcall3(name(s), reader.intern(key), value);
    }

    /**
     * The result is cast to bint, so any other return type would fail the test with a
     * ClassCastException.
     */
    private static int value(final Object sem) {
        return ((bint) psemaphore.BgL_semaphorezd2valuezd2envz00.funcall1(sem)).value;
    }

    /**
     * Fails unless a RuntimeException or a subclass is thrown, then checks only for a substring,
     * so messages may carry extra text such as a procedure name.
     */
    private static void assertFails(final String message, final ThrowingRunnable call) {
        assertThat(assertThrows(RuntimeException.class, call).getMessage(), containsString(message));
    }

    @Test
    public void loadingTwiceIsANoOpAndAForeignChecksumIsRefused() {
        psemaphore.BgL_modulezd2initializa7ationz75(0, name("test"));
        // The call with 0 returns normally, but the same call with 1 must raise an error whose
        // message contains __pth_semaphore.
        assertFails("__pth_semaphore", () -> psemaphore.BgL_modulezd2initializa7ationz75(1, name("test")));
    }

    @Test
    public void openSemaphoreTakesANameAndKeywordsInEveryCallForm() {
        // With only a name and no keywords, the count starts at 1.
        assertEquals(1, value(psemaphore.BgL_openzd2semaphorezd2envz00.funcall1(name("open-1"))));
        final Object sem = open("open-3", ":value", foreign.BINT(3));
        assertEquals(3, value(sem));
        // Builds a proper list of five items, the name followed by :create #f and :mode 0600;
        // apply then passes them as five separate arguments. 0600 is a Java octal literal, which
        // is 384.
        final Object five = new pair(name("open-3"), new pair(reader.intern(":create"), new pair(foreign.BFALSE,
                new pair(reader.intern(":mode"), new pair(foreign.BINT(0600), foreign.BNIL)))));
        final Object again = psemaphore.BgL_openzd2semaphorezd2envz00.apply(five);
        // Both handles share one count: trywait on again lowers the count seen through sem from 3
        // to 2.
        psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(again);
        assertEquals(2, value(sem));
        // This entry takes positional arguments instead of keywords: the mode is a list of symbols
        // and the count comes last.
        assertEquals(4, value(psemaphore.BgL_openzd2semaphorezd2(name("open-typed"), foreign.BTRUE, foreign.BFALSE,
                new pair(reader.intern("S_IRUSR"), foreign.BNIL), foreign.BINT(4))));
    }

    @Test
    public void waitTrywaitPostAndValueMoveTheCount() {
        // Trace: the count starts at 2, wait makes it 1, trywait makes it 0, and the second
        // trywait returns faux instead of blocking.
        final Object sem = open("count", ":value", foreign.BINT(2));
        assertSame(bbool.vrai, psemaphore.BgL_semaphorezd2waitzd2envz00.funcall1(sem));
        assertSame(bbool.vrai, psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(sem));
        assertSame(bbool.faux, psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(sem));
        assertEquals(0, value(sem));
        assertSame(bbool.vrai, psemaphore.BgL_semaphorezd2postzd2envz00.funcall1(sem));
        assertEquals(1, value(sem));
    }

    @Test
    public void closeAndDeleteSucceedOnceOnly() {
        final Object sem = open("gone", ":value", foreign.BINT(1));
        // Deleting removes the name, so a second delete returns faux, but the handle that is
        // already open keeps working.
        assertSame(bbool.vrai, psemaphore.BgL_deletezd2semaphorezd2envz00.funcall1(name("gone")));
        assertSame(bbool.faux, psemaphore.BgL_deletezd2semaphorezd2envz00.funcall1(name("gone")));
        assertSame(bbool.vrai, psemaphore.BgL_semaphorezd2trywaitzd2envz00.funcall1(sem));
        // After one successful close, a second close and a post both return faux instead of
        // throwing.
        assertSame(bbool.vrai, psemaphore.BgL_closezd2semaphorezd2envz00.funcall1(sem));
        assertSame(bbool.faux, psemaphore.BgL_closezd2semaphorezd2envz00.funcall1(sem));
        assertSame(bbool.faux, psemaphore.BgL_semaphorezd2postzd2envz00.funcall1(sem));
    }

    @Test
    public void psemaphorePredicateHoldsOnlyForAnOpenedSemaphore() {
        assertSame(bbool.vrai, psemaphore.BgL_z42psemaphorezf3zd2envz63.funcall1(open("pred", ":value", foreign.BINT(0))));
        // A byte string that names an open semaphore is still not a semaphore.
        assertSame(bbool.faux, psemaphore.BgL_z42psemaphorezf3zd2envz63.funcall1(name("pred")));
    }

    @Test
    public void openSemaphoreReportsBadArguments() {
        final procedure openProc = psemaphore.BgL_openzd2semaphorezd2envz00;
        assertFails("Illegal keyword argument: :size", () -> open("bad", ":size", foreign.BINT(1)));
        // A keyword with no value after it leaves an odd number of arguments, which is rejected.
        assertFails("wrong number of arguments", () -> openProc.funcall2(name("bad"), reader.intern(":create")));
        assertFails("wrong number of arguments", () -> openProc.funcall0());
        assertFails("illegal mode", () -> open("bad", ":mode", name("rw")));
        assertFails("bstring expected", () -> openProc.funcall1(reader.intern("bad")));
        assertFails("bint expected", () -> open("bad", ":value", name("1")));
        // Creates "taken" so that the :excl case below finds an existing semaphore.
        open("taken", ":value", foreign.BINT(1));
        // The trailing :value has no value after it, so the argument count is wrong.
        assertFails("wrong number of arguments", () -> openProc.funcall4(name("taken"), reader.intern(":excl"),
                foreign.BTRUE, reader.intern(":value")));
        assertFails("semaphore exists", () -> open("taken", ":excl", foreign.BTRUE));
        assertFails("no such semaphore", () -> open("missing", ":create", foreign.BFALSE));
    }

    @Test
    public void semaphoreProceduresReportATypeErrorNamingThemselves() {
        // Each row pairs a procedure with the name it must put in its error message; the loop
        // passes each one a byte string where a semaphore is needed.
        final Object[][] calls = {
            { psemaphore.BgL_semaphorezd2waitzd2envz00, "&semaphore-wait" },
            { psemaphore.BgL_semaphorezd2trywaitzd2envz00, "&semaphore-trywait" },
            { psemaphore.BgL_semaphorezd2postzd2envz00, "&semaphore-post" },
            { psemaphore.BgL_semaphorezd2valuezd2envz00, "&semaphore-value" },
            { psemaphore.BgL_closezd2semaphorezd2envz00, "&close-semaphore" },
        };
        for (final Object[] call : calls) {
            assertFails(call[1] + ": semaphore expected", () -> ((procedure) call[0]).funcall1(name("x")));
        }
        // This procedure takes a name, so the wrong type passed here is a bint.
        assertFails("&delete-semaphore: bstring expected",
                () -> psemaphore.BgL_deletezd2semaphorezd2envz00.funcall1(foreign.BINT(1)));
    }
}
