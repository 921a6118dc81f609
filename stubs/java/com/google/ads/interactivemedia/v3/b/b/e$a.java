// Stand-in for the IMA SDK's internal native-UI listener: skip, (unused), click.
package com.google.ads.interactivemedia.v3.b.b;

public interface e$a {
    void a();

    void b();

    void c();
}
