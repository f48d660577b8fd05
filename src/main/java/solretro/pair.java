package solretro;

/** A list cell. Every list ends in the shared empty list, foreign.BNIL. */
public class pair {
    public Object car;
    public Object cdr;

    public pair(final Object car, final Object cdr) {
        this.car = car;
        this.cdr = cdr;
    }
}
