package solretro;

/** A symbol. Made only by reader.intern, so one name is always one object. */
public class symbol {
    public final String name;

    public symbol(final String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
