/*
 * Runs a(null, null) once on i and once on o, each built over a b instance whose fields hold
 * four-bit values. Each assertion is checked against the bit-by-bit trace written beside it.
 */
package com.google.android.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MixingRoundTest {
    @Test
    public void roundOfIMixesTheSharedState() {
        b state = new b();
        state.bn = 0b1100; state.I = 0b1010; state.bZ = 0b0110; state.bC = 0b0001; state.P = 0b0101; state.H = 0b1111;
        new i(state, (byte) 0).a(null, null);
        // bn = 1100 & ~1010 = 0100; bn = 0110 ^ 0100 = 0010; bC = 0010 ^ 0001 = 0011; af = 0011 ^ 0 = 0011
        assertEquals(0b0110, state.ao); // af ^ P
        // bC is rewritten during the round: it starts at 0001, is 0011 midway, and ends as 0011 &
        // 0101 = 0001.
        assertEquals(0b0001, state.bC); // af & P
        assertEquals(0b0111, state.bI); // af | P
        // H is all ones, so H & af is simply af, 0011.
        assertEquals(0b0011, state.bp); // H & af
    }

    @Test
    public void roundOfOMixesTheSharedState() {
        b state = new b();
        state.bs = 0b1001; state.by = 0b0011; state.aX = 0b0101; state.aE = 0b0001; state.bY = 0b0110; state.H = 0b1100;
        new o(state, (byte) 0).a(null, null);
        // by = 1001 ^ 0011 = 1010; aX = 1010 ^ 0101 = 1111; aE = 1111 ^ 0001 = 1110; f = 1110 ^ 0 = 1110
        assertEquals(0b1000, state.aR); // f & ~bY
        // bY ^ f is 0110 ^ 1110 = 1000, whose four-bit complement is 0111, and 1100 & 0111 = 0100.
        assertEquals(0b0100, state.aN); // H & ~(bY ^ f)
    }
}
