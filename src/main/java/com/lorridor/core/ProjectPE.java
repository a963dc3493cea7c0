package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A project read from its file: its processors (the first one active), PE mode and memory map.
 */
public class ProjectPE implements IPEProject {
	private final int mode;
	private final HWProxy hwProxy;
	private final List<CPU> cpus = new CopyOnWriteArrayList<>();
	private final List<PEProjectEventsAdapter> listeners = new CopyOnWriteArrayList<>();
	private CPU activeCpu;

	public ProjectPE(File file) {
		Properties properties = load(file);
		mode = Integer.parseInt(properties.getProperty("mode", "0")); //$NON-NLS-1$ //$NON-NLS-2$
		hwProxy = new HWProxy(file);
		for (String cpu : list(properties.getProperty("cpus"))) //$NON-NLS-1$
			cpus.add(new CPU(cpu, this, !"false".equals(properties.getProperty(cpu + ".enabled")))); //$NON-NLS-1$ //$NON-NLS-2$
		activeCpu = cpus.isEmpty() ? null : cpus.get(0);
	}

	static Properties load(File file) {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(file)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	// The names of a comma-separated list, none for a missing or empty value.
	static String[] list(String value) {
		return value == null || value.isBlank() ? new String[0] : value.split(","); //$NON-NLS-1$
	}

	public List<CPU> getCpus() {
		return cpus;
	}

	public CPU getActiveCpu() {
		return activeCpu;
	}

	public void setActiveCpu(CPU cpu) {
		activeCpu = cpu;
		for (PEProjectEventsAdapter listener : listeners)
			listener.projectChanged(this);
	}

	public void removeCpu(CPU cpu) {
		cpus.remove(cpu);
		if (activeCpu == cpu)
			activeCpu = null;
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
}
