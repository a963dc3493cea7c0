/*
 * Process-wide registry of projects that tracks the active one and tells listeners after each add,
 * remove or activation. The first getDefault call creates the registry and loads every .properties
 * file from the folder named by the com.lorridor.projects system property.
 */
package com.lorridor.core;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
	private static ProjectManager manager;

	private final ProjectList projectList = new ProjectList();
	private final List<IProjectManagerListener> listeners = new CopyOnWriteArrayList<>();

	public static synchronized ProjectManager getDefault() {
		if (manager == null) {
			manager = new ProjectManager();
			String folder = System.getProperty("com.lorridor.projects"); //$NON-NLS-1$
			if (folder != null) {
				// Files are sorted by path, so projects are added in name order; none of them
				// becomes active here.
				File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".properties")); //$NON-NLS-1$
				Arrays.sort(files);
				for (File file : files)
					manager.addProject(new ProjectPE(file));
			}
		}
		return manager;
	}

	public void addListener(IProjectManagerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IProjectManagerListener listener) {
		listeners.remove(listener);
	}

	public ProjectList getProjectList() {
		return projectList;
	}

	public void addProject(ProjectPE project) {
		projectList.projects.add(project);
		listeners.forEach(listener -> listener.projectAdded(project));
	}

	public void removeProject(ProjectPE project) {
		projectList.projects.remove(project);
		// The active project is cleared before notifying, so projectRemoved listeners already see
		// null as the active project.
		if (projectList.activeProject == project)
			projectList.activeProject = null;
		listeners.forEach(listener -> listener.projectRemoved(project));
	}

	public void setActiveProject(ProjectPE project) {
		// Accepts null or any project, and notifies even when the project is already active.
		projectList.activeProject = project;
		listeners.forEach(listener -> listener.projectActivated(project));
	}
}
