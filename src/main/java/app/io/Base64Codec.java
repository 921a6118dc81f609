/*
 * Converts between bytes and Base64 text over the standard 64-symbol alphabet: encode packs each 3
 * bytes into 4 symbols with '=' padding, and decode reverses it, skipping whitespace and returning
 * null on a stray character or an impossible length.
 */
package app.io;

import java.io.UnsupportedEncodingException;

public final class Base64Codec {

    /** Base64 Char Array */
    private static final byte[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '+', '/'};

    public static byte[] decode(String s) {
        int charLength = s.length();
        // Trailing '=' padding and whitespace are dropped, so "QQ==" is treated as the two symbols
        // "QQ".
        while (charLength > 0) {
            char c =s.charAt(charLength - 1);
            if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                --charLength;
            }else
                break;
        }
        // Upper bound of 6 bits per remaining character; the long product avoids int overflow, and
        // the array is trimmed later if embedded whitespace made it too large.
        byte[] out = new byte[(int) ((long) charLength * 6L / 8L)];
        int c = 0;
        int out_i = 0;
        int bits = 0;
        int i = 0;
        while (i < charLength) {
            char decodeChar = s.charAt(i);
            byte sixBits = -1;
            if (decodeChar >= 'A' && decodeChar <= 'Z') {
                sixBits = (byte) (decodeChar - 65);
            } else if (decodeChar >= 'a' && decodeChar <= 'z') {
                sixBits = (byte) (decodeChar - 97 + 26);
            } else if (decodeChar >= '0' && decodeChar <= '9') {
                sixBits = (byte) (decodeChar - 48 + 52);
            } else if (decodeChar == '+') {
                sixBits = 62;
            } else if (decodeChar == '/') {
                sixBits = 63;
            } else if (decodeChar != 10 && decodeChar != 13 && decodeChar != 32 && decodeChar != 9) {
                return null;
            }
            if (sixBits != -1) {
                bits = bits << 6 | sixBits;
                c++;
                // Every fourth symbol completes 24 bits, which become three bytes; older bits left
                // above them fall away in the byte casts.
                if (c % 4 == 0) {
                    out[out_i++] = (byte) (bits >> 16);
                    out[out_i++] = (byte) (bits >> 8);
                    out[out_i++] = (byte) bits;
                }
            }
            i++;
        }
        int remainder = c % 4;
        // One leftover symbol holds only 6 bits, too few for a byte.
        if (remainder == 1)
            return null;
        else {
            // Leftover bits are shifted up to fill 24 bits; for "QQ", bits = 16<<6|16 = 1040, and
            // 1040<<12 >>16 yields the single byte 65.
            if (remainder == 2) {
                bits = bits << 12;
                out[out_i] = (byte) (bits >> 16);
                out_i++;
            } else if (remainder == 3) {
                bits = bits << 6;
                out[out_i++] = (byte) (bits >> 16);
                out[out_i++] = (byte) (bits >> 8);
            }
            if (out_i == out.length)
                return out;
            else {
                byte[] tempOut = new byte[out_i];
                System.arraycopy(out, 0, tempOut, 0, out_i);
                return tempOut;
            }
        }
    }

    public static String encode(byte[] in) {
        int index = 0, out_index = 0, e0, e1, e2;
        // Upper bound on output length: 1 byte gives 4 slots, 3 bytes give 6 although only 4 are
        // used.
        byte[] out = new byte[((in.length + 2) * 4) / 3];

        int end = in.length - in.length % 3;
        while (index < end) {
            // Masking with 0xff treats each byte as unsigned, so right shifts bring in no sign
            // bits.
            e0 = in[index + 0] & 0xff;
            out[out_index++] = ALPHABET[e0 >> 2];
            e1 = in[index + 1] & 0xff;
            out[out_index++] = ALPHABET[(e0 & 0x3) << 4 | (e1 >> 4)];
            e2 = in[index + 2] & 0xff;
            out[out_index++] = ALPHABET[(e1 & 0xf) << 2 | (e2 >> 6)];
            out[out_index++] = ALPHABET[e2 & 0x3f];
            index = index + 3;
        }
        // A final 1 byte yields 2 symbols plus "==", and a final 2 bytes yield 3 symbols plus "=".
        switch (in.length % 3) {
            case 1:
                e0 = in[end] & 0xff;
                out[out_index++] = ALPHABET[e0 >> 2];
                out[out_index++] = ALPHABET[(e0 & 0x3) << 4];
                out[out_index++] = '=';
                out[out_index++] = '=';
                break;
            case 2:
                e0 = in[end] & 0xff;
                e1 = in[end + 1] & 0xff;
                out[out_index++] = ALPHABET[e0 >> 2];
                out[out_index++] = ALPHABET[(e0 & 0x3) << 4 | (e1 >> 4)];
                out[out_index++] = ALPHABET[(e1 & 0xf) << 2];
                out[out_index++] = '=';
                break;
        }
        // Only the first out_index slots are filled; US-ASCII is a charset every Java platform
        // must support, so the catch is not expected to run.
        try {
            return new String(out, 0, out_index, "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }

}
