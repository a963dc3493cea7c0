/*
 * No-op implementation of every project manager callback, so a listener overrides only the
 * callbacks it needs.
 */
package com.lorridor.core;

public class ProjectManagerAdapter implements IProjectManagerListener {
	public void projectAdded(ProjectPE project) {}

	public void projectRemoved(ProjectPE project) {}

	public void projectActivated(ProjectPE project) {}
}
