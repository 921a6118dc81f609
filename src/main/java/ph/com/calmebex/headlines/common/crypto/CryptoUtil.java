package ph.com.calmebex.headlines.common.crypto;

import app.logging.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtil {
    /** UTF-8 Character Set */
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Hashes the name with SHA-512 into a buffer twice the digest length.
     *
     * @return the buffer, or {@code null} if SHA-512 is unavailable.
     */
    public static byte[] sha512Digest(final String name) {
        byte[] hash = null;

        try {
            // Init message digest
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");

            // UTF-8 bytes keep the hash the same on every platform default charset.
            messageDigest.update(name.getBytes(utf8Charset));

            // Room for two digests
            hash = new byte[messageDigest.getDigestLength() + messageDigest.getDigestLength()];

            int i = 0;

            // The first digest() resets the digest, so the second half is the digest of no input
            System.arraycopy(messageDigest.digest(), 0, hash, 0,
                    messageDigest.getDigestLength());

            // i is 64 after this, the start of the second half.
            i += messageDigest.getDigestLength();

            System.arraycopy(messageDigest.digest(), 0, hash, i,
                    messageDigest.getDigestLength());

        } catch (final NoSuchAlgorithmException ex) {
            // Failure is only logged; callers get null and xorBytes then rejects it.
            Logger.logInfo("Error generating hashL %s", ex);
        }

        return hash;
    }

    /**
     * Perform XOR byte operation.
     *
     * @param bytesA  buffer 1
     * @param bytesB  buffer 2, at least as long as buffer 1
     * @throws IllegalArgumentException  If any of the array provided is NULL or if not enough bytes.
     * @return byte array result of the XOR operation.
     */
    public static byte[] xorBytes(final byte[] bytesA, final byte[] bytesB) {
        if (bytesA == null || bytesB == null) {
            throw new IllegalArgumentException("Invalid arguments");
        }

        // Only the first bytesA.length bytes of bytesB are used; extra key bytes are ignored.
        if (bytesB.length < bytesA.length) {
            throw new IllegalArgumentException("Not enough bytes");
        }

        final byte[] result = new byte[bytesA.length];

        for (int i = 0; i < bytesA.length; i++) {
            // XOR is its own inverse, so the same key both encodes and decodes.
            result[i]  = (byte) (bytesA[i] ^ bytesB[i]);
        }

        return result;
    }

    /**
     * Returns a UTF-8 string representation of the given {@code byte[]} array.
     *
     * @param bytes {@code byte[]} array to convert.
     * @return utf-8 string.
     */
    public static String toUtf8String(byte[] bytes) {
        // Malformed sequences become replacement characters instead of throwing.
        return new String(bytes, utf8Charset);
    }
}
