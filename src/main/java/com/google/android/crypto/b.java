package com.google.android.crypto;

/** The shared state that the mixing round h reads and rewrites: one int word a field. */
final class b {
    /**
     * Package-private words that start at 0 and wrap on overflow like any Java int.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L;
    int M, N, O, P, Q, R, S, T, U, V, X, Y;
    int Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ;
    int aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV;
    int aW, aX, aY, aZ, aa, ab, ac, ad, ae, ag, ah, ai;
    int aj, ak, al, am, an, ao, ap, aq, ar, as, at, au;
    int av, aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF;
    int bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR;
    int bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd;
    int be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    int bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, ca;
    int cb, cc, cd, ce, cf, cg, ch, ci, d, e, f, g;
    int i, j, k, l, m, n, o, q, r, s, u, v;
    int w, x, y, z;
}
