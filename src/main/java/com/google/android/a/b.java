package com.google.android.a;

/** The shared state that the mixing rounds i and o read and rewrite: one int word a field. */
final class b {
    /**
     * Package-private words that start at 0 and wrap on overflow like any Java int; nothing here
     * bounds or checks them.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L;
    int M, N, O, P, Q, R, S, T, V, W, X, Y;
    int Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ;
    int aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV;
    int aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag, ah;
    int ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at;
    int au, av, aw, ax, ay, az, b, bA, bB, bC, bD, bE;
    int bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ;
    int bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc;
    int bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo;
    int bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c;
    int cA, cB, cC, cD, cE, cF, ca, cb, cc, cd, ce, cf;
    int cg, ch, ci, cj, ck, cl, cm, cp, cq, cr, cs, ct;
    int cu, cv, cw, cx, cy, cz, d, e, f, g, h, i;
    int j, k, l, m, n, o, p, q, r, s, t, u;
    int v, w, x, y, z;
}
