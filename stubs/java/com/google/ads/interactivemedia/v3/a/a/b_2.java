// Stand-in for the IMA SDK's shaded serialized-name annotation (element a is the name).
package com.google.ads.interactivemedia.v3.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface b_2 {
    String a();
}
