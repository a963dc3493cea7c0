/*
 * Subtype of the project listener that adds no behavior; ProjectPE accepts it like its parent.
 */
package com.lorridor.core.PEinterface;

public class PEProjectSynchronousEventsAdapter extends PEProjectEventsAdapter {}
