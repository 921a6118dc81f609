/*
 * Runs a(null, null) once on h over a b instance set to small bit patterns, and checks two fields
 * against the traces written beside the assertions.
 */
package com.google.android.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MixingRoundTest {
    @Test
    public void roundOfHMixesTheSharedState() {
        b state = new b();
        // z appears in both traces: it is XORed into ce and ANDed into bf.
        state.bq = 0b1010; state.ce = 0b0110; state.z = 0b0011; state.bS = 0b1000;
        state.r = 0b0100; state.b = 0b0001; state.ca = 0b1000;
        new h(state, (byte) 0).a(null, null);
        // ce = 1010 ^ 0110 = 1100; ce = 1100 ^ 0011 = 1111; bS = 1111 ^ 1000
        assertEquals(0b0111, state.bS);
        // bf = 0100 | 0001 = 0101; bf = 0001 ^ 0101 = 0100; bf = 0100 & 0011 = 0; bf = 1000 ^ 0
        assertEquals(0b1000, state.bf);
    }
}
