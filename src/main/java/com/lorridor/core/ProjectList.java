/*
 * Holds the registered projects and the active one. ProjectManager, in the same package, changes
 * both fields directly, while other callers only read them.
 */
package com.lorridor.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectList {
	final List<ProjectPE> projects = new CopyOnWriteArrayList<>();
	ProjectPE activeProject;

	public List<ProjectPE> getProjects() {
		return projects;
	}

	public ProjectPE getActiveProject() {
		return activeProject;
	}
}
