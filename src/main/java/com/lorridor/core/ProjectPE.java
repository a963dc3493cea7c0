/*
 * One project read from a properties file: its mode, its processors and which processor is active.
 * The constructor reads the file once through HWProxy.load, and the memory map is read separately
 * through the same proxy. Setting the active CPU notifies project listeners, while removing a CPU
 * notifies that CPU's own listeners.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectPE implements IPEProject {
	private final int mode;
	private final HWProxy hwProxy;
	private final List<CPU> cpus = new CopyOnWriteArrayList<>();
	private final List<PEProjectEventsAdapter> listeners = new CopyOnWriteArrayList<>();
	private CPU activeCpu;

	public ProjectPE(File file) {
		hwProxy = new HWProxy(file);
		Properties properties = hwProxy.load();
		mode = Integer.parseInt(properties.getProperty("mode", "0")); //$NON-NLS-1$ //$NON-NLS-2$
		// With "cpus=A,B" and "B.enabled=false", A is enabled and B is disabled; any value other
		// than exactly "false", or no value, enables the CPU.
		for (String cpu : properties.getProperty("cpus", "").split(",")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			cpus.add(new CPU(cpu, this, !"false".equals(properties.getProperty(cpu + ".enabled")))); //$NON-NLS-1$ //$NON-NLS-2$
		// The first listed CPU starts active; an absent cpus key still gives one CPU with an empty
		// name.
		activeCpu = cpus.get(0);
	}

	public List<CPU> getCpus() {
		return cpus;
	}

	public CPU getActiveCpu() {
		return activeCpu;
	}

	public void setActiveCpu(CPU cpu) {
		activeCpu = cpu;
		listeners.forEach(listener -> listener.projectChanged(this));
	}

	public void removeCpu(CPU cpu) {
		cpus.remove(cpu);
		// activeCpu stays as it was, even when the removed CPU was the active one.
		cpu.fireBeanChanged(3);
	}

	public int getPEmode() {
		return mode;
	}

	public HWProxy getHWProxy() {
		return hwProxy;
	}

	public void addListener(PEProjectEventsAdapter listener) {
		listeners.add(listener);
	}

	public void removeListener(PEProjectEventsAdapter listener) {
		listeners.remove(listener);
	}
}
