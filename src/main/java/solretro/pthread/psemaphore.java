/*
 * Wraps named-semaphore operations (open, close, delete, wait, trywait, post, value and a type
 * predicate) as runtime procedure objects that call into bglpsemaphore. Each exported procedure is
 * a psemaphore instance whose index, set in the static initializer, selects a branch in funcall1
 * to funcall4 and apply. That branch calls a private wrapper, which either throws a type error or
 * calls the matching public method. Open takes a name plus keyword/value pairs, packs them into an
 * Object[], and resolves :create, :excl, :mode and :value against defaults before opening. Module
 * initialization must run before open is used, because it fills the constants array that open
 * reads.
 */
package solretro.pthread;

import solretro.bbool;
import solretro.bint;
import solretro.foreign;
import solretro.input_port;
import solretro.pair;
import solretro.procedure;
import solretro.runtime.Ieee.fixnum;
import solretro.runtime.Ieee.pairlist;
import solretro.runtime.Ieee.port;
import solretro.runtime.Ieee.string;
import solretro.runtime.Ieee.vector;
import solretro.runtime.Llib.bit;
import solretro.runtime.Llib.error;
import solretro.runtime.Read.reader;
import solretro.semaphore;
import solretro.unspecified;

import java.io.Serializable;

/**
 * One class serves as every exported procedure, so behaviour depends entirely on the instance's
 * index field, not on its type.
 */
public class psemaphore extends procedure
  implements Serializable
{
  /**
   * Passed as the module name whenever this module initializes the library modules it depends on.
   */
  public static String __the_module_name__ = "__pth_semaphore";
  /* Read from keywordSpec in reverse order: [0] default mode flags, [1] allowed keywords,
     [2] open-semaphore, [3] :create, [4] :excl, [5] :mode, [6] :value */
  private static Object[] constants = new Object[7];
  public static procedure BgL_semaphorezd2waitzd2envz00;
  /**
   * Starts out null and is set to bbool.faux on the first initialization, so any later
   * initialization call returns at once and the constants are parsed only once.
   */
  private static Object BGl_requirezd2initializa7ationz75zz__pth_semaphorez00;
  public static procedure BgL_closezd2semaphorezd2envz00;
  public static procedure BgL_z42psemaphorezf3zd2envz63;
  public static procedure BgL_deletezd2semaphorezd2envz00;
  public static procedure BgL_semaphorezd2valuezd2envz00;
  public static procedure BgL_semaphorezd2postzd2envz00;
  public static procedure BgL_openzd2semaphorezd2envz00;
  private static byte[] sourceFileName;
  private static byte[] openSemaphoreProcName;
  private static byte[] vectorTypeName;
  private static byte[] illegalKeywordMessage;
  private static byte[] bintTypeName;
  private static byte[] bstringTypeName;
  private static byte[] arityErrorMessage;
  private static byte[] openSemaphoreName;
  private static byte[] illegalModeMessage;
  public static procedure BgL_semaphorezd2trywaitzd2envz00;
  private static byte[] closeSemaphoreProcName;
  private static byte[] semaphoreTypeName;
  private static byte[] deleteSemaphoreProcName;
  private static byte[] waitSemaphoreProcName;
  private static byte[] trywaitSemaphoreProcName;
  private static byte[] valueSemaphoreProcName;
  private static byte[] postSemaphoreProcName;
  /**
   * Holds seven whitespace-separated reader data in one string. BgL_cnstzd2initzd2 parses it token
   * by token, so the order of tokens here fixes which slot of constants each one lands in.
   */
  private static byte[] keywordSpec = foreign.jstring_to_bstring(":value :mode :excl :create open-semaphore (:create :excl :mode :value) (S_IRUSR S_IWUSR S_IXUSR S_IRGRP S_IWGRP S_IROTH S_IWOTH) ");

  static {
    // Names and messages are kept as byte[] because the error routines here take them in that
    // form; the procedure-name strings identify which operation raised a type error.
    postSemaphoreProcName = foreign.jstring_to_bstring("&semaphore-post");
    valueSemaphoreProcName = foreign.jstring_to_bstring("&semaphore-value");
    trywaitSemaphoreProcName = foreign.jstring_to_bstring("&semaphore-trywait");
    waitSemaphoreProcName = foreign.jstring_to_bstring("&semaphore-wait");
    deleteSemaphoreProcName = foreign.jstring_to_bstring("&delete-semaphore");
    semaphoreTypeName = foreign.jstring_to_bstring("semaphore");
    closeSemaphoreProcName = foreign.jstring_to_bstring("&close-semaphore");
    // Index 7 routes calls to the trywait wrapper; arity 1 marks a single-argument procedure, like
    // every exported procedure except open.
    procedure trywaitProc = new psemaphore(); trywaitProc.index = 7; trywaitProc.arity = 1; BgL_semaphorezd2trywaitzd2envz00 = trywaitProc;
    illegalModeMessage = foreign.jstring_to_bstring("illegal mode");
    openSemaphoreName = foreign.jstring_to_bstring("open-semaphore");
    arityErrorMessage = foreign.jstring_to_bstring("wrong number of arguments: [1..5] expected, provided");
    bstringTypeName = foreign.jstring_to_bstring("bstring");
    bintTypeName = foreign.jstring_to_bstring("bint");
    illegalKeywordMessage = foreign.jstring_to_bstring("Illegal keyword argument");
    vectorTypeName = foreign.jstring_to_bstring("vector");
    openSemaphoreProcName = foreign.jstring_to_bstring("_open-semaphore");
    sourceFileName = foreign.jstring_to_bstring("/var/tmp/solretro-20250926-8957-h9npxc/solretro-4.6a/api/pthread/src/Llib/psemaphore.scm");
    // Open alone gets arity -1 because it takes a name plus any number of keyword/value pairs,
    // accepted through funcall1 to funcall4 and apply.
    procedure openProc = new psemaphore(); openProc.index = 6; openProc.arity = -1; BgL_openzd2semaphorezd2envz00 = openProc;
    procedure postProc = new psemaphore(); postProc.index = 5; postProc.arity = 1; BgL_semaphorezd2postzd2envz00 = postProc;
    procedure valueProc = new psemaphore(); valueProc.index = 4; valueProc.arity = 1; BgL_semaphorezd2valuezd2envz00 = valueProc;
    procedure deleteProc = new psemaphore(); deleteProc.index = 3; deleteProc.arity = 1; BgL_deletezd2semaphorezd2envz00 = deleteProc;
    procedure predicateProc = new psemaphore();
    predicateProc.index = 2;
    predicateProc.arity = 1;
    BgL_z42psemaphorezf3zd2envz63 = predicateProc;
    procedure closeProc = new psemaphore(); closeProc.index = 1; closeProc.arity = 1; BgL_closezd2semaphorezd2envz00 = closeProc;
    procedure waitProc = new psemaphore(); waitProc.index = 0; waitProc.arity = 1; BgL_semaphorezd2waitzd2envz00 = waitProc;
  }

  /**
   * Dispatches a one-argument call by index. For open, the lone argument becomes a one-element
   * vector, i.e. a name with no keywords and all defaults.
   */
  public Object funcall1(Object e1)
  {
    switch (this.index) {
      case 0: return BgL_z62semaphorezd2waitzb0(this, e1);
      case 1: return BgL_z62closezd2semaphorezb0(this, e1);
      case 2: return BgL_z62z42psemaphorezf3zd3(this, e1);
      case 3: return BgL_z62deletezd2semaphorezb0(this, e1);
      case 4: return BgL_z62semaphorezd2valuezb0(this, e1);
      case 5: return BgL_z62semaphorezd2postzb0(this, e1);
      case 6: return BgL__openzd2semaphorezd2(this, foreign.make_vector1(e1));
      case 7: return BgL_z62semaphorezd2trywaitzb0(this, e1);
    }
    // An index with no branch here falls back to the base procedure's handling.
    return super.funcall1(e1);
  }

  /**
   * Only open accepts two to four arguments. Any other index falls through to the superclass, so a
   * multi-argument call to a single-argument procedure is not handled here.
   */
  public Object funcall2(Object e1, Object e2)
  {
    switch (this.index) {
      case 6: return BgL__openzd2semaphorezd2(this, foreign.make_vector2(e1, e2));
    }
    return super.funcall2(e1, e2);
  }

  public Object funcall3(Object e1, Object e2, Object e3)
  {
    switch (this.index) {
      case 6: return BgL__openzd2semaphorezd2(this, foreign.make_vector3(e1, e2, e3));
    }
    return super.funcall3(e1, e2, e3);
  }

  public Object funcall4(Object e1, Object e2, Object e3, Object e4)
  {
    switch (this.index) {
      case 6: return BgL__openzd2semaphorezd2(this, foreign.make_vector4(e1, e2, e3, e4));
    }
    return super.funcall4(e1, e2, e3, e4);
  }

  /**
   * Dispatches a call whose arguments arrive as a list. Single-argument procedures take the car
   * and ignore the rest, while open converts the whole list to a vector.
   */
  public Object apply(Object a)
  {
    switch (this.index) {
      case 0: return BgL_z62semaphorezd2waitzb0(this, ((pair)a).car);
      case 1: return BgL_z62closezd2semaphorezb0(this, ((pair)a).car);
      case 2: return BgL_z62z42psemaphorezf3zd3(this, ((pair)a).car);
      case 3: return BgL_z62deletezd2semaphorezb0(this, ((pair)a).car);
      case 4: return BgL_z62semaphorezd2valuezb0(this, ((pair)a).car);
      case 5: return BgL_z62semaphorezd2postzb0(this, ((pair)a).car);
      // Turning the list into a vector gives open the same Object[] shape the funcallN paths
      // build, so keyword parsing has a single code path.
      case 6: return BgL__openzd2semaphorezd2(this, foreign.list_to_vector(a));
      case 7: return BgL_z62semaphorezd2trywaitzb0(this, ((pair)a).car);
    }
    return super.apply(a);
  }

  /**
   * Entry point for dynamic loading; passing checksum 0 and a null origin always satisfies the
   * checksum test.
   */
  public static void solretro_dlopen_init() {
    BgL_modulezd2initializa7ationz75(0, null);
  }

  public static Object BgL_modulezd2initializa7ationz75(int checksum, byte[] from)
  {
    // The checksum passes only when every bit set in it is also set in 98128530. A checksum of 0
    // always passes, and that is what solretro_dlopen_init supplies. A mismatch reports a module
    // init error naming from.
    if (!fixnum.BgL_zd3fxzd3(foreign.BINT(bit.BgL_bitzd2andzd2(checksum, 98128530)).value, checksum))
    {
      return error.BgL_modulezd2initzd2errorz00(foreign.jstring_to_bstring("__pth_semaphore"), from);
    }
    // A flag already set to bbool.faux means initialization has run, so the steps below are
    // skipped.
    if (BGl_requirezd2initializa7ationz75zz__pth_semaphorez00 == bbool.faux) { return unspecified.unspecified;
    }
    BGl_requirezd2initializa7ationz75zz__pth_semaphorez00 = bbool.faux;
    // Dependencies are initialized first, then constants, which need the reader and string ports
    // from those dependencies.
    BgL_libraryzd2moduleszd2initz00();
    BgL_cnstzd2initzd2();
    BgL_genericzd2initzd2();
    return BgL_methodzd2initzd2(); }

  /**
   * Each dependency is told this module is the requester, with checksum 0 so its own checksum test
   * passes.
   */
  private static Object BgL_libraryzd2moduleszd2initz00() {
    error.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    fixnum.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    pairlist.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    reader.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    port.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    string.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    vector.BgL_modulezd2initializa7ationz75(0, foreign.jstring_to_bstring("__pth_semaphore"));
    return unspecified.unspecified;
  }

  /**
   * Opens a string port over the whole of keywordSpec and reads seven data, storing them from slot
   * 6 down to slot 0. The first token read (:value) goes to constants[6] and the last (the symbol
   * list) to constants[0].
   */
  private static Object BgL_cnstzd2initzd2() {
    byte[] spec = psemaphore.keywordSpec;
    input_port specPort = port.BgL_openzd2inputzd2stringz12z12(spec, foreign.BINT(0), foreign.BINT(spec.length)); int index = 6;

    do {
      // The do-while stores slot 6 before the first decrement and stops after slot 0, so exactly
      // seven reads happen.
      constants[index] = reader.read(specPort, bbool.faux); } while (--index != -1);

    return unspecified.unspecified;
  }

  /* Returns the index of the value following keyword key in args, or -1 when absent */
  private static Object searchKeyword(int length, Object args, Object key, int first) {
    // Keywords sit at odd positions 1, 3, 5, ... with each value just after, so the scan steps by
    // 2. For args [name, :value, 3] with length 3, the search for :value matches at i=1 and
    // returns 2, while a search for :create reaches i=3 and yields -1.
    for (int i = first; i != length; i += 2) {
      // A keyword at the last slot has no value after it. For args [name, :value] with length 2,
      // i=1 equals length-1, so the arity error is reported with the argument count 2.
      if (i == length - 1) {
        return error.error(constants[2], psemaphore.arityErrorMessage, foreign.BINT(((Object[])args).length));
      }
      if (((Object[])args)[i] == key) {
        return foreign.BINT(i + 1);
      }
    }
    // With only a name (length 1) the loop body never runs and -1 comes back at once.
    return foreign.BINT(-1);
  }

  /**
   * Direct entry that takes already-separated arguments. create and excl are converted with CBOOL,
   * flags go through the mode conversion, and value must be a bint or the cast throws
   * ClassCastException.
   */
  public static semaphore BgL_openzd2semaphorezd2(byte[] name, Object create, Object excl, Object flags, Object value)
  {
    return bglpsemaphore.bgl_open_semaphore(name, foreign.CBOOL(create), foreign.CBOOL(excl), BgL_schemezd2ze3modez31(flags), ((bint)value).value);
  }

  /**
   * Turns a mode argument into an int. An integer is unboxed as is, any pair yields 0, and
   * anything else reports "illegal mode" through error.error.
   */
  private static int BgL_schemezd2ze3modez31(Object flags)
  {
    if (!fixnum.BgL_integerzf3zf3(flags))
    {
      // The default mode in constants[0] is a list of symbols, so an open call without :mode
      // reaches this branch and gets mode 0.
      if (flags instanceof pair)
      {
        return 0;
      }

      return ((bint)error.error(psemaphore.openSemaphoreName, psemaphore.illegalModeMessage, flags)).value;
    }

    return ((bint)flags).value;
  }

  /**
   * Maps the native status to a boolean: a zero result gives bbool.vrai and any nonzero result
   * gives bbool.faux. The delete, wait, trywait and post methods below follow the same rule.
   */
  public static Object BgL_closezd2semaphorezd2(semaphore sem) {
    if (((bint)bglpsemaphore.bgl_close_semaphore(sem)).value != 0) {
      return bbool.faux;
    }
    return bbool.vrai;
  }

  /**
   * Deletes by name rather than by handle, so it takes the byte[] name.
   */
  public static Object BgL_deletezd2semaphorezd2(byte[] name)
  {
    if (((bint)bglpsemaphore.bgl_delete_semaphore(name)).value != 0) {
      return bbool.faux;
    }
    return bbool.vrai;
  }

  public static Object BgL_semaphorezd2waitzd2(semaphore sem) {
    if (((bint)bglpsemaphore.bgl_wait_semaphore(sem)).value != 0) {
      return bbool.faux;
    }
    return bbool.vrai;
  }

  public static Object BgL_semaphorezd2trywaitzd2(semaphore sem) {
    if (((bint)bglpsemaphore.bgl_trywait_semaphore(sem)).value != 0) {
      return bbool.faux;
    }
    return bbool.vrai;
  }

  /**
   * Returns the unboxed count from the native call, unlike the other operations, which reduce
   * their status to a boolean.
   */
  public static int BgL_semaphorezd2valuezd2(semaphore sem) {
    return ((bint)bglpsemaphore.bgl_getvalue_semaphore(sem)).value;
  }

  public static Object BgL_semaphorezd2postzd2(semaphore sem) {
    if (((bint)bglpsemaphore.bgl_post_semaphore(sem)).value != 0) {
      return bbool.faux;
    }
    return bbool.vrai;
  }

  /**
   * Tests for the concrete bglpsemaphore class, whereas the other wrappers check their argument
   * with foreign.BGL_SEMAPHOREP.
   */
  public static boolean BgL_z42psemaphorezf3zb1(Object obj) {
    return obj instanceof bglpsemaphore;
  }

  private static Object BgL_genericzd2initzd2() {
    return unspecified.unspecified;
  }

  private static Object BgL_methodzd2initzd2() {
    return unspecified.unspecified;
  }

  /**
   * Each wrapper below follows the same pattern: check the argument type, call the public method,
   * or throw a type error naming the operation and the expected type.
   */
  private static Object BgL_z62semaphorezd2trywaitzb0(procedure wrapper, Object sem) {
    if (foreign.BGL_SEMAPHOREP(sem)) return BgL_semaphorezd2trywaitzd2((semaphore)sem);
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(4649), psemaphore.trywaitSemaphoreProcName, psemaphore.semaphoreTypeName, sem), foreign.BFALSE, foreign.BFALSE);
  }

  /**
   * Parses open's packed arguments: rest[0] is the name and the rest are keyword/value pairs.
   * First each keyword is checked against the allowed list, then each of the four keywords is
   * looked up in turn, and finally the native open is called.
   */
  private static Object BgL__openzd2semaphorezd2(procedure wrapper, Object rest)
  {
    if (rest instanceof Object[])
    {
      int length = ((Object[])rest).length; if ((rest instanceof Object[])) {
        // Defaults apply when a keyword is absent: create true, excl false, and the default mode
        // list from constants[0].
        Object create = foreign.BTRUE; Object excl = foreign.BFALSE; Object flags = psemaphore.constants[0];

        // Without :value the semaphore is opened with an initial count of 1.
        Object value = foreign.BINT(1);

        // Tests only the keyword positions. The first unknown keyword is passed to error.error and
        // the scan stops; an odd trailing element is caught later by searchKeyword.
        for (int i = 1; i < length; i += 2) {
          if (pairlist.memq(((Object[])rest)[i], (pair)psemaphore.constants[1]) == bbool.faux) {
            error.error(psemaphore.constants[2], psemaphore.illegalKeywordMessage, ((Object[])rest)[i]);
            break;
          }
        }

        // Each lookup starts at index 1 so the name in slot 0 is never treated as a keyword. A
        // non-negative index means the value at that index replaces the default.
        Object createIndex = searchKeyword(length, rest, psemaphore.constants[3], 1);
        if ((createIndex instanceof bint))
        {
          // A result of -1 leaves the default untouched.
          if (((bint)createIndex).value >= 0)
          {
            if (!(rest instanceof Object[]))
            {
              throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
            }

            Object[] args = (Object[])rest; if ((createIndex instanceof bint)) {
              create = args[((bint)createIndex).value]; } else { throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, createIndex), foreign.BFALSE, foreign.BFALSE);
            }
          }
        } else {
          throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, createIndex), foreign.BFALSE, foreign.BFALSE);
        }

        // Same lookup for :excl. If a keyword appears more than once, the first occurrence wins
        // because searchKeyword returns its first match.
        Object exclIndex = searchKeyword(length, rest, psemaphore.constants[4], 1);
        if ((exclIndex instanceof bint))
        {
          if (((bint)exclIndex).value >= 0)
          {
            if (!(rest instanceof Object[]))
            {
              throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
            }

            Object[] args = (Object[])rest; if ((exclIndex instanceof bint)) {
              excl = args[((bint)exclIndex).value]; } else { throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, exclIndex), foreign.BFALSE, foreign.BFALSE);
            }
          }
        } else {
          throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, exclIndex), foreign.BFALSE, foreign.BFALSE);
        }

        // Any value given for :mode is stored unconverted here. The conversion to an int, and its
        // check, happen only just before the native open.
        Object modeIndex = searchKeyword(length, rest, psemaphore.constants[5], 1);
        if ((modeIndex instanceof bint))
        {
          if (((bint)modeIndex).value >= 0)
          {
            if (!(rest instanceof Object[]))
            {
              throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
            }

            Object[] args = (Object[])rest; if ((modeIndex instanceof bint)) {
              flags = args[((bint)modeIndex).value]; } else { throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, modeIndex), foreign.BFALSE, foreign.BFALSE);
            }
          }
        } else {
          throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, modeIndex), foreign.BFALSE, foreign.BFALSE);
        }

        // The value given for :value is not type-checked until the final step, where a non-bint
        // raises a bint type error.
        Object valueIndex = searchKeyword(length, rest, psemaphore.constants[6], 1);
        if ((valueIndex instanceof bint))
        {
          if (((bint)valueIndex).value >= 0)
          {
            if (!(rest instanceof Object[]))
            {
              throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
            }

            Object[] args = (Object[])rest; if ((valueIndex instanceof bint)) {
              value = args[((bint)valueIndex).value]; } else { throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, valueIndex), foreign.BFALSE, foreign.BFALSE);
            }
          }
        } else {
          throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, valueIndex), foreign.BFALSE, foreign.BFALSE);
        }

        if ((rest instanceof Object[])) {
          // The name must be a byte string. A call such as open with a non-string first argument
          // fails here even if its keywords are valid.
          Object name = ((Object[])rest)[0];
          if ((name instanceof byte[]))
          {
            boolean createFlag = foreign.CBOOL(create);
            boolean exclFlag = foreign.CBOOL(excl);
            // Conversion is done only after every keyword is resolved, so an illegal mode is
            // reported after keyword errors.
            int mode = BgL_schemezd2ze3modez31(flags);
            // The initial count is unboxed to an int and passed with the name, flags and mode to
            // the native open, whose result is returned to the caller.
            if ((value instanceof bint)) {
              return bglpsemaphore.bgl_open_semaphore((byte[])name, createFlag, exclFlag, mode, ((bint)value).value); } else { throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1937), psemaphore.openSemaphoreProcName, psemaphore.bintTypeName, value), foreign.BFALSE, foreign.BFALSE);
            }
          } else {
            throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.bstringTypeName, name), foreign.BFALSE, foreign.BFALSE);
          }

        } else {
          throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
        }
      }
      else {
        throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
      }

    }
    else
    {
      throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(1724), psemaphore.openSemaphoreProcName, psemaphore.vectorTypeName, rest), foreign.BFALSE, foreign.BFALSE);
    }
  }

  /**
   * Checks that the argument is a semaphore, then posts; otherwise throws a type error naming
   * &semaphore-post.
   */
  private static Object BgL_z62semaphorezd2postzb0(procedure wrapper, Object sem)
  {
    if (foreign.BGL_SEMAPHOREP(sem)) return BgL_semaphorezd2postzd2((semaphore)sem);
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(5234), psemaphore.postSemaphoreProcName, psemaphore.semaphoreTypeName, sem), foreign.BFALSE, foreign.BFALSE);
  }

  /**
   * Reboxes the native count with BINT so the procedure returns a runtime integer.
   */
  private static bint BgL_z62semaphorezd2valuezb0(procedure wrapper, Object sem)
  {
    if (foreign.BGL_SEMAPHOREP(sem)) return foreign.BINT(BgL_semaphorezd2valuezd2((semaphore)sem));
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(4942), psemaphore.valueSemaphoreProcName, psemaphore.semaphoreTypeName, sem), foreign.BFALSE, foreign.BFALSE);
  }

  /**
   * Unlike the other wrappers, this one checks for a byte string, because delete works on a
   * semaphore name rather than an open handle.
   */
  private static Object BgL_z62deletezd2semaphorezb0(procedure wrapper, Object name)
  {
    if ((name instanceof byte[])) return BgL_deletezd2semaphorezd2((byte[])name);
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(3759), psemaphore.deleteSemaphoreProcName, psemaphore.bstringTypeName, name), foreign.BFALSE, foreign.BFALSE);
  }

  /**
   * Never throws: any object yields bbool.vrai or bbool.faux.
   */
  private static bbool BgL_z62z42psemaphorezf3zd3(procedure wrapper, Object obj) {
    if (BgL_z42psemaphorezf3zb1(obj)) return bbool.vrai;
    return bbool.faux;
  }

  private static Object BgL_z62closezd2semaphorezb0(procedure wrapper, Object sem) {
    if (foreign.BGL_SEMAPHOREP(sem)) return BgL_closezd2semaphorezd2((semaphore)sem);
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(3464), psemaphore.closeSemaphoreProcName, psemaphore.semaphoreTypeName, sem), foreign.BFALSE, foreign.BFALSE);
  }

  private static Object BgL_z62semaphorezd2waitzb0(procedure wrapper, Object sem) {
    if (foreign.BGL_SEMAPHOREP(sem)) return BgL_semaphorezd2waitzd2((semaphore)sem);
    throw foreign.fail(error.BgL_typezd2errorzd2(psemaphore.sourceFileName, foreign.BINT(4055), psemaphore.waitSemaphoreProcName, psemaphore.semaphoreTypeName, sem), foreign.BFALSE, foreign.BFALSE);
  }
}
