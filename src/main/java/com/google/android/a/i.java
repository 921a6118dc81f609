/*
 * Holds one state object and rewrites dozens of its fields through a fixed straight-line run of
 * AND, OR, XOR and AND-NOT steps. There are no branches, loops or constants. Each step reads
 * fields of the state and assigns one field, so the outcome depends only on the field values
 * present before the call and on the exact order of the steps. Some fields serve as scratch slots
 * that are overwritten many times. Others, such as h, L, c and K, are written only by XORing a new
 * value into their old content, so their earlier value carries into the result. Because the state
 * persists between calls, each call mixes what the previous call left behind.
 */
package com.google.android.a;

/**
 * Implements c so callers can run the mixing step through that interface. An instance has no data
 * of its own beyond the state reference, so two instances built on the same b act on exactly the
 * same fields.
 */
final class i implements c {
   /**
    * Final, so an instance stays bound to one state object for its whole life. The reference is
    * stored as given, so every change made by a is seen by any other holder of that same object.
    */
   final b a;

   /**
    * Stores the state reference without checking it. A null state is accepted here and only fails
    * with a NullPointerException at the first field access inside a.
    */
   private i(b state) {
      this.a = state;
   }

   /**
    * Package-visible constructor that forwards state to the private one; it is the only way code
    * outside this class can build an instance.
    */
   i(b state, byte marker) {
      this(state);
   }

   // One round of bitwise mixing over the words held by the shared state; the arrays are not read.
   @Override
   public final void a(byte[] input, byte[] output) {
      // Scratch fields are reused freely. bo gets D & ~T here, is read once into bT on the next
      // step, and is then replaced, so these two steps must stay together and in this order. With
      // 4-bit values D=1100 and T=1010, D & ~T is 0100.
      this.a.bo = this.a.D & ~this.a.T;
      this.a.bT = this.a.bo ^ this.a.bT;
      this.a.bo = this.a.ab | this.a.T;
      this.a.bo = this.a.aZ ^ this.a.bo;
      // aK holds T ^ D and is read at once by bL and az. It is not reassigned again until it is
      // combined with L much further down, so that step still sees T ^ D.
      this.a.aK = this.a.T ^ this.a.D;
      this.a.bL = this.a.aK ^ this.a.ab;
      this.a.az = this.a.aK & ~this.a.ab;
      this.a.bJ = this.a.T & this.a.D;
      // bJ ^ (bJ & ~ab) reduces to bJ & ab. With bJ=1100 and ab=1010, bJ & ~ab is 0100 and the XOR
      // leaves 1000, which equals bJ & ab.
      this.a.bK = this.a.bJ & ~this.a.ab;
      this.a.bK = this.a.bJ ^ this.a.bK;
      // cd and bi both start from ab | bJ. cd is folded with aZ on the next step, while bi keeps
      // the plain OR until it is later combined with L, so the expression is needed twice.
      this.a.cd = this.a.ab | this.a.bJ;
      this.a.cd = this.a.aZ ^ this.a.cd;
      this.a.bi = this.a.ab | this.a.bJ;
      this.a.ba = this.a.D & ~this.a.bJ;
      this.a.ap = this.a.ab | this.a.ba;
      this.a.ap = this.a.aZ ^ this.a.ap;
      this.a.ci = this.a.bJ & ~this.a.ab;
      this.a.ci = this.a.T ^ this.a.ci;
      this.a.bz = this.a.bJ & ~this.a.ab;
      this.a.bz = this.a.D ^ this.a.bz;
      // These early steps read I, A and c before each of them is reassigned further down in this
      // call, so they see the values left by the previous call. Moving them below those writes
      // would change every result that depends on them.
      this.a.aE = this.a.aE & ~this.a.I;
      this.a.aE = this.a.aV ^ this.a.aE;
      this.a.au = this.a.I | this.a.au;
      this.a.au = this.a.aW ^ this.a.au;
      this.a.au = this.a.Y & ~this.a.au;
      this.a.au = this.a.aE ^ this.a.au;
      // h is the first field here updated by XOR into its own old value. It is updated the same
      // way once more near the end, so every use of h in between reads this first update.
      this.a.h = this.a.au ^ this.a.h;
      this.a.au = this.a.A & this.a.I;
      this.a.au = this.a.c ^ this.a.au;
      this.a.bD = this.a.au ^ this.a.bD;
      this.a.av = this.a.bD ^ this.a.av;
      this.a.aH = this.a.av ^ this.a.aH;
      // z is refreshed from the au, bD, av, aH chain built just above. From here on it serves as a
      // mask in many steps, so this update must come before them.
      this.a.z = this.a.aH ^ this.a.z;
      this.a.aH = this.a.r & ~this.a.z;
      // av and bD both take z | r. bD is then turned into r ^ (z | r), which equals z & ~r. With
      // z=1100 and r=1010, z | r is 1110, and 1010 ^ 1110 is 0100, which is z & ~r.
      this.a.av = this.a.z | this.a.r;
      this.a.bD = this.a.z | this.a.r;
      this.a.bD = this.a.r ^ this.a.bD;
      // After masking by H and then by ~j, bD holds z & ~r & H & ~j. Nothing reassigns it until a
      // much later step folds it with av and then al.
      this.a.bD = this.a.H & ~this.a.bD;
      this.a.bD = this.a.bD & ~this.a.j;
      this.a.bc = this.a.z | this.a.bc;
      // bn, bC and af form one chain. The new af equals old af XOR old bC XOR bZ XOR (old bn &
      // ~I), because each step feeds the next.
      this.a.bn = this.a.bn & ~this.a.I;
      this.a.bn = this.a.bZ ^ this.a.bn;
      this.a.bC = this.a.bn ^ this.a.bC;
      this.a.af = this.a.bC ^ this.a.af;
      // bC is reused to hold af & P, and the earlier bC value is no longer reachable. The steps
      // that follow read this new bC.
      this.a.bC = this.a.af & this.a.P;
      this.a.bR = this.a.bC ^ this.a.bR;
      this.a.bR = this.a.bR | this.a.d;
      this.a.bR = this.a.af ^ this.a.bR;
      // H & bC XOR bC leaves bC & ~H. With bC=0110 and H=0011, H & bC is 0010 and the XOR gives
      // 0100, which equals bC & ~H.
      this.a.bn = this.a.H & this.a.bC;
      this.a.bn = this.a.bC ^ this.a.bn;
      this.a.aY = this.a.bn ^ this.a.aY;
      this.a.aY = this.a.z | this.a.aY;
      this.a.bn = this.a.P & ~this.a.bC;
      // bZ and au both take H & ~bn. au is narrowed by d at once, while bZ is kept unchanged until
      // it is combined with ao, so each needs its own copy.
      this.a.bZ = this.a.H & ~this.a.bn;
      this.a.au = this.a.H & ~this.a.bn;
      this.a.au = this.a.d & ~this.a.au;
      this.a.aE = this.a.bn ^ this.a.H;
      this.a.aW = this.a.P & ~this.a.af;
      this.a.aW = this.a.H & this.a.aW;
      this.a.aV = this.a.d & ~this.a.aW;
      // bp takes af ^ bp, drawing on its previous content, and is read into aw. Shortly after it
      // is overwritten with H & af, so only the next few steps see the XOR form.
      this.a.bp = this.a.af ^ this.a.bp;
      this.a.aw = this.a.bp | this.a.d;
      this.a.aw = this.a.z | this.a.aw;
      this.a.aw = this.a.bp ^ this.a.aw;
      this.a.aw = this.a.X | this.a.aw;
      this.a.bp = this.a.H & this.a.af;
      this.a.ae = this.a.bp & ~this.a.d;
      this.a.bu = this.a.af & ~this.a.P;
      // bY is XOR-updated with af & ~P before bu uses it. The later rebuild of bZ reads bY again
      // and so sees this updated value.
      this.a.bY = this.a.bu ^ this.a.bY;
      this.a.bu = this.a.d & this.a.bY;
      this.a.bu = this.a.z | this.a.bu;
      this.a.bI = this.a.af | this.a.P;
      this.a.ao = this.a.bI ^ this.a.ao;
      this.a.au = this.a.ao ^ this.a.au;
      this.a.aY = this.a.au ^ this.a.aY;
      this.a.aV = this.a.bI ^ this.a.aV;
      this.a.aV = this.a.aV & ~this.a.z;
      this.a.au = this.a.d & ~this.a.af;
      // ao = af ^ P is the shared ingredient of the aD, bN, bZ, bu and bO results that follow. It
      // is not reassigned again in this method.
      this.a.ao = this.a.af ^ this.a.P;
      // aD is built in eight dependent stages, each masking by H, d, ~z or X and mixing in another
      // term. Every stage reads the one before, so their order cannot change.
      this.a.aD = this.a.H & this.a.ao;
      this.a.aD = this.a.bn ^ this.a.aD;
      this.a.aD = this.a.d & ~this.a.aD;
      this.a.aD = this.a.bp ^ this.a.aD;
      this.a.aD = this.a.aD & ~this.a.z;
      this.a.aD = this.a.ae ^ this.a.aD;
      this.a.aD = this.a.X | this.a.aD;
      this.a.aD = this.a.aY ^ this.a.aD;
      // bb receives aD by XOR, so its previous value survives in the result. Later bb serves as a
      // mask in the bt, bE, bH, aS, bL and aN chains.
      this.a.bb = this.a.aD ^ this.a.bb;
      this.a.bN = this.a.ao ^ this.a.bN;
      this.a.bN = this.a.bN ^ this.a.d;
      this.a.bZ = this.a.ao ^ this.a.bZ;
      this.a.bZ = this.a.bZ & ~this.a.d;
      this.a.bZ = this.a.aE ^ this.a.bZ;
      this.a.bc = this.a.bZ ^ this.a.bc;
      // bZ is reused as scratch three times in a row. Each value is consumed, into bc and then aV
      // and bu, before the next one starts, so a read of bZ inserted between them would see the
      // wrong intermediate.
      this.a.bZ = this.a.d & this.a.ao;
      this.a.bZ = this.a.aE ^ this.a.bZ;
      this.a.aV = this.a.bZ ^ this.a.aV;
      this.a.bZ = this.a.H & this.a.ao;
      this.a.bZ = this.a.bC ^ this.a.bZ;
      this.a.bZ = this.a.bZ | this.a.d;
      this.a.bZ = this.a.bY ^ this.a.bZ;
      this.a.bu = this.a.bZ ^ this.a.bu;
      this.a.bu = this.a.bu & ~this.a.X;
      this.a.bu = this.a.bc ^ this.a.bu;
      // The state's own field a, not this class's reference field, is updated by XOR with bu.
      // Later steps pair it with ak, G and ac.
      this.a.a = this.a.bu ^ this.a.a;
      this.a.bu = this.a.H & ~this.a.ao;
      this.a.bu = this.a.bI ^ this.a.bu;
      this.a.bu = this.a.bu | this.a.d;
      this.a.bu = this.a.aW ^ this.a.bu;
      this.a.bu = this.a.bu & ~this.a.z;
      this.a.bu = this.a.bN ^ this.a.bu;
      this.a.aw = this.a.bu ^ this.a.aw;
      this.a.o = this.a.aw ^ this.a.o;
      this.a.bO = this.a.ao ^ this.a.bO;
      this.a.au = this.a.bO ^ this.a.au;
      this.a.au = this.a.z | this.a.au;
      this.a.au = this.a.bR ^ this.a.au;
      this.a.au = this.a.au | this.a.X;
      this.a.au = this.a.aV ^ this.a.au;
      // K is updated from the au chain and then read at once. au is overwritten with g | K on the
      // next step, so the K update must come first.
      this.a.K = this.a.au ^ this.a.K;
      this.a.au = this.a.g | this.a.K;
      this.a.ah = this.a.bA | this.a.ah;
      this.a.ah = this.a.s ^ this.a.ah;
      // W absorbs ah by XOR and then gates as, bU, bB, aP, bd, bh and bl. Each of these combines W
      // with its own previous content.
      this.a.W = this.a.ah ^ this.a.W;
      this.a.as = this.a.as & this.a.W;
      this.a.as = this.a.bt ^ this.a.as;
      this.a.bU = this.a.W & ~this.a.bU;
      this.a.bU = this.a.bs ^ this.a.bU;
      this.a.bU = this.a.bU & ~this.a.aI;
      this.a.bB = this.a.W & ~this.a.bB;
      this.a.bB = this.a.bX ^ this.a.bB;
      this.a.aP = this.a.W & ~this.a.aP;
      this.a.aP = this.a.bk ^ this.a.aP;
      this.a.aP = this.a.aI | this.a.aP;
      this.a.aP = this.a.as ^ this.a.aP;
      // L gets its first XOR update here. Every step up to the second update further down reads
      // this intermediate L, which is then replaced by aR ^ L.
      this.a.L = this.a.aP ^ this.a.L;
      this.a.aP = this.a.L | this.a.aZ;
      this.a.aP = this.a.cb ^ this.a.aP;
      this.a.aP = this.a.h & ~this.a.aP;
      // bL already held T ^ D ^ ab, so after this step it carries T ^ D ^ ab ^ L.
      this.a.bL = this.a.bL ^ this.a.L;
      this.a.cb = this.a.L & ~this.a.bQ;
      this.a.cb = this.a.bK ^ this.a.cb;
      this.a.as = this.a.cb & this.a.h;
      this.a.as = this.a.cb ^ this.a.as;
      this.a.as = this.a.aj & ~this.a.as;
      this.a.bi = this.a.L | this.a.bi;
      this.a.bi = this.a.az ^ this.a.bi;
      this.a.bi = this.a.h & this.a.bi;
      this.a.cd = this.a.cd & ~this.a.L;
      this.a.cd = this.a.aL ^ this.a.cd;
      this.a.cd = this.a.h & ~this.a.cd;
      this.a.bo = this.a.L & ~this.a.bo;
      this.a.bo = this.a.bQ ^ this.a.bo;
      this.a.cd = this.a.bo ^ this.a.cd;
      // cc starts from its value left by the previous call, because nothing earlier in this call
      // assigns it.
      this.a.cc = this.a.cc & ~this.a.L;
      this.a.cc = this.a.ab ^ this.a.cc;
      this.a.aP = this.a.cc ^ this.a.aP;
      this.a.aP = this.a.aj & this.a.aP;
      this.a.bK = this.a.bK & ~this.a.L;
      this.a.bK = this.a.bJ ^ this.a.bK;
      this.a.bK = this.a.h & ~this.a.bK;
      this.a.bK = this.a.bL ^ this.a.bK;
      this.a.aP = this.a.bK ^ this.a.aP;
      // c is refreshed from aP, which was built from h, L, aj and the bK chain, and c is assigned
      // only here. The four values that follow (aP, bK, cc and bo) all start from bF | c before
      // being shaped differently.
      this.a.c = this.a.aP ^ this.a.c;
      this.a.aP = this.a.bF | this.a.c;
      this.a.bK = this.a.bF | this.a.c;
      this.a.bL = this.a.bF & ~this.a.c;
      this.a.cc = this.a.bF | this.a.c;
      // bF ^ (c | bF) reduces to c & ~bF. With c=1010 and bF=0110, c | bF is 1110 and the XOR
      // gives 1000.
      this.a.bo = this.a.c | this.a.bF;
      this.a.bo = this.a.bF ^ this.a.bo;
      this.a.aZ = this.a.L | this.a.aZ;
      this.a.aZ = this.a.bT ^ this.a.aZ;
      this.a.ap = this.a.L | this.a.ap;
      this.a.ap = this.a.bQ ^ this.a.ap;
      this.a.bi = this.a.ap ^ this.a.bi;
      this.a.ap = this.a.v & ~this.a.L;
      this.a.bQ = this.a.bQ & ~this.a.L;
      this.a.bQ = this.a.ci ^ this.a.bQ;
      // ci = L | f feeds bT and aL, which both receive the same v & ci before they diverge. ci is
      // then narrowed to (L | f) & ~f, which is L & ~f.
      this.a.ci = this.a.L | this.a.f;
      this.a.bT = this.a.v & this.a.ci;
      this.a.aL = this.a.v & this.a.ci;
      this.a.ci = this.a.ci & ~this.a.f;
      this.a.bT = this.a.ci ^ this.a.bT;
      this.a.bT = this.a.D & ~this.a.bT;
      this.a.ci = this.a.v & ~this.a.L;
      this.a.cb = this.a.v & this.a.L;
      this.a.bk = this.a.f & ~this.a.L;
      this.a.aL = this.a.bk ^ this.a.aL;
      this.a.aX = this.a.aL ^ this.a.aX;
      this.a.aX = this.a.aG & this.a.aX;
      this.a.bk = this.a.v & this.a.bk;
      this.a.bk = this.a.f ^ this.a.bk;
      this.a.aL = this.a.L & this.a.f;
      this.a.cb = this.a.aL ^ this.a.cb;
      this.a.cb = this.a.D & ~this.a.cb;
      this.a.cb = this.a.bk ^ this.a.cb;
      this.a.bX = this.a.v & this.a.aL;
      this.a.bX = this.a.D & ~this.a.bX;
      this.a.bX = this.a.bq ^ this.a.bX;
      this.a.aX = this.a.bX ^ this.a.aX;
      // bX takes aX | br before aX is narrowed to br & aX. Swapping these two steps would make bX
      // read the narrowed value.
      this.a.bX = this.a.aX | this.a.br;
      this.a.aX = this.a.br & this.a.aX;
      this.a.bq = this.a.v & ~this.a.aL;
      this.a.bq = this.a.D & ~this.a.bq;
      this.a.bs = this.a.v & ~this.a.aL;
      this.a.bs = this.a.L ^ this.a.bs;
      this.a.aS = this.a.bs ^ this.a.aS;
      this.a.aS = this.a.aG & ~this.a.aS;
      this.a.ci = this.a.aL ^ this.a.ci;
      this.a.bs = this.a.D & this.a.ci;
      this.a.bs = this.a.bk ^ this.a.bs;
      this.a.bs = this.a.aG & ~this.a.bs;
      this.a.ci = this.a.D & this.a.ci;
      this.a.aL = this.a.f & ~this.a.aL;
      this.a.ap = this.a.aL ^ this.a.ap;
      this.a.ci = this.a.ap ^ this.a.ci;
      this.a.ci = this.a.aG & ~this.a.ci;
      this.a.ci = this.a.cb ^ this.a.ci;
      this.a.aL = this.a.v & ~this.a.aL;
      this.a.aL = this.a.L ^ this.a.aL;
      this.a.bT = this.a.aL ^ this.a.bT;
      this.a.aS = this.a.bT ^ this.a.aS;
      this.a.bT = this.a.aS | this.a.br;
      this.a.bT = this.a.ci ^ this.a.bT;
      this.a.bT = this.a.bT ^ this.a.W;
      this.a.cc = this.a.bT & ~this.a.cc;
      this.a.aS = this.a.br & this.a.aS;
      this.a.aS = this.a.ci ^ this.a.aS;
      this.a.I = this.a.aS ^ this.a.I;
      this.a.aS = this.a.bo & ~this.a.I;
      this.a.bq = this.a.aL ^ this.a.bq;
      this.a.bs = this.a.bq ^ this.a.bs;
      this.a.aX = this.a.bs ^ this.a.aX;
      // aa and ak are both XOR-updated from the shared bs result, aa through aX and ak through bX.
      // Later aa masks the at, bl, au and ce chains, and ak is paired with a and the i-gated
      // terms.
      this.a.aa = this.a.aX ^ this.a.aa;
      this.a.bX = this.a.bs ^ this.a.bX;
      this.a.ak = this.a.bX ^ this.a.ak;
      this.a.bX = this.a.ak & ~this.a.a;
      // a ^ (ak & ~a) equals a | ak, because the two operands never share a set bit. With a=1100
      // and ak=1010, ak & ~a is 0010 and the XOR gives 1110.
      this.a.bX = this.a.a ^ this.a.bX;
      this.a.bs = this.a.ak & this.a.a;
      this.a.aK = this.a.L | this.a.aK;
      this.a.aK = this.a.bz ^ this.a.aK;
      this.a.aK = this.a.h & ~this.a.aK;
      this.a.aK = this.a.bQ ^ this.a.aK;
      this.a.as = this.a.aK ^ this.a.as;
      this.a.w = this.a.as ^ this.a.w;
      this.a.aU = this.a.L | this.a.aU;
      this.a.aU = this.a.az ^ this.a.aU;
      this.a.aU = this.a.h & ~this.a.aU;
      this.a.aU = this.a.ba ^ this.a.aU;
      this.a.aU = this.a.aj & ~this.a.aU;
      this.a.aU = this.a.bi ^ this.a.aU;
      this.a.e = this.a.aU ^ this.a.e;
      // Once e is updated, several e and u combinations are taken in one run. bi = u & ~(e & u)
      // reduces to u & ~e, the same as as. aX = (u | e) & ~u reduces to e & ~u, the same as ba.
      this.a.aU = this.a.e & this.a.u;
      this.a.bi = this.a.u & ~this.a.aU;
      this.a.ba = this.a.e & ~this.a.u;
      this.a.az = this.a.ba & ~this.a.K;
      this.a.as = this.a.u & ~this.a.e;
      this.a.aK = this.a.K & this.a.as;
      this.a.bQ = this.a.e ^ this.a.u;
      this.a.bz = this.a.u | this.a.e;
      this.a.aX = this.a.bz & ~this.a.u;
      this.a.bJ = this.a.L | this.a.bJ;
      this.a.bJ = this.a.bj ^ this.a.bJ;
      this.a.bJ = this.a.bJ & this.a.h;
      this.a.bJ = this.a.aZ ^ this.a.bJ;
      this.a.bJ = this.a.bJ & this.a.aj;
      this.a.bJ = this.a.cd ^ this.a.bJ;
      this.a.q = this.a.bJ ^ this.a.q;
      this.a.bd = this.a.W & ~this.a.bd;
      this.a.bd = this.a.n ^ this.a.bd;
      this.a.bd = this.a.aI | this.a.bd;
      this.a.bh = this.a.W & this.a.bh;
      this.a.bh = this.a.bg ^ this.a.bh;
      this.a.bU = this.a.bh ^ this.a.bU;
      // p gets its first XOR update here and a second one further down. The steps in between,
      // which build bh, bV, bg, n, bG, cd, aq, aZ and others from p, aj, N and F, all read this
      // first value.
      this.a.p = this.a.bU ^ this.a.p;
      this.a.bU = this.a.p ^ this.a.N;
      this.a.bh = this.a.bU & this.a.F;
      this.a.bh = this.a.bV ^ this.a.bh;
      this.a.at = this.a.bh ^ this.a.at;
      this.a.bh = this.a.p & ~this.a.aj;
      this.a.bV = this.a.aj | this.a.bh;
      this.a.bV = this.a.bV & ~this.a.N;
      this.a.bg = this.a.bh & ~this.a.N;
      // bh ^ (bh & ~N) leaves bh & N. With bh=1100 and N=0110, bh & ~N is 1000 and the XOR gives
      // 0100.
      this.a.bg = this.a.bh ^ this.a.bg;
      this.a.bg = this.a.bg & this.a.F;
      this.a.n = this.a.bh ^ this.a.N;
      this.a.n = this.a.F & this.a.n;
      this.a.bh = this.a.N | this.a.bh;
      this.a.bJ = this.a.p ^ this.a.aj;
      this.a.bG = this.a.bJ ^ this.a.bG;
      this.a.cd = this.a.p & ~this.a.N;
      this.a.aq = this.a.cd ^ this.a.aq;
      this.a.aq = this.a.aq & ~this.a.x;
      // cd again takes p & ~N, the same value it held before aq was built. Neither p nor N has
      // changed, and the step in between only read cd.
      this.a.cd = this.a.p & ~this.a.N;
      this.a.cd = this.a.bJ ^ this.a.cd;
      this.a.cd = this.a.cd & this.a.F;
      this.a.cd = this.a.bV ^ this.a.cd;
      this.a.cd = this.a.x | this.a.cd;
      this.a.bV = this.a.p | this.a.aj;
      this.a.aZ = this.a.F & ~this.a.bV;
      this.a.aZ = this.a.bU ^ this.a.aZ;
      this.a.aB = this.a.aZ ^ this.a.aB;
      this.a.bV = this.a.N | this.a.bV;
      this.a.bV = this.a.p ^ this.a.bV;
      this.a.aZ = this.a.aj & ~this.a.p;
      this.a.bU = this.a.aj & ~this.a.aZ;
      this.a.bU = this.a.N | this.a.bU;
      this.a.bU = this.a.aZ ^ this.a.bU;
      this.a.bU = this.a.F & this.a.bU;
      this.a.bU = this.a.bJ ^ this.a.bU;
      this.a.ce = this.a.bU ^ this.a.ce;
      this.a.ay = this.a.aZ ^ this.a.ay;
      this.a.ay = this.a.ay & ~this.a.x;
      this.a.ay = this.a.bg ^ this.a.ay;
      this.a.ay = this.a.h & ~this.a.ay;
      this.a.ay = this.a.aB ^ this.a.ay;
      this.a.G = this.a.ay ^ this.a.G;
      // G/q combinations follow G's update. ay is G & ~q, aB = G & ~ay reduces to G & q, and aL =
      // (q & ~G) | G reduces to q | G, like bj. With G=1100 and q=1010, ay is 0100 and aB is 1000.
      this.a.ay = this.a.G & ~this.a.q;
      this.a.aB = this.a.G & ~this.a.ay;
      this.a.bg = this.a.a | this.a.G;
      this.a.bU = this.a.G & this.a.q;
      this.a.bJ = this.a.bU & this.a.a;
      this.a.bj = this.a.q | this.a.G;
      this.a.bq = this.a.q & ~this.a.G;
      this.a.aL = this.a.bq | this.a.G;
      this.a.ci = this.a.q ^ this.a.G;
      this.a.cb = this.a.a | this.a.ci;
      this.a.aZ = this.a.N | this.a.aZ;
      this.a.n = this.a.aZ ^ this.a.n;
      this.a.bM = this.a.n ^ this.a.bM;
      this.a.bM = this.a.h & this.a.bM;
      this.a.bM = this.a.ce ^ this.a.bM;
      // Y is XOR-updated from the bM chain. The au step near the top read its older value, and the
      // aB, am, by, bj, bU, bP, au and bk chains below read this one.
      this.a.Y = this.a.bM ^ this.a.Y;
      this.a.bM = this.a.p & this.a.aj;
      this.a.bh = this.a.bM ^ this.a.bh;
      this.a.bh = this.a.F | this.a.bh;
      this.a.bh = this.a.by ^ this.a.bh;
      this.a.aQ = this.a.bh ^ this.a.aQ;
      this.a.aQ = this.a.aQ & this.a.h;
      this.a.aQ = this.a.at ^ this.a.aQ;
      this.a.C = this.a.aQ ^ this.a.C;
      this.a.aQ = this.a.C | this.a.g;
      this.a.aQ = this.a.K & ~this.a.aQ;
      this.a.at = this.a.C | this.a.K;
      this.a.bh = this.a.C | this.a.g;
      // by and n both take g & ~C. ce and by then end up holding the same (g & ~C) & ~K.
      this.a.by = this.a.g & ~this.a.C;
      this.a.ce = this.a.by & ~this.a.K;
      this.a.by = this.a.by & ~this.a.K;
      this.a.n = this.a.g & ~this.a.C;
      this.a.bM = this.a.bM & ~this.a.N;
      this.a.aZ = this.a.bM & this.a.F;
      this.a.aZ = this.a.bG ^ this.a.aZ;
      this.a.aq = this.a.aZ ^ this.a.aq;
      this.a.aq = this.a.h & ~this.a.aq;
      this.a.bM = this.a.F & ~this.a.bM;
      this.a.bM = this.a.bV ^ this.a.bM;
      this.a.cd = this.a.bM ^ this.a.cd;
      this.a.aq = this.a.cd ^ this.a.aq;
      this.a.ac = this.a.aq ^ this.a.ac;
      this.a.aq = this.a.ac & ~this.a.a;
      this.a.bl = this.a.W & ~this.a.bl;
      this.a.bl = this.a.aR ^ this.a.bl;
      this.a.bd = this.a.bl ^ this.a.bd;
      // t is refreshed by XOR with bd. It then masks a long run of terms mixed with d, l, J, aN,
      // aO, bm, bE and af, which feed the updates of Q, M and y.
      this.a.t = this.a.bd ^ this.a.t;
      this.a.bd = this.a.d & ~this.a.t;
      this.a.bd = this.a.bE ^ this.a.bd;
      this.a.bd = this.a.bd & ~this.a.l;
      this.a.cg = this.a.t | this.a.cg;
      this.a.cg = this.a.aN ^ this.a.cg;
      this.a.cg = this.a.cg ^ this.a.l;
      this.a.bl = this.a.aO & ~this.a.t;
      this.a.bl = this.a.bm ^ this.a.bl;
      this.a.aR = this.a.t | this.a.aN;
      this.a.aR = this.a.d ^ this.a.aR;
      this.a.be = this.a.aR ^ this.a.be;
      this.a.aR = this.a.J & ~this.a.t;
      this.a.aR = this.a.aO ^ this.a.aR;
      this.a.aR = this.a.aR & this.a.l;
      this.a.cd = this.a.t | this.a.J;
      this.a.cd = this.a.aN ^ this.a.cd;
      this.a.cd = this.a.l | this.a.cd;
      this.a.bM = this.a.t | this.a.J;
      this.a.bV = this.a.bm ^ this.a.t;
      this.a.bV = this.a.l & ~this.a.bV;
      this.a.bV = this.a.bM ^ this.a.bV;
      this.a.bV = this.a.af | this.a.bV;
      this.a.bM = this.a.d & ~this.a.t;
      this.a.bM = this.a.l | this.a.bM;
      this.a.aZ = this.a.bE & ~this.a.t;
      this.a.aZ = this.a.bE ^ this.a.aZ;
      this.a.bw = this.a.aZ ^ this.a.bw;
      this.a.bw = this.a.af | this.a.bw;
      this.a.bd = this.a.aZ ^ this.a.bd;
      this.a.bd = this.a.af | this.a.bd;
      this.a.aR = this.a.aZ ^ this.a.aR;
      this.a.aR = this.a.aR & ~this.a.af;
      this.a.aR = this.a.t ^ this.a.aR;
      this.a.aR = this.a.B & ~this.a.aR;
      this.a.cf = this.a.aZ ^ this.a.cf;
      this.a.aZ = this.a.l | this.a.t;
      this.a.bV = this.a.aZ ^ this.a.bV;
      this.a.bV = this.a.B & ~this.a.bV;
      // These four steps compute J ^ (((bm & ~t) ^ J) & l), which takes bits of bm & ~t where l is
      // 1 and bits of J where l is 0. With bm & ~t = 1100, J=1010 and l=0110, the XOR gives 0110,
      // the AND keeps 0110, and the final XOR gives 1100.
      this.a.aZ = this.a.bm & ~this.a.t;
      this.a.aZ = this.a.J ^ this.a.aZ;
      this.a.aZ = this.a.aZ & this.a.l;
      this.a.aZ = this.a.J ^ this.a.aZ;
      this.a.aZ = this.a.af | this.a.aZ;
      this.a.bG = this.a.t | this.a.aN;
      // bE is narrowed by ~t in place, so its earlier value is lost. That is why the bd and aZ
      // steps above read bE first.
      this.a.bE = this.a.bE & ~this.a.t;
      this.a.bE = this.a.aO ^ this.a.bE;
      this.a.ax = this.a.bE ^ this.a.ax;
      this.a.ax = this.a.ax & ~this.a.af;
      this.a.ax = this.a.cg ^ this.a.ax;
      this.a.cg = this.a.bv & ~this.a.t;
      this.a.cg = this.a.d ^ this.a.cg;
      this.a.cg = this.a.cg & this.a.l;
      this.a.cg = this.a.bG ^ this.a.cg;
      this.a.bw = this.a.cg ^ this.a.bw;
      // bm is narrowed in place only after bl, bV and aZ have read its earlier value.
      this.a.bm = this.a.bm & ~this.a.t;
      this.a.bm = this.a.aN ^ this.a.bm;
      this.a.aN = this.a.l & ~this.a.bm;
      this.a.aN = this.a.bl ^ this.a.aN;
      this.a.aZ = this.a.aN ^ this.a.aZ;
      this.a.bV = this.a.aZ ^ this.a.bV;
      this.a.Q = this.a.bV ^ this.a.Q;
      this.a.bM = this.a.bm ^ this.a.bM;
      this.a.bd = this.a.bM ^ this.a.bd;
      this.a.aR = this.a.bd ^ this.a.aR;
      this.a.M = this.a.aR ^ this.a.M;
      this.a.ch = this.a.t | this.a.ch;
      this.a.ch = this.a.bv ^ this.a.ch;
      this.a.cd = this.a.ch ^ this.a.cd;
      this.a.cd = this.a.cd & ~this.a.af;
      this.a.cd = this.a.cf ^ this.a.cd;
      this.a.cd = this.a.B & ~this.a.cd;
      this.a.cd = this.a.bw ^ this.a.cd;
      // y is refreshed here. The long run that follows combines y with c, bF, G, bT and a to build
      // aP, cc, aL, aR, cd, bG, bK, bd and several a-masked terms.
      this.a.y = this.a.cd ^ this.a.y;
      this.a.cd = this.a.c | this.a.y;
      this.a.aP = this.a.cd ^ this.a.aP;
      this.a.cc = this.a.aP ^ this.a.cc;
      this.a.cc = this.a.G & ~this.a.cc;
      this.a.cd = this.a.bF | this.a.cd;
      this.a.cd = this.a.bT | this.a.cd;
      this.a.aL = this.a.y & this.a.aL;
      this.a.aL = this.a.G ^ this.a.aL;
      this.a.bw = this.a.bF | this.a.y;
      this.a.cf = this.a.y & this.a.bq;
      // bv = c ^ y is the base for aR, bd, bM and bm. Here bd becomes (bv & ~bF) ^ c.
      this.a.bv = this.a.c ^ this.a.y;
      this.a.aR = this.a.bT | this.a.bv;
      this.a.bd = this.a.bv & ~this.a.bF;
      this.a.bd = this.a.c ^ this.a.bd;
      this.a.bM = this.a.bv ^ this.a.bF;
      this.a.bm = this.a.bv & ~this.a.bF;
      this.a.bV = this.a.y & this.a.G;
      this.a.bV = this.a.a | this.a.bV;
      this.a.bV = this.a.aL ^ this.a.bV;
      // aL is reused as c & ~y. Its previous G-based value was already consumed by bV.
      this.a.aL = this.a.c & ~this.a.y;
      this.a.aZ = this.a.aL & ~this.a.bF;
      this.a.aZ = this.a.aZ & ~this.a.bT;
      this.a.cd = this.a.aL ^ this.a.cd;
      this.a.cd = this.a.G & ~this.a.cd;
      this.a.aN = this.a.aL | this.a.y;
      this.a.bl = this.a.aN ^ this.a.bF;
      this.a.aZ = this.a.bl ^ this.a.aZ;
      this.a.aL = this.a.aL & ~this.a.bT;
      this.a.aL = this.a.aP ^ this.a.aL;
      this.a.aL = this.a.G & this.a.aL;
      this.a.aL = this.a.aZ ^ this.a.aL;
      this.a.aZ = this.a.y & this.a.c;
      this.a.aP = this.a.aZ & ~this.a.bT;
      this.a.aP = this.a.bd ^ this.a.aP;
      this.a.aP = this.a.G & ~this.a.aP;
      this.a.bl = this.a.aZ & ~this.a.bF;
      this.a.bl = this.a.aZ ^ this.a.bl;
      this.a.aR = this.a.bl ^ this.a.aR;
      this.a.aR = this.a.G & ~this.a.aR;
      this.a.bl = this.a.bl & ~this.a.bT;
      this.a.bl = this.a.bw ^ this.a.bl;
      this.a.aP = this.a.bl ^ this.a.aP;
      this.a.aZ = this.a.bT | this.a.aZ;
      this.a.aZ = this.a.bM ^ this.a.aZ;
      this.a.cd = this.a.aZ ^ this.a.cd;
      this.a.aZ = this.a.ci ^ this.a.y;
      this.a.bM = this.a.y & ~this.a.bq;
      this.a.bM = this.a.bU ^ this.a.bM;
      this.a.bl = this.a.y & this.a.bU;
      this.a.cb = this.a.bl ^ this.a.cb;
      this.a.bl = this.a.y & ~this.a.bF;
      this.a.bK = this.a.y ^ this.a.bK;
      this.a.bw = this.a.bT & ~this.a.bK;
      this.a.bw = this.a.bd ^ this.a.bw;
      this.a.aR = this.a.bw ^ this.a.aR;
      this.a.bw = this.a.y & ~this.a.ci;
      this.a.bw = this.a.ci ^ this.a.bw;
      this.a.bj = this.a.y & ~this.a.bj;
      this.a.bj = this.a.bq ^ this.a.bj;
      this.a.bd = this.a.y & ~this.a.c;
      // bd holds y & ~c, so cg = y & ~bd reduces to y & c.
      this.a.cg = this.a.y & ~this.a.bd;
      this.a.bG = this.a.bF | this.a.cg;
      this.a.bG = this.a.bv ^ this.a.bG;
      this.a.bG = this.a.bG & ~this.a.bT;
      this.a.bG = this.a.bK ^ this.a.bG;
      this.a.cc = this.a.bG ^ this.a.cc;
      this.a.bm = this.a.cg ^ this.a.bm;
      this.a.bl = this.a.cg ^ this.a.bl;
      this.a.cg = this.a.bd & ~this.a.bF;
      this.a.cg = this.a.bd ^ this.a.cg;
      this.a.bG = this.a.G & ~this.a.cg;
      this.a.bK = this.a.bF | this.a.bd;
      this.a.bK = this.a.bd ^ this.a.bK;
      this.a.bK = this.a.bT & ~this.a.bK;
      this.a.bK = this.a.bv ^ this.a.bK;
      this.a.bG = this.a.bK ^ this.a.bG;
      this.a.bK = this.a.bT | this.a.bd;
      this.a.bK = this.a.bl ^ this.a.bK;
      this.a.bK = this.a.G & this.a.bK;
      this.a.bK = this.a.cg ^ this.a.bK;
      this.a.bd = this.a.bF | this.a.bd;
      this.a.bd = this.a.aN ^ this.a.bd;
      this.a.bd = this.a.bT | this.a.bd;
      this.a.bd = this.a.bm ^ this.a.bd;
      // bd's chain ends by XORing in G. It is consumed only when O masks aR, and that aR then
      // updates L.
      this.a.bd = this.a.bd ^ this.a.G;
      // Each pattern here ORs a into a y, G, ay or aB term and XORs with another term. This yields
      // the aN, bm, bj, aB, cf, ci, bM, bq and bU values that the i-gated steps below consume.
      this.a.bm = this.a.y & ~this.a.ay;
      this.a.bm = this.a.aB ^ this.a.bm;
      this.a.aN = this.a.a | this.a.bm;
      this.a.aN = this.a.bj ^ this.a.aN;
      this.a.bm = this.a.a | this.a.bm;
      this.a.bm = this.a.ay ^ this.a.bm;
      this.a.bj = this.a.y & ~this.a.G;
      this.a.bj = this.a.bq ^ this.a.bj;
      this.a.bj = this.a.a | this.a.bj;
      this.a.bj = this.a.bM ^ this.a.bj;
      this.a.aB = this.a.y & ~this.a.aB;
      this.a.aB = this.a.ci ^ this.a.aB;
      this.a.aB = this.a.a | this.a.aB;
      this.a.aB = this.a.cf ^ this.a.aB;
      this.a.cf = this.a.y & ~this.a.G;
      this.a.cf = this.a.G ^ this.a.cf;
      this.a.ci = this.a.cf & ~this.a.a;
      this.a.ci = this.a.y ^ this.a.ci;
      this.a.cf = this.a.a | this.a.cf;
      this.a.ay = this.a.y & this.a.ay;
      this.a.ay = this.a.G ^ this.a.ay;
      this.a.cf = this.a.ay ^ this.a.cf;
      this.a.bM = this.a.a | this.a.ay;
      this.a.bM = this.a.aZ ^ this.a.bM;
      this.a.bq = this.a.y & ~this.a.G;
      this.a.bq = this.a.a | this.a.bq;
      this.a.bq = this.a.bw ^ this.a.bq;
      this.a.bU = this.a.y & this.a.bU;
      this.a.bU = this.a.q ^ this.a.bU;
      this.a.bU = this.a.a & this.a.bU;
      this.a.bU = this.a.aZ ^ this.a.bU;
      this.a.aJ = this.a.ch ^ this.a.aJ;
      this.a.aJ = this.a.af | this.a.aJ;
      this.a.aJ = this.a.be ^ this.a.aJ;
      this.a.aJ = this.a.aJ & this.a.B;
      this.a.aJ = this.a.ax ^ this.a.aJ;
      // S's update starts a block in which S and g combinations (aJ, ax, aZ, cg, ap) are narrowed
      // by C and K in several ways. They end up in at, bh, ce, bk, ah, by and bE, which the
      // ai-gated steps read.
      this.a.S = this.a.aJ ^ this.a.S;
      this.a.aJ = this.a.S & ~this.a.g;
      this.a.ax = this.a.g & ~this.a.S;
      this.a.be = this.a.ax & ~this.a.C;
      this.a.be = this.a.ax ^ this.a.be;
      this.a.be = this.a.be & ~this.a.K;
      this.a.ax = this.a.ax & ~this.a.C;
      this.a.ax = this.a.aJ ^ this.a.ax;
      this.a.ch = this.a.ax & ~this.a.K;
      this.a.ax = this.a.ax & ~this.a.K;
      this.a.aZ = this.a.S ^ this.a.g;
      this.a.bw = this.a.aZ & ~this.a.C;
      this.a.cg = this.a.S & this.a.g;
      // g & ~(S & g) equals g & ~S. With g=1100 and S=1010, S & g is 1000 and the result is 0100.
      this.a.bl = this.a.g & ~this.a.cg;
      this.a.at = this.a.bl ^ this.a.at;
      this.a.bv = this.a.C | this.a.bl;
      this.a.bv = this.a.aJ ^ this.a.bv;
      this.a.bv = this.a.bv ^ this.a.K;
      this.a.bh = this.a.bl ^ this.a.bh;
      this.a.bE = this.a.bh & ~this.a.K;
      this.a.ax = this.a.bh ^ this.a.ax;
      this.a.n = this.a.cg ^ this.a.n;
      this.a.ce = this.a.n ^ this.a.ce;
      this.a.aO = this.a.cg & ~this.a.C;
      this.a.aO = this.a.aO & ~this.a.K;
      this.a.aO = this.a.bl ^ this.a.aO;
      this.a.bl = this.a.C | this.a.cg;
      this.a.ap = this.a.g | this.a.S;
      this.a.bk = this.a.ap & ~this.a.C;
      this.a.bt = this.a.C | this.a.ap;
      // ap ^ (C | ap) leaves C & ~ap, and K is then XORed in.
      this.a.bt = this.a.ap ^ this.a.bt;
      this.a.bt = this.a.bt ^ this.a.K;
      this.a.ah = this.a.C | this.a.ap;
      this.a.ah = this.a.aJ ^ this.a.ah;
      this.a.au = this.a.ah ^ this.a.au;
      this.a.ah = this.a.ap & ~this.a.C;
      this.a.ah = this.a.cg ^ this.a.ah;
      this.a.ah = this.a.ah & ~this.a.K;
      this.a.aJ = this.a.ap & ~this.a.g;
      this.a.ch = this.a.aJ ^ this.a.ch;
      this.a.bw = this.a.aJ ^ this.a.bw;
      this.a.by = this.a.bw ^ this.a.by;
      this.a.bw = this.a.K & ~this.a.bw;
      this.a.bw = this.a.bh ^ this.a.bw;
      this.a.bh = this.a.C | this.a.aJ;
      this.a.bh = this.a.cg ^ this.a.bh;
      this.a.bE = this.a.bh ^ this.a.bE;
      this.a.bk = this.a.aJ ^ this.a.bk;
      this.a.bk = this.a.K | this.a.bk;
      this.a.bk = this.a.n ^ this.a.bk;
      this.a.ap = this.a.C | this.a.ap;
      this.a.ap = this.a.aZ ^ this.a.ap;
      this.a.ah = this.a.ap ^ this.a.ah;
      // W is reused: its XOR-updated value from above is combined with aA and ar, then flows
      // through aI into b. aA and ar are read here before they are overwritten a few steps later.
      this.a.W = this.a.aA & this.a.W;
      this.a.W = this.a.ar ^ this.a.W;
      this.a.aI = this.a.W | this.a.aI;
      this.a.aI = this.a.bB ^ this.a.aI;
      this.a.b = this.a.aI ^ this.a.b;
      // After b changes, r, z, H, j and al shape bB, av, bD, aA, aI, aZ and bm. These come
      // together in A's update further down.
      this.a.aI = this.a.r & this.a.b;
      this.a.bB = this.a.r & ~this.a.aI;
      this.a.bB = this.a.z | this.a.bB;
      this.a.bB = this.a.H & this.a.bB;
      this.a.av = this.a.aI ^ this.a.av;
      this.a.av = this.a.H & ~this.a.av;
      this.a.bD = this.a.av ^ this.a.bD;
      this.a.bD = this.a.al | this.a.bD;
      this.a.av = this.a.aI & ~this.a.z;
      // aI ^ (aI & ~z) leaves aI & z.
      this.a.av = this.a.aI ^ this.a.av;
      this.a.aI = this.a.H & this.a.av;
      this.a.av = this.a.H & ~this.a.av;
      this.a.W = this.a.b ^ this.a.r;
      this.a.ar = this.a.z | this.a.W;
      this.a.aA = this.a.z | this.a.W;
      // W ^ (z | W) leaves z & ~W. Two steps later, W ^ (W & ~z) leaves W & z.
      this.a.aA = this.a.W ^ this.a.aA;
      this.a.aA = this.a.H & ~this.a.aA;
      this.a.ap = this.a.W & ~this.a.z;
      this.a.ap = this.a.W ^ this.a.ap;
      this.a.aI = this.a.ap ^ this.a.aI;
      this.a.bB = this.a.ap ^ this.a.bB;
      this.a.aH = this.a.W ^ this.a.aH;
      this.a.aA = this.a.aH ^ this.a.aA;
      this.a.aA = this.a.j | this.a.aA;
      this.a.aA = this.a.bB ^ this.a.aA;
      this.a.aA = this.a.al | this.a.aA;
      this.a.bB = this.a.H & this.a.aH;
      this.a.aH = this.a.aH & ~this.a.H;
      this.a.W = this.a.z | this.a.W;
      this.a.W = this.a.b ^ this.a.W;
      this.a.ap = this.a.b & ~this.a.r;
      this.a.ap = this.a.ap ^ this.a.z;
      this.a.aH = this.a.ap ^ this.a.aH;
      this.a.aZ = this.a.z | this.a.b;
      this.a.aZ = this.a.H & ~this.a.aZ;
      this.a.aZ = this.a.W ^ this.a.aZ;
      this.a.aZ = this.a.aZ & ~this.a.j;
      this.a.W = this.a.b | this.a.r;
      this.a.n = this.a.H & this.a.W;
      this.a.n = this.a.ap ^ this.a.n;
      this.a.aZ = this.a.n ^ this.a.aZ;
      this.a.W = this.a.W & ~this.a.r;
      this.a.bB = this.a.W ^ this.a.bB;
      this.a.bB = this.a.j | this.a.bB;
      this.a.bB = this.a.aI ^ this.a.bB;
      this.a.bB = this.a.al & this.a.bB;
      // an keeps b | an from its earlier value before ai absorbs it. ai then masks the S-derived
      // terms that update d, x and f.
      this.a.an = this.a.b | this.a.an;
      this.a.an = this.a.aT ^ this.a.an;
      this.a.ai = this.a.an ^ this.a.ai;
      this.a.an = this.a.M | this.a.ai;
      this.a.by = this.a.ai & ~this.a.by;
      this.a.by = this.a.ax ^ this.a.by;
      this.a.at = this.a.ai & this.a.at;
      this.a.at = this.a.be ^ this.a.at;
      this.a.at = this.a.at | this.a.aa;
      this.a.be = this.a.ai & ~this.a.w;
      this.a.ax = this.a.w | this.a.be;
      this.a.aQ = this.a.ai & ~this.a.aQ;
      this.a.aQ = this.a.bE ^ this.a.aQ;
      this.a.bl = this.a.ai & ~this.a.bl;
      this.a.bl = this.a.ch ^ this.a.bl;
      this.a.bl = this.a.aa | this.a.bl;
      this.a.ch = this.a.w | this.a.ai;
      this.a.aO = this.a.ai & this.a.aO;
      this.a.aO = this.a.bv ^ this.a.aO;
      this.a.at = this.a.aO ^ this.a.at;
      // d changes here. Its earlier value fed the af/P block near the top, and the later af & d
      // and bx steps see this new one.
      this.a.d = this.a.at ^ this.a.d;
      this.a.ah = this.a.ai & ~this.a.ah;
      this.a.ah = this.a.bw ^ this.a.ah;
      this.a.bl = this.a.ah ^ this.a.bl;
      this.a.bl = this.a.bl ^ this.a.r;
      this.a.ah = this.a.ai & this.a.w;
      this.a.bw = this.a.w & ~this.a.ai;
      this.a.at = this.a.M & ~this.a.bw;
      this.a.aO = this.a.w & ~this.a.bw;
      this.a.au = this.a.ai & this.a.au;
      this.a.au = this.a.bt ^ this.a.au;
      this.a.au = this.a.aa | this.a.au;
      this.a.au = this.a.aQ ^ this.a.au;
      this.a.x = this.a.au ^ this.a.x;
      this.a.ce = this.a.ai & this.a.ce;
      this.a.ce = this.a.bk ^ this.a.ce;
      this.a.ce = this.a.ce & ~this.a.aa;
      this.a.ce = this.a.by ^ this.a.ce;
      this.a.f = this.a.ce ^ this.a.f;
      this.a.ce = this.a.ai ^ this.a.w;
      this.a.bx = this.a.b | this.a.bx;
      this.a.bx = this.a.aC ^ this.a.bx;
      this.a.k = this.a.bx ^ this.a.k;
      this.a.bx = this.a.b & ~this.a.z;
      this.a.bx = this.a.r ^ this.a.bx;
      this.a.av = this.a.bx ^ this.a.av;
      this.a.bx = this.a.z | this.a.b;
      this.a.bx = this.a.b ^ this.a.bx;
      this.a.aC = this.a.H & ~this.a.bx;
      this.a.aC = this.a.ar ^ this.a.aC;
      this.a.aC = this.a.j | this.a.aC;
      this.a.bH = this.a.b | this.a.bH;
      this.a.bH = this.a.bW ^ this.a.bH;
      // i's update gates the a-masked terms from the y block. The gated results update P, B and F
      // by XOR, and aG through bq.
      this.a.i = this.a.bH ^ this.a.i;
      this.a.bV = this.a.i & this.a.bV;
      this.a.bV = this.a.bm ^ this.a.bV;
      this.a.bV = this.a.ak & this.a.bV;
      this.a.cb = this.a.i & this.a.cb;
      this.a.cb = this.a.aB ^ this.a.cb;
      this.a.cb = this.a.cb | this.a.ak;
      this.a.ay = this.a.i & this.a.ay;
      this.a.ay = this.a.bJ ^ this.a.ay;
      this.a.ay = this.a.ak | this.a.ay;
      this.a.bq = this.a.i & this.a.bq;
      this.a.bq = this.a.aN ^ this.a.bq;
      this.a.bq = this.a.bq & ~this.a.ak;
      this.a.cf = this.a.i & this.a.cf;
      this.a.cf = this.a.bj ^ this.a.cf;
      this.a.ay = this.a.cf ^ this.a.ay;
      this.a.P = this.a.ay ^ this.a.P;
      this.a.ci = this.a.i & ~this.a.ci;
      this.a.ci = this.a.bM ^ this.a.ci;
      this.a.cb = this.a.ci ^ this.a.cb;
      this.a.B = this.a.cb ^ this.a.B;
      // cb, bM, ay and cf each combine f and B right after B changes. cb = f ^ (f & ~B) reduces to
      // f & B.
      this.a.cb = this.a.f & ~this.a.B;
      this.a.cb = this.a.f ^ this.a.cb;
      this.a.bM = this.a.B | this.a.f;
      this.a.ay = this.a.f ^ this.a.B;
      this.a.cf = this.a.f & ~this.a.B;
      this.a.bV = this.a.ci ^ this.a.bV;
      this.a.F = this.a.bV ^ this.a.F;
      this.a.bg = this.a.i & this.a.bg;
      this.a.bg = this.a.bU ^ this.a.bg;
      this.a.bq = this.a.bg ^ this.a.bq;
      this.a.aG = this.a.bq ^ this.a.aG;
      this.a.bq = this.a.f | this.a.aG;
      this.a.bg = this.a.f & ~this.a.aG;
      this.a.am = this.a.am & ~this.a.b;
      this.a.am = this.a.bP ^ this.a.am;
      this.a.ag = this.a.am ^ this.a.ag;
      this.a.am = this.a.Q & this.a.ag;
      // With ag updated, I/ag pairs are taken. ci = ag | (I & ~ag) reduces to ag | I, and bJ = ag
      // & ~(ag & ~I) reduces to ag & I.
      this.a.bP = this.a.I ^ this.a.ag;
      this.a.bU = this.a.Q & this.a.bP;
      this.a.bV = this.a.I & ~this.a.ag;
      this.a.ci = this.a.ag | this.a.bV;
      this.a.bj = this.a.I | this.a.ag;
      this.a.aN = this.a.ag & ~this.a.I;
      this.a.bJ = this.a.ag & ~this.a.aN;
      this.a.aB = this.a.Y & ~this.a.aN;
      this.a.bm = this.a.b & ~this.a.z;
      this.a.bH = this.a.bm & ~this.a.H;
      this.a.bH = this.a.j | this.a.bH;
      this.a.bH = this.a.aH ^ this.a.bH;
      this.a.bD = this.a.bH ^ this.a.bD;
      // O is XOR-updated from bD, which now combines the bH chain with the bD built from z, r, H,
      // j, av and al.
      this.a.O = this.a.bD ^ this.a.O;
      // O then gates bK, aL, aR and aP. bK, aR and aP update p, L and t, while aL is XORed with b
      // and ANDed with bl into cc.
      this.a.bK = this.a.O & ~this.a.bK;
      this.a.bK = this.a.bG ^ this.a.bK;
      this.a.p = this.a.bK ^ this.a.p;
      this.a.bK = this.a.p & ~this.a.x;
      this.a.bG = this.a.F | this.a.p;
      this.a.bD = this.a.p & this.a.x;
      this.a.aL = this.a.O & ~this.a.aL;
      this.a.aL = this.a.cc ^ this.a.aL;
      this.a.aL = this.a.aL ^ this.a.b;
      this.a.cc = this.a.aL & this.a.bl;
      this.a.aR = this.a.O & ~this.a.aR;
      this.a.aR = this.a.bd ^ this.a.aR;
      // This is L's second XOR update. aR and bd are reused at once as L & ~f and f | L.
      this.a.L = this.a.aR ^ this.a.L;
      this.a.aR = this.a.L & ~this.a.f;
      this.a.bd = this.a.f | this.a.L;
      this.a.aP = this.a.O & this.a.aP;
      this.a.aP = this.a.cd ^ this.a.aP;
      this.a.t = this.a.aP ^ this.a.t;
      this.a.aP = this.a.t & ~this.a.B;
      this.a.cd = this.a.B | this.a.t;
      this.a.bm = this.a.H & this.a.bm;
      this.a.bm = this.a.bx ^ this.a.bm;
      this.a.bm = this.a.j | this.a.bm;
      this.a.bm = this.a.av ^ this.a.bm;
      this.a.bB = this.a.bm ^ this.a.bB;
      // A's update. The au step near the top read A's older value, so it and the many A-based
      // steps below see different values.
      this.a.A = this.a.bB ^ this.a.A;
      this.a.bB = this.a.A & ~this.a.bj;
      this.a.bB = this.a.Q & this.a.bB;
      this.a.av = this.a.A & ~this.a.ag;
      this.a.av = this.a.Q | this.a.av;
      // bj still holds I | ag here. After the XOR with A, it is combined with bB = Q & A & ~(I |
      // ag).
      this.a.bj = this.a.bj ^ this.a.A;
      this.a.bB = this.a.bj ^ this.a.bB;
      this.a.bx = this.a.A & this.a.I;
      this.a.bx = this.a.ag ^ this.a.bx;
      this.a.bx = this.a.Q & this.a.bx;
      this.a.bH = this.a.A & ~this.a.aN;
      this.a.bH = this.a.bV ^ this.a.bH;
      this.a.aH = this.a.Q & this.a.bH;
      this.a.aH = this.a.bJ ^ this.a.aH;
      this.a.bW = this.a.A & this.a.ci;
      this.a.bW = this.a.I ^ this.a.bW;
      this.a.am = this.a.bW ^ this.a.am;
      this.a.am = this.a.Y & this.a.am;
      this.a.bW = this.a.bF | this.a.A;
      this.a.ar = this.a.c | this.a.bW;
      this.a.bW = this.a.c | this.a.bW;
      // bW started as bF | A, then became c | bW, and this step XORs with A, leaving (c | bF) &
      // ~A. With A=1000, c=0100 and bF=0010: 1010, then 1110, then 0110.
      this.a.bW = this.a.A ^ this.a.bW;
      this.a.by = this.a.A & ~this.a.I;
      this.a.by = this.a.bP ^ this.a.by;
      this.a.bk = this.a.Q & this.a.by;
      this.a.by = this.a.by & ~this.a.Q;
      this.a.au = this.a.A & ~this.a.bJ;
      this.a.au = this.a.ag ^ this.a.au;
      this.a.aQ = this.a.A & this.a.bF;
      this.a.bt = this.a.aQ & ~this.a.I;
      this.a.bt = this.a.bo ^ this.a.bt;
      this.a.bt = this.a.bt & ~this.a.bb;
      this.a.bv = this.a.aQ & ~this.a.c;
      this.a.bE = this.a.aQ ^ this.a.c;
      this.a.bE = this.a.bE | this.a.I;
      this.a.bE = this.a.aQ ^ this.a.bE;
      this.a.bE = this.a.bb | this.a.bE;
      this.a.aT = this.a.A & ~this.a.aN;
      // aN ^ (A & ~aN) equals aN | A. Further down, aN ^ (A & aN) gives aN & ~A, and bP ^ (A &
      // ~bP) gives bP | A.
      this.a.aT = this.a.aN ^ this.a.aT;
      this.a.aT = this.a.aT & ~this.a.Q;
      this.a.aT = this.a.bH ^ this.a.aT;
      this.a.aB = this.a.aT ^ this.a.aB;
      this.a.aT = this.a.bF ^ this.a.A;
      this.a.ar = this.a.aT ^ this.a.ar;
      this.a.bH = this.a.I & this.a.ar;
      this.a.bH = this.a.bb | this.a.bH;
      this.a.ar = this.a.I & ~this.a.ar;
      this.a.aI = this.a.c | this.a.aT;
      this.a.W = this.a.aI | this.a.I;
      this.a.W = this.a.bW ^ this.a.W;
      this.a.bE = this.a.W ^ this.a.bE;
      this.a.bE = this.a.k & this.a.bE;
      this.a.aI = this.a.aI & ~this.a.I;
      this.a.W = this.a.A & ~this.a.bF;
      this.a.aS = this.a.W ^ this.a.aS;
      this.a.aS = this.a.aS & ~this.a.bb;
      this.a.bW = this.a.W ^ this.a.c;
      this.a.W = this.a.A & ~this.a.W;
      this.a.W = this.a.c | this.a.W;
      this.a.W = this.a.aQ ^ this.a.W;
      this.a.W = this.a.I & ~this.a.W;
      this.a.W = this.a.aT ^ this.a.W;
      this.a.n = this.a.A & this.a.aN;
      this.a.n = this.a.aN ^ this.a.n;
      this.a.n = this.a.Q & ~this.a.n;
      this.a.n = this.a.bj ^ this.a.n;
      this.a.am = this.a.n ^ this.a.am;
      this.a.n = this.a.A & ~this.a.I;
      this.a.n = this.a.ag ^ this.a.n;
      this.a.by = this.a.n ^ this.a.by;
      this.a.by = this.a.Y & ~this.a.by;
      this.a.bj = this.a.Q & ~this.a.n;
      this.a.bj = this.a.au ^ this.a.bj;
      this.a.bj = this.a.Y & this.a.bj;
      this.a.au = this.a.A & ~this.a.bP;
      this.a.au = this.a.bP ^ this.a.au;
      this.a.bU = this.a.au ^ this.a.bU;
      this.a.bU = this.a.Y & ~this.a.bU;
      this.a.bU = this.a.aH ^ this.a.bU;
      this.a.bU = this.a.e | this.a.bU;
      this.a.au = this.a.Q & ~this.a.au;
      this.a.aH = this.a.A & ~this.a.bV;
      this.a.aH = this.a.bP ^ this.a.aH;
      this.a.aH = this.a.Q | this.a.aH;
      this.a.aH = this.a.n ^ this.a.aH;
      this.a.bj = this.a.aH ^ this.a.bj;
      this.a.bU = this.a.bj ^ this.a.bU;
      // h's second XOR update closes the Q, Y, A and e chain. bG then takes h & bG, where bG still
      // holds F | p.
      this.a.h = this.a.bU ^ this.a.h;
      this.a.bG = this.a.h & this.a.bG;
      this.a.bU = this.a.A & ~this.a.I;
      this.a.bU = this.a.bJ ^ this.a.bU;
      this.a.bJ = this.a.Q & ~this.a.bU;
      this.a.bJ = this.a.bU ^ this.a.bJ;
      this.a.bU = this.a.A & this.a.ag;
      this.a.bU = this.a.bP ^ this.a.bU;
      this.a.bP = this.a.Q & this.a.bU;
      this.a.bP = this.a.I ^ this.a.bP;
      this.a.bP = this.a.Y & this.a.bP;
      this.a.bP = this.a.bx ^ this.a.bP;
      this.a.bP = this.a.e | this.a.bP;
      this.a.av = this.a.bU ^ this.a.av;
      this.a.by = this.a.av ^ this.a.by;
      this.a.bP = this.a.by ^ this.a.bP;
      // v is updated from the bP chain. The following steps then form many v, L, f and aG
      // combinations that end in bd, av, aH, bg, aR and bq.
      this.a.v = this.a.bP ^ this.a.v;
      this.a.bP = this.a.L & ~this.a.v;
      // L & ~(L & ~v) reduces to L & v.
      this.a.by = this.a.L & ~this.a.bP;
      this.a.bd = this.a.bP ^ this.a.bd;
      this.a.bd = this.a.bd & ~this.a.aG;
      this.a.bd = this.a.v ^ this.a.bd;
      this.a.av = this.a.f | this.a.bP;
      this.a.av = this.a.L ^ this.a.av;
      this.a.av = this.a.aG | this.a.av;
      this.a.bU = this.a.f | this.a.bP;
      this.a.bx = this.a.bP & ~this.a.f;
      this.a.bj = this.a.v & ~this.a.L;
      this.a.aH = this.a.f | this.a.bj;
      this.a.n = this.a.f | this.a.bj;
      this.a.n = this.a.by ^ this.a.n;
      this.a.by = this.a.L | this.a.bj;
      this.a.aH = this.a.by ^ this.a.aH;
      this.a.aH = this.a.aG | this.a.aH;
      this.a.by = this.a.by & ~this.a.f;
      this.a.by = this.a.v ^ this.a.by;
      this.a.aH = this.a.by ^ this.a.aH;
      this.a.bj = this.a.bj & ~this.a.f;
      this.a.bj = this.a.bP ^ this.a.bj;
      this.a.bg = this.a.bj ^ this.a.bg;
      this.a.bj = this.a.L | this.a.v;
      this.a.aR = this.a.bj ^ this.a.aR;
      this.a.bj = this.a.aG & ~this.a.aR;
      this.a.bj = this.a.v ^ this.a.bj;
      this.a.av = this.a.aR ^ this.a.av;
      this.a.aR = this.a.v ^ this.a.f;
      this.a.bP = this.a.aR | this.a.aG;
      this.a.bP = this.a.bx ^ this.a.bP;
      this.a.aR = this.a.aR | this.a.aG;
      this.a.aR = this.a.n ^ this.a.aR;
      this.a.n = this.a.v ^ this.a.L;
      this.a.bU = this.a.n ^ this.a.bU;
      this.a.bq = this.a.bU ^ this.a.bq;
      this.a.bU = this.a.A & this.a.ci;
      this.a.au = this.a.bU ^ this.a.au;
      this.a.au = this.a.Y & this.a.au;
      this.a.au = this.a.bB ^ this.a.au;
      this.a.au = this.a.au & ~this.a.e;
      this.a.au = this.a.aB ^ this.a.au;
      // af gets its second XOR update. Steps near the top read its first value, and the af/P pairs
      // taken next read this one. au and aB both hold af & ~P, and bB, bU and by all hold af & P.
      this.a.af = this.a.au ^ this.a.af;
      this.a.au = this.a.af & ~this.a.P;
      this.a.aB = this.a.af & ~this.a.P;
      this.a.bB = this.a.af & this.a.P;
      this.a.bU = this.a.af & this.a.P;
      this.a.n = this.a.af & this.a.d;
      this.a.bx = this.a.P ^ this.a.af;
      this.a.bx = this.a.d & this.a.bx;
      this.a.by = this.a.af & this.a.P;
      this.a.ci = this.a.A & this.a.ci;
      this.a.ci = this.a.bV ^ this.a.ci;
      this.a.bk = this.a.ci ^ this.a.bk;
      this.a.bk = this.a.Y & ~this.a.bk;
      this.a.bk = this.a.bJ ^ this.a.bk;
      this.a.bk = this.a.bk & ~this.a.e;
      this.a.bk = this.a.am ^ this.a.bk;
      this.a.V = this.a.bk ^ this.a.V;
      this.a.bk = this.a.bF & ~this.a.A;
      this.a.am = this.a.bk | this.a.A;
      this.a.bJ = this.a.am & ~this.a.c;
      this.a.bJ = this.a.bF ^ this.a.bJ;
      this.a.aI = this.a.bJ ^ this.a.aI;
      this.a.bH = this.a.aI ^ this.a.bH;
      this.a.bE = this.a.bH ^ this.a.bE;
      // bE ends with z XORed in and is then split by bl. ci and bH get the same OR, and aI and bV
      // get the same AND-NOT.
      this.a.bE = this.a.bE ^ this.a.z;
      this.a.bH = this.a.bl | this.a.bE;
      this.a.aI = this.a.bE & ~this.a.bl;
      this.a.ci = this.a.bl | this.a.bE;
      this.a.bV = this.a.bE & ~this.a.bl;
      this.a.ar = this.a.bJ ^ this.a.ar;
      this.a.am = this.a.am & ~this.a.c;
      this.a.am = this.a.am & ~this.a.I;
      this.a.am = this.a.bv ^ this.a.am;
      this.a.am = this.a.k & ~this.a.am;
      this.a.bL = this.a.bk ^ this.a.bL;
      this.a.bL = this.a.bL | this.a.I;
      this.a.bL = this.a.c ^ this.a.bL;
      this.a.bL = this.a.bb | this.a.bL;
      this.a.bv = this.a.c | this.a.bk;
      this.a.bv = this.a.bF ^ this.a.bv;
      this.a.aN = this.a.I & this.a.bv;
      this.a.aN = this.a.bW ^ this.a.aN;
      this.a.aN = this.a.aN & ~this.a.bb;
      this.a.aN = this.a.W ^ this.a.aN;
      this.a.bv = this.a.bv & ~this.a.I;
      this.a.bv = this.a.aT ^ this.a.bv;
      this.a.bL = this.a.bv ^ this.a.bL;
      this.a.bv = this.a.bk & ~this.a.c;
      // bk ^ (bk & ~c) leaves bk & c, which is then masked by I.
      this.a.bv = this.a.bk ^ this.a.bv;
      this.a.bv = this.a.I & this.a.bv;
      this.a.bv = this.a.bo ^ this.a.bv;
      this.a.bt = this.a.bv ^ this.a.bt;
      this.a.bt = this.a.k & ~this.a.bt;
      this.a.bt = this.a.aN ^ this.a.bt;
      // N's XOR update. The closing steps store N/F and c/bk combinations: bt and bv both take N &
      // ~F, bo and W both take N & F. Those values stay in the state after the method returns.
      this.a.N = this.a.bt ^ this.a.N;
      this.a.bt = this.a.N & ~this.a.F;
      this.a.aN = this.a.F ^ this.a.N;
      this.a.bv = this.a.N & ~this.a.F;
      this.a.bo = this.a.N & this.a.F;
      this.a.W = this.a.N & this.a.F;
      this.a.ap = this.a.c | this.a.bk;
      this.a.ap = this.a.aT ^ this.a.ap;
   }
}
