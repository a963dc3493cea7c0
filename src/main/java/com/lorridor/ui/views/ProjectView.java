package com.lorridor.ui.views;

import com.lorridor.core.CPU;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the processors of the projects loaded when it opens; the Memory Map follows its selection.
 */
public class ProjectView extends ViewPart {
	private ListViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		List<CPU> cpus = new ArrayList<CPU>();
		for (ProjectPE project : ProjectManager.getDefault().getProjectList().getProjects())
			cpus.addAll(project.getCpus());
		viewer = new ListViewer(parent);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(cpus);
		getSite().setSelectionProvider(viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
