/*
 * Holds one permission name string, exposed as Manifest.permission.C2D_MESSAGE.
 */
package com.calvatra.store;

public final class Manifest {
        public static final class permission {
                public static final String C2D_MESSAGE="com.calvatra.store.gcm.permission.C2D_MESSAGE";
        }
}
