package solretro;

/** The base of every class instance: it holds the number of its class (foreign.BGL_OBJECT_CLASS_NUM_SET). */
public class bobject {
    public int classnum;
}
