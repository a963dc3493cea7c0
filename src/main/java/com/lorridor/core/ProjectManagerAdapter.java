package com.lorridor.core;

public class ProjectManagerAdapter implements IProjectManagerListener {
	@Override
	public void projectAdded(ProjectPE project) {}

	@Override
	public void projectRemoved(ProjectPE project) {}

	@Override
	public void projectActivated(ProjectPE project) {}
}
