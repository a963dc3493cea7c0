/*
 * Runs a runnable later on the given display's UI thread as a system job, which hides it from
 * progress reporting; the method returns as soon as the job is scheduled.
 */
package com.lorridor.ui.progress;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

public class UIJobHelper {
	public static void runUIJobSystem(Runnable runnable, Display display) {
		UIJob job = new UIJob(display, "") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				runnable.run();
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
}
