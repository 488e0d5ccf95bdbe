/*
 * A plain holder with no parsing of its own; the caller fills the fields.
 */
package com.c3733.sdk.core.network.model;

/**
 * A notice from the server: keys "a" (id), "b" (title), "c" (content).
 */
public final class UpdateInfo {

    public int id;
    public String title;
    public String content;
}
