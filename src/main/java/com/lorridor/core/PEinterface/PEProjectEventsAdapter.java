/*
 * Base listener that ProjectPE notifies through projectChanged; the default method does nothing.
 */
package com.lorridor.core.PEinterface;

public class PEProjectEventsAdapter {
	public void projectChanged(IPEProject project) {}
}
