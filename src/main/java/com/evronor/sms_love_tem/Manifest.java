/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.evronor.sms_love_tem;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.evronor.sms_love_tem.permission.C2D_MESSAGE";
    }
}
