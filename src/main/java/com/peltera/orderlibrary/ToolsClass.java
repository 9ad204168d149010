/*
 * A class with no fields and an empty no-argument constructor.
 */
package com.peltera.orderlibrary;

/**
 * LocationService makes one and calls nothing of it.
 */
public class ToolsClass {

    public ToolsClass() {
    }
}
