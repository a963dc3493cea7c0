/*
 * Displays one processor's memory areas as a row of canvases in a scrolled composite, falling back
 * to a single placeholder area when no processor applies. Project-view selections, project manager
 * events, project changes and events on the shown processor all lead to showMemoryMap. That method
 * moves the processor listener, computes the new area list and schedules setMemoryAreas on the UI
 * thread to rebuild the canvases. While cpu is null the view listens on every project, so a later
 * project change can pick an active processor. The instance registers itself with the plugin
 * activator on construction and unregisters in dispose.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.ui.memorymap.MemoryMapActivator;
import com.lorridor.ui.memorymap.api.IMemoryMapView;
import com.lorridor.ui.progress.UIJobHelper;
import com.lorridor.ui.views.GenericSelectionProvider;
import com.lorridor.utils.NonNull;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View showing the memory areas of the selected processor.
 * When no processor is selected, a placeholder area is shown.
 */

public class MemoryMapView extends ViewPart implements IMemoryMapView {
	@NonNull
	public static final String	   MAP_MODEL_CANVAS	 = "MemoryMapCanvasReference";		//$NON-NLS-1$

	ScrolledComposite			   scrollComp;

	/**
	 * Areas to draw on the next rebuild; showMemoryMap replaces it before its UI job runs, so it
	 * can be newer than the canvases on screen.
	 */
	private Collection<MemoryArea> memAreas;
	/**
	 * Canvases built from memAreas by the last setMemoryAreas call, in the same order; null until
	 * the first rebuild.
	 */
	private MemoryAreaCanvas[]	   areas;
	private Composite			   parent;

	/**
	 * Processor whose map is shown and which carries cpuListener; null means the placeholder is
	 * shown.
	 */
	private CPU					   cpu;

	private IPEBeanEventsListener  cpuListener;
	private PEProjectEventsAdapter projectListener;
	private IProjectManagerListener projectManagerListener;

	/**
	 * Shared by every canvas, the registered context menu and the site, so highlighted blocks
	 * become the view's selection.
	 */
	private ISelectionProvider	   selectionProvider	= new GenericSelectionProvider();

	/**
	 * The constructor.
	 */
	public MemoryMapView() {
		super();

		// Keeps this instance reachable through the activator until dispose clears it.
		MemoryMapActivator.getDefault().setMemoryMap(this);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		memAreas = new Vector<MemoryArea>();

		scrollComp = new ScrolledComposite(parent,
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setAlwaysShowScrollBars(true);
		scrollComp.setLayout(new GridLayout());

		cpuListener = new IPEBeanEventsListener() {

			public void beanChanged(IComponent bean, int action) {
				// Action 3 on the shown processor drops back to the placeholder; action 2 on any
				// processor first invalidates its project's hardware proxy, then shows that
				// processor.
				switch (action) {
				case 3:
					if (bean == cpu) {
						showMemoryMap(null);
					}
					break;
				case 2:
					if (bean instanceof CPU) {
						((CPU) bean).getProject().getHWProxy().invalidate();
						showMemoryMap((CPU) bean);
					}
				}
			}
			
		};

		projectListener = new PEProjectSynchronousEventsAdapter() {
			@Override
			public void projectChanged(IPEProject project) {
				// With no shown processor the changed project's active processor is tried;
				// otherwise the current processor is shown again, so its map is re-read.
				if (cpu == null) {
					showMemoryMap(((ProjectPE) project).getActiveCpu());
				} else
				{
					showMemoryMap(cpu);
				}
			}

		};

		projectManagerListener = new ProjectManagerAdapter() {
			
			@Override
			public void projectAdded(ProjectPE project) {
				// Start listening on project when no CPU selected
				if (cpu == null)
					project.addListener(projectListener);
			}
			
			@Override
			public void projectRemoved(ProjectPE project) {
				// If there is no cpu selected then this view is listening for
				// project changes (see above) and there is no need in "removeListener"
				if (cpu != null && cpu.getProject() == project)
					showMemoryMap(null);
			}
			
			@Override
			public void projectActivated(ProjectPE project) {
				// A null project means none is active, which leads to the placeholder.
				showMemoryMap(project == null ? null
						: project.getActiveCpu());
			}

		};

		// Initial map
		ProjectManager.getDefault().addListener(projectManagerListener);
		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		
		// Prefers the active project and falls back to the first listed one; its active processor
		// may still be null or rejected, leaving cpu null.
		if (!projectList.getProjects().isEmpty()) {
			ProjectPE proj = projectList.getActiveProject();
			if (proj == null)
				proj = projectList.getProjects().iterator().next();
			showMemoryMap(proj.getActiveCpu());
		}

		// Covers the case where no processor is shown: there are no projects, or none to show.
		if (cpu == null) {
			// Needed when there are no projects, because showMemoryMap was then never called and
			// memAreas would still be the empty vector created above.
			memAreas = getPlaceholderAreas();
			for (ProjectPE project : projectList.getProjects())
				project.addListener(projectListener);
		}

		makeActions();
		hookContextMenu();
		hookToSelectionProviders();
		hookDoubleClickAction();
		contributeToActionBars();
		setContextHelp();
		// Builds the first canvases directly, since showMemoryMap above only schedules its
		// rebuild.
		setMemoryAreas(this.scrollComp);
	}

	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.freescale.lorridor.ui.memorymap.MemoryMap"); //$NON-NLS-1$
	}

	private void hookToSelectionProviders() {
		// Listens only to the project view; the selection must be exactly one enabled CPU that
		// differs from the shown one.
		getSite().getService(ISelectionService.class).addSelectionListener(PEApi.getProjectViewId(),
				new ISelectionListener() {
					public void selectionChanged(IWorkbenchPart part, ISelection selection) {
						if (!(selection instanceof IStructuredSelection))
							return;

						IStructuredSelection structSel = (IStructuredSelection) selection;
						if (structSel.size() != 1)
							return;
						
						Object selected = structSel.getFirstElement();
						if (!(selected instanceof CPU))
							return;
						
						CPU cpuSelected = (CPU) selected;

						// Disabled processors are not shown
						if (!cpuSelected.isComponentEnabled())
							return;

						if (cpuSelected != cpu)
							showMemoryMap(cpuSelected);
					}
				});

		getSite().setSelectionProvider(selectionProvider);
	}

	/**
	 * Rebuilds the canvases from memAreas inside areasParent; synchronized so overlapping calls on
	 * this view run one after the other.
	 */
	synchronized void setMemoryAreas(Composite areasParent) {
		// The old canvases still hold the parent's context menu, so it is detached before they are
		// disposed.
		if (areas != null) {
			for (MemoryAreaCanvas area : areas) {
				area.setMenu(null);
			}
		}

		// Walks backwards and re-reads getChildren on each step, because each dispose shrinks the
		// child list.
		for (int i = areasParent.getChildren().length - 1; i>=0; i--) {
			areasParent.getChildren()[i].dispose();
		}

		areas = new MemoryAreaCanvas[memAreas.size()];
		Composite c = new Composite(areasParent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		// One equal-width column per area lays the areas side by side, so three areas give three
		// columns.
		c.setLayout(new GridLayout(memAreas.size(), true));

		int i=0;
		int minHeight = 0;
		for (MemoryArea area : memAreas)
		{
			areas[i] = new MemoryAreaCanvas(c, SWT.NO_BACKGROUND);
			areas[i].setSelectionProvider(selectionProvider);
			areas[i].setArea(area);
			areas[i].setLayoutData(new GridData(GridData.FILL_BOTH));
			// Each canvas reuses the context menu that hookContextMenu set on the scrolled
			// composite.
			areas[i].setMenu(areasParent.getMenu());
			// Keeps the tallest preferred canvas height; canvases wanting 300 and 450 pixels give
			// 450.
			minHeight = Math.max(minHeight, areas[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y);
			i++;
		}

		scrollComp.setData(MAP_MODEL_CANVAS, areas);
		c.setSize(areasParent.getSize());
		c.layout(true);

		if (areasParent instanceof ScrolledComposite) {
			ScrolledComposite scrolled = (ScrolledComposite) areasParent;
			scrolled.setContent(c);
			// Below this height the scrolled composite scrolls vertically instead of squeezing the
			// canvases.
			scrolled.setMinHeight(minHeight);
		}
	}

	private Collection<MemoryArea> getPlaceholderAreas() {
		MemoryArea area = new MemoryArea();
		area.setName("No processor selected");

		MemoryBlock block = new MemoryBlock();
		block.setType("I/O");																//$NON-NLS-1$
		block.setDisplayType("---");														//$NON-NLS-1$
		block.setHint("No processor selected");

		block.setAddress(BigInteger.ZERO);
		// A single 64 KiB block (64 * 1024 = 65536 bytes) starting at address zero fills the
		// placeholder area.
		block.setSize(BigInteger.valueOf(64 * 1024));
		block.setWordSize(8);

		ArrayList<MemoryBlock> blocks = new ArrayList<MemoryBlock>();
		blocks.add(block);
		area.setBlocks(blocks);

		Vector<MemoryArea> areas = new Vector<MemoryArea>();
		areas.add(area);
		return areas;
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied and refilled through fillContextMenu each time it opens.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(scrollComp);

		scrollComp.setMenu(menu);
		// Registering it lets contributions attach at the MB_ADDITIONS separator for the current
		// block selection.
		getSite().registerContextMenu(menuMgr, selectionProvider);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {}

	void fillContextMenu(IMenuManager manager) {
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	private void fillLocalToolBar(IToolBarManager manager) {}

	private void makeActions() {}

	private void hookDoubleClickAction() {}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		scrollComp.setFocus();
	}

	@Override
	public void showMemoryMap(CPU aCpu) {
		// The area list and the listened-to processor change on the caller's thread; only the
		// canvas rebuild moves to the UI thread.
		memAreas = getMemoryMapFromCPU(aCpu);
		
		Shell shell = getSite().getShell();
		// Without a shell or display the new areas stay pending in memAreas until a later rebuild.
		if (shell == null)
			return;
		
		Display display = shell.getDisplay();
		if (display == null)
			return;
		
		UIJobHelper.runUIJobSystem(new Runnable() {
			public void run() {
				// The view may have been closed before the queued job runs.
				if (scrollComp.isDisposed())
					return;
				setMemoryAreas(scrollComp);
			}

		}, display);
	}

	private Collection<MemoryArea> getMemoryMapFromCPU(CPU aCPU) {
		// A processor whose project is in PE mode 2 is treated as no processor and gets the
		// placeholder.
		if (aCPU != null && aCPU.getProject() != null && aCPU.getProject().getPEmode() == 2)
			aCPU = null;

		// The listener moves from the old processor to the new one before cpu is replaced, so
		// events come from the shown processor.
		if (cpu != null)
			cpu.removeListener(cpuListener);
		if (aCPU != null)
			aCPU.addListener(cpuListener);

		cpu = aCPU;

		// A processor without a project still becomes cpu and keeps the listener, but gets the
		// placeholder.
		if (cpu == null || cpu.getProject() == null)
			return getPlaceholderAreas();

		return cpu.getProject().getHWProxy().getMemoryMap();
	}

	@Override
	public CPU getCpu() {
		return cpu;
	}

	@Override
	public void setBlocksHighlight(Collection<MemoryBlock> blocks) {
		// Requires that createPartControl has run, because areas is null before then; each canvas
		// is then redrawn after the selection changes.
		selectionProvider.setSelection(new StructuredSelection(blocks.toArray()));
		
		for (MemoryAreaCanvas area : areas) {
			area.redraw();
		}
	}

	@Override
	public void dispose() {
		MemoryMapActivator.getDefault().setMemoryMap(null);
		// The site's selection service drops its own listener.
		ProjectManager.getDefault().removeListener(projectManagerListener);
		// Removes projectListener from every current project, whether or not it was added to that
		// project.
		for (ProjectPE project : ProjectManager.getDefault().getProjectList().getProjects())
			project.removeListener(projectListener);
		if (cpu != null)
			cpu.removeListener(cpuListener);

		super.dispose();
	}
}
