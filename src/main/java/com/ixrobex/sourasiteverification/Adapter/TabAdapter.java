package com.ixrobex.sourasiteverification.Adapter;

/**
 * Adapter of the list screen's tabs; listactivity keeps a static field of this type.
 */
public class TabAdapter {
}
