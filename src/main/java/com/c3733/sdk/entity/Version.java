/*
 * An immutable pair of an integer version code and its display name.
 */
package com.c3733.sdk.entity;

/**
 * A version code and name.
 */
public final class Version {

    public final int code;
    public final String name;

    public Version(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
