/*
 * Declares a nested permission class that holds one custom permission name as a string constant.
 */
package com.example.rici.password;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pass.gen.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
