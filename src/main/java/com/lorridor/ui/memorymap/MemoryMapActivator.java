/*
 * Plugin object that exposes itself through a static field set in its constructor. It holds the
 * registered memory map view, which stays null until setMemoryMap is called.
 */
package com.lorridor.ui.memorymap;

import com.lorridor.ui.memorymap.api.IMemoryMapView;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class MemoryMapActivator extends AbstractUIPlugin {
	private static MemoryMapActivator plugin;

	private IMemoryMapView memoryMap;

	public MemoryMapActivator() {
		plugin = this;
	}

	public static MemoryMapActivator getDefault() {
		return plugin;
	}

	/**
	 * Passing null clears the registration.
	 */
	public void setMemoryMap(IMemoryMapView memoryMap) {
		this.memoryMap = memoryMap;
	}

	public IMemoryMapView getMemoryMap() {
		return memoryMap;
	}
}
