/*
 * Wraps an int as an Object fixnum that prints as its decimal digits.
 */
package solretro;

/** A boxed fixnum. */
public class bint {
    public final int value;

    public bint(final int value) {
        this.value = value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
