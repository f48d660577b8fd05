package solretro;

/** The two booleans, #t and #f: one instance each, compared with ==. */
public class bbool {
    public static final bbool vrai = new bbool();
    public static final bbool faux = new bbool();

    private bbool() {
    }

    public String toString() {
        return this == vrai ? "#t" : "#f";
    }
}
