/*
 * Holds six public fixed-size byte arrays that start zero-filled; final fixes only each array
 * reference, not the bytes inside.
 */
package ph.com.calmebex.headlines;

public final class EncodedKeys {

    public static final byte[] keyMaterialA = new byte[32];

    public static final byte[] keyMaterialB = new byte[16];

    public static final byte[] keyMaterialC = new byte[36];

    public static final byte[] keyMaterialD = new byte[86];

    public static final byte[] keyMaterialE = new byte[25];

    public static final byte[] keyMaterialF = new byte[50];
}
