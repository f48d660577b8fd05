/*
 * Bitwise helpers; bit-and returns the plain Java int a & b.
 */
package solretro.runtime.Llib;

/** Module __bit. */
public class bit {
    /** bit-and */
    public static int BgL_bitzd2andzd2(final int a, final int b) {
        return a & b;
    }
}
