// Stand-in for the IMA SDK's shaded string helper: a(s) is true for null or empty.
package com.google.a.a;

public final class y {
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }
}
