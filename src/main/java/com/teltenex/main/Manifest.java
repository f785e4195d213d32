/*
 * Holds the application's custom JPush message permission name as a constant.
 */
package com.teltenex.main;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.teltenex.main.permission.JPUSH_MESSAGE";
    }
}
