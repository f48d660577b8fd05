package solretro;

import solretro.runtime.Llib.object;

import java.util.HashMap;
import java.util.Map;

/**
 * A generic procedure. A call finds the method added for the class of its first argument, or else
 * for the nearest superclass, and calls it with the same arguments.
 */
public class generic extends procedure {
    private final byte[] name;
    public final Map<Object, procedure> methods = new HashMap<>();

    public generic(final String name) {
        this.name = foreign.jstring_to_bstring(name);
    }

    public Object funcall1(final Object a1) {
        return method(a1).funcall1(a1);
    }

    public Object funcall3(final Object a1, final Object a2, final Object a3) {
        return method(a1).funcall3(a1, a2, a3);
    }

    public Object apply(final Object args) {
        return method(((pair) args).car).apply(args);
    }

    private procedure method(final Object receiver) {
        if (receiver instanceof bobject) {
            for (Object c = object.classes.get(((bobject) receiver).classnum); c instanceof bclass;
                    c = ((bclass) c).superclass) {
                final procedure method = methods.get(c);
                if (method != null) {
                    return method;
                }
            }
        }
        throw foreign.fail(name, foreign.jstring_to_bstring("no method for"), receiver);
    }
}
