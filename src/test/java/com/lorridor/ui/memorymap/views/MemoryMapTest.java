/*
 * Runs as an Eclipse application that starts a workbench, runs its own JUnit tests on the UI
 * thread against the memory map view, and exits with their outcome. Each test builds projects from
 * property text written to temporary files, opens views through the shared page, and drives
 * changes through ProjectManager, ProjectPE, CPU or the project view's selection. The shows helper
 * waits for pending jobs before it checks which CPU the view displays.
 */
package com.lorridor.ui.memorymap.views;

import static org.junit.Assert.*;

import com.lorridor.core.*;
import com.lorridor.ui.memorymap.MemoryMapActivator;

import java.nio.file.*;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.*;
import org.eclipse.jface.viewers.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.*;
import org.junit.runner.*;

public class MemoryMapTest implements IApplication {
	static final String TEXT = "cpus=A,B\nB.enabled=false\nareas=I,E\nI=RAM 0x100 1024 8 Data;XX 0 16 8 Odd\n";
	static final String ID = MemoryMapView.class.getName();
	/**
	 * Static because JUnit creates a new instance for each test, while the application instance
	 * sets these fields.
	 */
	static IWorkbenchPage page;
	static Result result;
	ProjectManager manager = ProjectManager.getDefault();
	Path file;

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.ui.resourcePerspective";
			}

			public void postStartup() {
				page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// Deferred so the tests run after startup completes, inside the running event
				// loop; closing the workbench afterwards makes createAndRunWorkbench return, so
				// result is set before it is read.
				display.asyncExec(() -> {
					result = JUnitCore.runClasses(MemoryMapTest.class);
					result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
					System.out.println(result.getRunCount() - result.getFailureCount() + " passed, "
							+ result.getFailureCount() + " failed");
					PlatformUI.getWorkbench().close();
				});
			}
		});
		// Lets the OSGi framework shut down once the application returns.
		System.setProperty("osgi.noShutdown", "false");
		return result.wasSuccessful() ? 0 : 1;
	}

	public void stop() {}

	@Before
	public void setUp() {
		// getProjects is copy-on-write, so removing projects while iterating walks a snapshot;
		// hiding both views makes each test open them fresh.
		manager.getProjectList().getProjects().forEach(manager::removeProject);
		page.hideView(page.findView(PEApi.getProjectViewId()));
		page.hideView(page.findView(ID));
	}

	ProjectPE add(String text) throws Exception {
		// The file field keeps the last written path so that followsProcessorEvents can rewrite
		// it.
		file = Files.writeString(Files.createTempFile(null, ".properties"), text);
		ProjectPE project = new ProjectPE(file.toFile());
		manager.addProject(project);
		return project;
	}

	static void shows(CPU cpu, IViewPart view) {
		// Pumps events until no job is pending, so scheduled UI updates are applied before the
		// check.
		while (!Job.getJobManager().isIdle())
			Display.getCurrent().readAndDispatch();
		assertSame(cpu, ((MemoryMapView) view).getCpu());
	}

	static MemoryAreaCanvas canvas(IViewPart view, int i) {
		return ((MemoryAreaCanvas[]) ((MemoryMapView) view).scrollComp.getData(MemoryMapView.MAP_MODEL_CANVAS))[i];
	}

	static String mouse(IViewPart view, int type, int y) {
		Event event = new Event();
		event.y = y;
		canvas(view, 0).notifyListeners(type, event);
		return canvas(view, 0).getToolTipText();
	}

	@Test
	public void opensWithNoProject() throws Exception {
		IViewPart view = page.showView(ID);
		shows(null, view);
		assertEquals("No processor selected", mouse(view, SWT.MouseMove, 30));
		assertSame(view, MemoryMapActivator.getDefault().getMemoryMap());
		page.hideView(view);
		assertNull(MemoryMapActivator.getDefault().getMemoryMap());
	}

	@Test
	public void opensWithActiveElseFirstProject() throws Exception {
		ProjectPE first = add(TEXT), second = add(TEXT);
		IViewPart view = page.showView(ID);
		shows(first.getActiveCpu(), view);
		// y = 90 falls in row 1 of area I, which is the Odd block; area I, with two blocks, must
		// be taller than the empty area E.
		assertEquals("Odd", mouse(view, SWT.MouseMove, 90));
		assertTrue(canvas(view, 0).computeSize(-1, -1).y > canvas(view, 1).computeSize(-1, -1).y);
		assertSame(((MemoryMapView) view).scrollComp.getMenu(), canvas(view, 0).getMenu());
		page.hideView(view);
		// The hidden view must keep its last CPU, and a reopened view must pick up the newly
		// active project.
		manager.setActiveProject(second);
		shows(first.getActiveCpu(), view);
		shows(second.getActiveCpu(), page.showView(ID));
	}

	@Test
	public void followsProjectView() throws Exception {
		CPU disabled = add(TEXT).getCpus().get(1), other = add(TEXT).getActiveCpu();
		IViewPart view = page.showView(ID);
		ISelectionProvider projects = page.showView(PEApi.getProjectViewId()).getSite().getSelectionProvider();
		projects.setSelection(new StructuredSelection(other));
		shows(other, view);
		Object canvas = canvas(view, 0);
		// Selecting a disabled CPU, the CPU already shown or a non-CPU object must neither change
		// the shown CPU nor rebuild the canvas.
		for (Object selected : new Object[] { disabled, other, "no processor" })
			projects.setSelection(new StructuredSelection(selected));
		shows(other, view);
		assertSame(canvas, canvas(view, 0));
	}

	@Test
	public void followsProjectEvents() throws Exception {
		IViewPart view = page.showView(ID);
		ProjectPE project = add(TEXT), other = add(TEXT);
		project.setActiveCpu(project.getCpus().get(1));
		shows(project.getCpus().get(1), view);
		manager.setActiveProject(other);
		shows(other.getActiveCpu(), view);
		manager.setActiveProject(null);
		shows(null, view);
		manager.setActiveProject(project);
		manager.removeProject(project);
		shows(null, view);
	}

	@Test
	public void followsProcessorEvents() throws Exception {
		CPU cpu = add(TEXT).getActiveCpu();
		IViewPart view = page.showView(ID);
		// The rewritten file must be picked up once the CPU reports an enabled change.
		Files.writeString(file, TEXT.replace("Data", "New"));
		cpu.setComponentEnabled(true);
		shows(cpu, view);
		assertEquals("New", mouse(view, SWT.MouseMove, 30));
		cpu.getProject().removeCpu(cpu);
		shows(null, view);
	}

	@Test
	public void mode2ShowsPlaceholder() throws Exception {
		add("mode=2\n" + TEXT);
		shows(null, page.showView(ID));
	}

	@Test
	public void highlightsBlocks() throws Exception {
		var blocks = add(TEXT).getHWProxy().getMemoryMap().iterator().next().getBlocks();
		IViewPart view = page.showView(ID);
		MemoryMapActivator.getDefault().getMemoryMap().setBlocksHighlight(blocks);
		assertEquals(new StructuredSelection(blocks), view.getSite().getSelectionProvider().getSelection());
		// Clicking row 1 replaces the highlight with the Odd block alone.
		mouse(view, SWT.MouseDown, 90);
		assertEquals(new StructuredSelection(blocks.get(1)), view.getSite().getSelectionProvider().getSelection());
	}
}
