/*
 * Lists every CPU of every registered project in one flat list, and publishes the list's selection
 * through the site so other parts can follow it.
 */
package com.lorridor.ui.views;

import com.lorridor.core.ProjectManager;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ProjectView extends ViewPart {
	private ListViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new ListViewer(parent);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// The input is an array snapshot taken when the part is created, so projects added later
		// appear only after the view is reopened.
		viewer.setInput(ProjectManager.getDefault().getProjectList().getProjects().stream()
				.flatMap(project -> project.getCpus().stream()).toArray());
		getSite().setSelectionProvider(viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
