/*
 * Holds full, package-prefixed names for the app's C2D_MESSAGE and JPUSH_MESSAGE permissions.
 */
package com.zenredor.sport;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenredor.sport.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.zenredor.sport.permission.JPUSH_MESSAGE";
    }
}
