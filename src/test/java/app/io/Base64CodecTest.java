/*
 * Compares Base64Codec with the JDK encoder on random data of lengths 0 to 39, which covers each
 * remainder of length mod 3. It also checks that decoding ignores the line breaks in MIME output
 * and returns null for input it cannot decode.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class Base64CodecTest {
    @Test
    public void roundTripsAgreeWithTheJdk() {
        // A fixed seed makes any failing input repeat from run to run.
        Random random = new Random(7);
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64Codec.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64Codec.decode(encoded));
        }
        byte[] wrapped = new byte[200];
        random.nextBytes(wrapped);
        assertArrayEquals(wrapped, Base64Codec.decode(Base64.getMimeEncoder().encodeToString(wrapped)));
    }

    @Test
    public void rejectsBadInput() {
        // '*' is outside the Base64 alphabet.
        assertNull(Base64Codec.decode("TWE*"));
        assertNull(Base64Codec.decode("TWFuT")); // one symbol left over holds too few bits for a byte
    }
}
