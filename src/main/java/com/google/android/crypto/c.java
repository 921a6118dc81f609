package com.google.android.crypto;

/** One round over a shared state; the rounds here keep their words in the state, not the arrays. */
interface c {
    /**
     * Returns nothing, so any result lands in output or elsewhere.
     */
    void a(byte[] input, byte[] output);
}
