package solretro;

/** A keyword, printed :name. Made only by reader.intern, so one name is always one object. */
public class keyword {
    public final String name;

    public keyword(final String name) {
        this.name = name;
    }

    public String toString() {
        return ":" + name;
    }
}
