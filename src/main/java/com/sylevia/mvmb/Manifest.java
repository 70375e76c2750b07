package com.sylevia.mvmb;

/**
 * Exposes one permission name as a string constant for other code.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brareria.mvmb.permission.C2D_MESSAGE";
    }
}
