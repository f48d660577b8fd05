package solretro.runtime.Read;

import solretro.foreign;
import solretro.input_port;
import solretro.keyword;
import solretro.pair;
import solretro.symbol;
import solretro.unspecified;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Module __reader: reads lists, keywords (:name) and symbols (any other token). */
public class reader {
    private static final Map<String, Object> interned = new ConcurrentHashMap<>();

    public static Object BgL_modulezd2initializa7ationz75(final int checksum, final byte[] from) {
        return unspecified.unspecified;
    }

    /** The one keyword (for :name) or symbol (for any other token) of that printed form. */
    public static Object intern(final String token) {
        return interned.computeIfAbsent(token,
                t -> t.startsWith(":") ? new keyword(t.substring(1)) : new symbol(t));
    }

    /** Reads the next datum of the port. */
    public static Object read(final input_port port, final Object location) {
        if (skipWhitespace(port) == '(') {
            port.position++;
            return readList(port);
        }
        final int start = port.position;
        while (port.position < port.end && " \t\r\n()".indexOf(port.buffer[port.position]) < 0) {
            port.position++;
        }
        return intern(new String(port.buffer, start, port.position - start, StandardCharsets.UTF_8));
    }

    private static Object readList(final input_port port) {
        if (skipWhitespace(port) == ')') {
            port.position++;
            return foreign.BNIL;
        }
        final Object car = read(port, foreign.BFALSE);
        return new pair(car, readList(port));
    }

    /** Skips blanks and returns the next byte, or -1 at the end. */
    private static int skipWhitespace(final input_port port) {
        while (port.position < port.end && Character.isWhitespace(port.buffer[port.position])) {
            port.position++;
        }
        return port.position < port.end ? port.buffer[port.position] : -1;
    }
}
