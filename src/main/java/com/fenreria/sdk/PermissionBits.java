/*
 * Bit-flag checks for visit permissions.
 */
package com.fenreria.sdk;

/**
 * Visit permissions as bit flags: 1 and 2 grant kinds of access, OPEN grants all.
 */
public class PermissionBits {
    public static final long OPEN = 4L;

    public static boolean allows(long permission, long type) {
        // For example, permission 1 with type 2 is denied, but 5 (1 | OPEN) allows type 2.
        return (permission & type) != 0 || isOpen(permission);
    }

    public static boolean isOpen(long permission) {
        return (permission & OPEN) != 0;
    }
}
