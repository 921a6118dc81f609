package ph.com.calmebex.headlines.common.crypto;

import ph.com.calmebex.headlines.EncodedKeys;
import ph.com.calmebex.headlines.HeadlinesApplication;

/**
 * Loads strings from their obfuscated representation at runtime.
 *
 */
public final class SecretStrings {
    /**
     * These are {@code byte[]}s which points to an obfuscated representation of the actual
     * strings.
     */
    private static final byte encryptedA[] = EncodedKeys.keyMaterialF;
    /**
     * Slots pair with key material out of alphabetical order, A with F, B with E and so on; keep
     * these pairings when editing.
     */
    private static final byte encryptedB[] = EncodedKeys.keyMaterialE;

    private static final byte encryptedC[] = EncodedKeys.keyMaterialC;
    private static final byte encryptedD[] = EncodedKeys.keyMaterialD;
    private static final byte encryptedE[] = EncodedKeys.keyMaterialA;
    private static final byte encryptedF[] = EncodedKeys.keyMaterialB;

    /**
     * Each string is XORed with a key derived from the application's package name.
     */
    static {
        // The key is 128 bytes, so each encoded array must be at most that long or xorBytes
        // throws.
        final byte byteArray[] = CryptoUtil.sha512Digest(HeadlinesApplication.class.getPackage().getName());

        // Any failure here, including a null key, throws during class initialization and makes
        // every later access to this class fail.
        decryptedA = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedA, byteArray));
        decryptedB = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedB, byteArray));
        decryptedC = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedC, byteArray));
        decryptedD = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedD, byteArray));
        decryptedE = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedE, byteArray));
        decryptedF = CryptoUtil.toUtf8String(CryptoUtil.xorBytes(encryptedF, byteArray));
    }

    /**
     * Finals are assigned in the static block above, which runs before any outside code can read
     * them.
     */
    public static final String decryptedA;
    public static final String decryptedB;
    public static final String decryptedC;
    public static final String decryptedD;
    public static final String decryptedE;
    public static final String decryptedF;
}
