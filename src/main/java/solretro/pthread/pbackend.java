/*
 * Connects a pthread-based thread backend to the runtime's generic thread layer. Eight instances
 * of this procedure subclass, each given an index and an arity in the static block, dispatch
 * through funcall0, funcall1, funcall3 and apply to the private entry methods. Module
 * initialization must run once before use: it reads the constants, initializes the pthread module,
 * registers the backend class and attaches its tb-make-thread and tb-current-thread methods to the
 * generics. The pthread setup routine then installs a backend named "pthread" as both the default
 * and the current thread backend, and the getter returns whatever setup stored.
 */
package solretro.pthread;

import solretro.bbool;
import solretro.foreign;
import solretro.input_port;
import solretro.pair;
import solretro.procedure;
import solretro.runtime.Ieee.fixnum;
import solretro.runtime.Ieee.port;
import solretro.runtime.Ieee.string;
import solretro.runtime.Llib._KBGl_threadz00zz__threadz00;
import solretro.runtime.Llib._KBGl_threadzd2backendzd2zz__threadz00;
import solretro.runtime.Llib.bit;
import solretro.runtime.Llib.error;
import solretro.runtime.Llib.object;
import solretro.runtime.Llib.thread;
import solretro.runtime.Read.reader;
import solretro.symbol;
import solretro.unspecified;

import java.io.Serializable;

public class pbackend extends procedure implements Serializable {
    public static String __the_module_name__ = "__pth_backend";
    /**
     * Null until module initialization, which resets it to unspecified; only the setup routine
     * replaces it with a backend object.
     */
    private static Object defaultBackend;
    /**
     * Starts null, so the first initialization call passes the guard; it is set to false once
     * initialization begins.
     */
    private static Object requireInitialization;
    private static byte[] pthreadName;
    private static byte[] emptyString;
    private static byte[] moduleName;
    private static byte[] readerSource;
    /**
     * Filled by initConstants from readerSource: slots 0 and 1 hold the symbols used to register
     * the class in initObjects, and slot 2 is passed to foreign.fail on a constructor arity
     * mismatch.
     */
    private static Object[] __cnst = new Object[3];

    private static byte[] tbMakeThreadName;
    private static byte[] tbCurrentThreadName;
    public static Object BgL_pthreadzd2backendzd2;
    private static procedure tbMakeThreadProc;
    private static procedure newBackendSupplier;
    public static procedure BgL_z42pthreadzf3zd2envz63;

    private static procedure namedBackendFactory;
    public static procedure BgL_pthreadzd2setupzd2backendz12zd2envzc0;
    public static procedure BgL_getzd2pthreadzd2backendzd2envzd2;

    private static procedure emptyNameSetter;

    private static procedure tbCurrentThreadProc;
    private static byte[] tbMakeThreadArityError;

    /**
     * Zero-argument dispatch on the index set in the static block: 1 is setup, 2 is get and 4 is a
     * new unnamed backend; any other index falls through to the superclass.
     */
    public Object funcall0() {
        switch (super.index) {
        case 1:
            return setupBackendEntry(this);
        case 2:
            return getBackendEntry(this);
        case 4:
            return newBackendEntry(this);
        default:
            return super.funcall0();
        }
    }

    /**
     * One-argument dispatch: 0 is the predicate, 3 the empty-name setter, 5 the named backend and
     * 7 the current thread.
     */
    public Object funcall1(Object object) {
        switch (super.index) {
        case 7:
            return currentThreadEntry(this, object);
        case 5:
            return namedBackendEntry(this, object);
        case 3:
            return setEmptyNameEntry(this, object);
        case 0:
            return isPthreadEntry(this, object);
        default:
            return super.funcall1(object);
        }
    }

    /**
     * Only index 6, the thread maker, takes three arguments.
     */
    public Object funcall3(Object object, Object object2, Object object3) {
        return super.index != 6 ? super.funcall3(object, object2, object3)
                : makeThreadEntry(this, object, object2, object3);
    }

    /**
     * The arguments arrive as a chain of pairs; each case takes as many cars as its entry's arity
     * and ignores any remaining tail.
     */
    public Object apply(Object o) {
        switch (super.index) {
        case 7:
            return currentThreadEntry(this, ((pair) o).car);
        case 6: {
            // For index 6 the car, cadr and caddr of the list are passed in that order as backend,
            // body and name.
            final pair args = (pair) o;
            final Object car = args.car;
            final pair rest = (pair) args.cdr;
            final Object car2 = rest.car;
            final Object car3 = ((pair) rest.cdr).car;
            return makeThreadEntry(this, car, car2, car3);
        }
        case 5:
            return namedBackendEntry(this, ((pair) o).car);
        case 4:
            return newBackendEntry(this);
        case 3:
            return setEmptyNameEntry(this, ((pair) o).car);
        case 2:
            return getBackendEntry(this);
        case 1:
            return setupBackendEntry(this);
        case 0:
            return isPthreadEntry(this, ((pair) o).car);
        default:
            return super.apply(o);
        }
    }

    public static void solretro_dlopen_init() {
        // Passes 0 as the check value, which always passes the mask test because 0 AND any mask is
        // 0, and null as the caller name.
        BgL_modulezd2initializa7ationz75(0, null);
    }

    public static Object BgL_modulezd2initializa7ationz75(final int n, final byte[] array) {
        // Reject callers whose module checksum does not match this module's.
        if (!fixnum.BgL_zd3fxzd3(foreign.BINT(bit.BgL_bitzd2andzd2(n, 458655044)).value, n)) {
            return error.BgL_modulezd2initzd2errorz00(
                    foreign.jstring_to_bstring("__pth_backend"), array);
        }
        // Because the flag is cleared before the steps run, a nested call made during
        // initialization also returns early instead of repeating them.
        if (pbackend.requireInitialization == bbool.faux) {
            return unspecified.unspecified;
        }
        pbackend.requireInitialization = bbool.faux;
        // The order matters: constants must exist before initObjects reads __cnst[0] and
        // __cnst[1], the pthread module must be initialized before pthread.pthread is used, and
        // the class must be registered before initMethods adds methods to it.
        initLibraryModules();
        initConstants();
        initImportedModules();
        initObjects();
        initGenerics();
        initMethods();
        return initToplevel();
    }

    private static Object initLibraryModules() {
        // Each library module this one depends on is initialized with 0 and this module's name.
        thread.BgL_modulezd2initializa7ationz75(
                0, foreign.jstring_to_bstring("__pth_backend"));
        reader.BgL_modulezd2initializa7ationz75(
                0, foreign.jstring_to_bstring("__pth_backend"));
        port.BgL_modulezd2initializa7ationz75(
                0, foreign.jstring_to_bstring("__pth_backend"));
        object.BgL_modulezd2initializa7ationz75(
                0, foreign.jstring_to_bstring("__pth_backend"));
        string
                .BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_backend"));
        return unspecified.unspecified;
    }

    // Reads the module constants back from their printed form, last one first.
    private static Object initConstants() {
        final input_port input = port
                .BgL_openzd2inputzd2stringz12z12(
                        pbackend.readerSource, foreign.BINT(0),
                        foreign.BINT(pbackend.readerSource.length));
        // Trace: the first datum read, the funcall list, lands in slot 2, then __pth_backend in
        // slot 1, then pthread-backend in slot 0.
        int n = 2;
        do {
            pbackend.__cnst[n] = reader.read(
                    input, bbool.faux);
        } while (--n != -1);
        return unspecified.unspecified;
    }

    private static Object initToplevel() {
        // Leaves the getter returning unspecified until setup runs.
        pbackend.defaultBackend = unspecified.unspecified;
        return unspecified.unspecified;
    }

    public static Object BgL_pthreadzd2setupzd2backendz12z12() {
        // Runs the native pthread setup, then allocates a backend, tags it with the registered
        // class index and names it "pthread"; calling it again replaces the stored backend with a
        // fresh one.
        bglpthread.setup();
        final _KBGl_pthreadzd2backendzd2zz__pth_backendz00 backend = new _KBGl_pthreadzd2backendzd2zz__pth_backendz00();
        foreign.BGL_OBJECT_CLASS_NUM_SET(backend,
                foreign.BGL_CLASS_INDEX(BgL_pthreadzd2backendzd2));
        backend.BgL_namez00 = pthreadName;
        pbackend.defaultBackend = backend;
        // The same object becomes both the default and the current backend, and the result of the
        // current-backend setter is returned.
        thread
                .BgL_defaultzd2threadzd2backendzd2setz12zc0((_KBGl_threadzd2backendzd2zz__threadz00) pbackend.defaultBackend);
        return thread
                .BgL_currentzd2threadzd2backendzd2setz12zc0((_KBGl_threadzd2backendzd2zz__threadz00) pbackend.defaultBackend);
    }

    public static Object BgL_getzd2pthreadzd2backendz00() {
        // Yields null before module initialization, unspecified after it, and a backend object
        // only once setup has run.
        return pbackend.defaultBackend;
    }

    private static Object initObjects() {
        // Registers the class under the two symbols read into __cnst, as a subclass of the generic
        // thread backend, passing the named-backend factory, the unnamed supplier and the
        // empty-name setter built in the static block.
        pbackend.BgL_pthreadzd2backendzd2 = object.BgL_registerzd2classz12zc0(
                (symbol) pbackend.__cnst[0], (symbol) pbackend.__cnst[1],
                thread.BgL_threadzd2backendzd2, 58769, namedBackendFactory,
                newBackendSupplier, foreign.BFALSE, emptyNameSetter, foreign.BFALSE,
                new Object[0], new Object[0]);
        return unspecified.unspecified;
    }

    public static boolean BgL_z42pthreadzf3zb1(final Object o) {
        // True only for instances of bglpthread.
        return o instanceof bglpthread;
    }

    private static Object initGenerics() {
        return unspecified.unspecified;
    }

    private static Object initMethods() {
        // Attaches tbMakeThreadProc and tbCurrentThreadProc as the pthread-backend methods of the
        // generic tb-make-thread and tb-current-thread, each with its name string.
        object
                .BgL_genericzd2addzd2methodz12z12(
                        thread.BgL_tbzd2makezd2threadzd2envzd2,
                        pbackend.BgL_pthreadzd2backendzd2, tbMakeThreadProc,
                        pbackend.tbMakeThreadName);
        return object.BgL_genericzd2addzd2methodz12z12(
                thread.BgL_tbzd2currentzd2threadzd2envzd2,
                pbackend.BgL_pthreadzd2backendzd2, tbCurrentThreadProc,
                pbackend.tbCurrentThreadName);
    }

    private static Object initImportedModules() {
        // Passes a fixed check value and this module's name to the pthread module's
        // initialization.
        return pthread.BgL_modulezd2initializa7ationz75(83184781, moduleName);
    }

    private static Object currentThreadEntry(final procedure procedure,
            final Object backend) {
        // The backend argument is ignored; the current thread comes from bglpthread.
        return bglpthread.current_thread();
    }

    private static _KBGl_threadz00zz__threadz00 makeThreadEntry(
            final procedure procedure, final Object backend, final Object body,
            final Object name) {
        // The backend argument is never read; the thread is built only from body and name.
        final _KBGl_pthreadz00zz__pth_threadz00 newThread = new _KBGl_pthreadz00zz__pth_threadz00();
        foreign.BGL_OBJECT_CLASS_NUM_SET(newThread,
                foreign.BGL_CLASS_INDEX(pthread.pthread));
        newThread.BgL_namez00 = name;
        newThread.BgL_bodyz00 = (procedure) body;
        // A new thread starts not detached, with unspecified end result and end exception and the
        // pthread module's nil value in the builtin slot.
        newThread.BgL_detachedpz00 = false;
        newThread.BgL_endzd2resultzd2 = unspecified.unspecified;
        newThread.BgL_endzd2exceptionzd2 = unspecified.unspecified;
        newThread.BgL_z42builtinz42 = pthread
                .BgL_z42pthreadzd2nilz90();
        final Object constructor = object
                .BgL_classzd2constructorzd2(pthread.pthread);
        // The class constructor is applied to the new thread only when it accepts one argument;
        // otherwise foreign.fail is thrown with the arity message, __cnst[2] and the constructor.
        if (foreign.PROCEDURE_CORRECT_ARITYP((procedure) constructor,
                1)) {
            ((procedure) constructor).funcall1(newThread);
            return newThread;
        }
        throw foreign.fail(pbackend.tbMakeThreadArityError,
                pbackend.__cnst[2],
                constructor);
    }

    private static _KBGl_pthreadzd2backendzd2zz__pth_backendz00 namedBackendEntry(
            final procedure procedure, final Object name) {
        final _KBGl_pthreadzd2backendzd2zz__pth_backendz00 backend = new _KBGl_pthreadzd2backendzd2zz__pth_backendz00();
        foreign.BGL_OBJECT_CLASS_NUM_SET(backend,
                foreign.BGL_CLASS_INDEX(pbackend.BgL_pthreadzd2backendzd2));
        // The name must be a byte string; any other object makes this cast throw
        // ClassCastException.
        backend.BgL_namez00 = (byte[]) name;
        return backend;
    }

    private static _KBGl_pthreadzd2backendzd2zz__pth_backendz00 newBackendEntry(
            final procedure procedure) {
        // Unlike namedBackendEntry, this leaves the name field at its Java default.
        final _KBGl_pthreadzd2backendzd2zz__pth_backendz00 backend = new _KBGl_pthreadzd2backendzd2zz__pth_backendz00();
        foreign.BGL_OBJECT_CLASS_NUM_SET(backend,
                foreign.BGL_CLASS_INDEX(pbackend.BgL_pthreadzd2backendzd2));
        return backend;
    }

    private static Object setEmptyNameEntry(final procedure procedure,
            final Object backend) {
        ((_KBGl_threadzd2backendzd2zz__threadz00) backend).BgL_namez00 = pbackend.emptyString;
        return backend;
    }

    private static Object getBackendEntry(final procedure procedure) {
        return BgL_getzd2pthreadzd2backendz00();
    }

    private static Object setupBackendEntry(final procedure procedure) {
        return BgL_pthreadzd2setupzd2backendz12z12();
    }

    private static bbool isPthreadEntry(final procedure procedure, final Object o) {
        // Wraps the Java boolean in the runtime's true and false objects.
        return BgL_z42pthreadzf3zb1(o) ? bbool.vrai : bbool.faux;
    }

    static {
        // Builds the byte strings used for the backend name, the empty name, the module name, the
        // reader input, the method names and the arity message.
        pbackend.pthreadName = foreign.jstring_to_bstring("pthread");
        pbackend.emptyString = foreign.jstring_to_bstring("");
        pbackend.moduleName = foreign.jstring_to_bstring("__pth_backend");
        pbackend.readerSource = foreign.jstring_to_bstring("(funcall fun1090 fun1090 new1064) __pth_backend pthread-backend ");
        pbackend.tbMakeThreadName = foreign.jstring_to_bstring("tb-make-thread");
        pbackend.tbCurrentThreadName = foreign.jstring_to_bstring("tb-current-thread");
        pbackend.tbMakeThreadArityError = foreign.jstring_to_bstring(
                "tb-make-thread-pthre1070:Wrong number of arguments"
        );
        // Each procedure instance differs only in index, which selects the entry method in the
        // funcall and apply switches, and in arity; every index and arity pair here must stay in
        // step with those switches.
        procedure predicateProc = new pbackend();
        predicateProc.index = 0;
        predicateProc.arity = 1;
        pbackend.BgL_z42pthreadzf3zd2envz63 = predicateProc;
        procedure setupProc = new pbackend();
        setupProc.index = 1;
        setupProc.arity = 0;
        pbackend.BgL_pthreadzd2setupzd2backendz12zd2envzc0 = setupProc;
        procedure getProc = new pbackend();
        getProc.index = 2;
        getProc.arity = 0;
        pbackend.BgL_getzd2pthreadzd2backendzd2envzd2 = getProc;
        procedure nameSetterProc = new pbackend();
        nameSetterProc.index = 3;
        nameSetterProc.arity = 1;
        pbackend.emptyNameSetter = nameSetterProc;
        procedure supplierProc = new pbackend();
        supplierProc.index = 4;
        supplierProc.arity = 0;
        pbackend.newBackendSupplier = supplierProc;
        procedure factoryProc = new pbackend();
        factoryProc.index = 5;
        factoryProc.arity = 1;
        pbackend.namedBackendFactory = factoryProc;
        procedure makeThreadProc = new pbackend();
        makeThreadProc.index = 6;
        makeThreadProc.arity = 3;
        pbackend.tbMakeThreadProc = makeThreadProc;
        procedure currentThreadProc = new pbackend();
        currentThreadProc.index = 7;
        currentThreadProc.arity = 1;
        pbackend.tbCurrentThreadProc = currentThreadProc;
    }
}
