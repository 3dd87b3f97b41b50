/*
 * Holds the name string of one custom permission under this app's package.
 */
package com.selsatia.unbalance;

/** Permissions */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.selsatia.unbalance.permission.C2D_MESSAGE";
    }
}
