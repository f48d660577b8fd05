package solretro;

/** The one unspecified value. */
public class unspecified {
    public static final unspecified unspecified = new unspecified();

    private unspecified() {
    }
}
