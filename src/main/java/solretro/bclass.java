/*
 * Holds what register-class! records for one class: its number, name, superclass, and the creator,
 * allocator, constructor and nil procedures as plain objects.
 */
package solretro;

/** A class registered by object.BgL_registerzd2classz12zc0. Its index is its class number. */
public class bclass {
    public final int index;
    public final symbol name;
    /**
     * Another bclass, or #f for a root; generic lookup walks this chain until it meets something
     * that is not a bclass.
     */
    public final Object superclass;
    public final Object creator;
    public final Object allocator;
    public final Object constructor;
    public final Object nil;

    public bclass(final int index, final symbol name, final Object superclass, final Object creator,
            final Object allocator, final Object constructor, final Object nil) {
        this.index = index;
        this.name = name;
        this.superclass = superclass;
        this.creator = creator;
        this.allocator = allocator;
        this.constructor = constructor;
        this.nil = nil;
    }
}
