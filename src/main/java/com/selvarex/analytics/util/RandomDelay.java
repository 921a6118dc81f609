package com.selvarex.analytics.util;

import java.util.Random;

/**
 * The random stagger of the events to the server
 */
public final class RandomDelay {
    static long randomDelay(Random generator) {
        // Twenty minutes in ms plus one, so remainders run from 0 to 1200000 inclusive.
        long maxExclusiveValue = 20 * 60 * 1000 + 1;

        // use a loop to make sure it doesn't produce a negative number
        while (true) {
            // generate random long then ensure it's positive
            long delay = generator.nextLong() << 1 >>> 1;
            // divide by max value so we have value in [0, max)
            long remainder = delay % maxExclusiveValue;
            long quotient = delay - remainder;
            // make sure we didn't go over max which is possible due to integer overflow
            if (quotient + maxExclusiveValue - 1 >= 0) {
                return remainder;
            }
        }
    }
}
