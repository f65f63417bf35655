/*
 * Exposes a single permission name string as a constant for other code in the app.
 */
package com.ixlelio.dreamdictionary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixlelio.dreamdictionary.permission.C2D_MESSAGE";
    }
}
