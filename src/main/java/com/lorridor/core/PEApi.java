/*
 * Supplies the workbench view id used to find and open the project view.
 */
package com.lorridor.core;

public class PEApi {
	public static String getProjectViewId() {
		return "com.lorridor.ui.views.ProjectView"; //$NON-NLS-1$
	}
}
