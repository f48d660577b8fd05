package solretro;

/** An input port over the range [position, end) of a byte array. */
public class input_port {
    public final byte[] buffer;
    public int position;
    public final int end;

    public input_port(final byte[] buffer, final int start, final int end) {
        this.buffer = buffer;
        this.position = start;
        this.end = end;
    }
}
