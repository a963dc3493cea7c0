/*
 * Holds one processor's name, enabled flag and owning project, and notifies registered bean
 * listeners with an action code when it changes. ProjectPE creates the instances and also fires
 * their removal code.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEBeanEventsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CPU implements IComponent {
	private final String name;
	private final ProjectPE project;
	private boolean enabled;
	private final List<IPEBeanEventsListener> listeners = new CopyOnWriteArrayList<>();

	CPU(String name, ProjectPE project, boolean enabled) {
		this.name = name;
		this.project = project;
		this.enabled = enabled;
	}

	public ProjectPE getProject() {
		return project;
	}

	public boolean isComponentEnabled() {
		return enabled;
	}

	public void setComponentEnabled(boolean enabled) {
		this.enabled = enabled;
		// Action code 2 reports an enabled change; it fires even when the value is the same as
		// before.
		fireBeanChanged(2);
	}

	public void addListener(IPEBeanEventsListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IPEBeanEventsListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Package-private so that ProjectPE can report a removal with code 3 through the CPU's own
	 * listeners.
	 */
	void fireBeanChanged(int action) {
		listeners.forEach(listener -> listener.beanChanged(this, action));
	}

	@Override
	public String toString() {
		return name;
	}
}
