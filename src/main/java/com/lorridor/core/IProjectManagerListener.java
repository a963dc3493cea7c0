/*
 * Callbacks that ProjectManager invokes after it adds, removes or activates a project.
 */
package com.lorridor.core;

public interface IProjectManagerListener {
	void projectAdded(ProjectPE project);

	void projectRemoved(ProjectPE project);

	void projectActivated(ProjectPE project);
}
