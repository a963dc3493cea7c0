/*
 * Marker type for the projects passed to project change callbacks.
 */
package com.lorridor.core.PEinterface;

public interface IPEProject {}
