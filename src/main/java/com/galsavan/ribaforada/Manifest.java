/*
 * Holds the C2D_MESSAGE permission name string under this app's package as a compile-time
 * constant.
 */
package com.galsavan.ribaforada;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.galsavan.ribaforada.permission.C2D_MESSAGE";
    }
}
