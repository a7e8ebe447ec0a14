/*
 * Runs as a background job that loads the workspace's non-Eclipse projects, then on a separate
 * thread opens a two-page wizard for choosing projects and an analysis for the given mainframe
 * resources, and finally starts the chosen analysis. The inner tree element handler is handed to
 * the wizard, which calls it while the dialog is open; it fills the type map that runWizard reads
 * after the dialog returns. The job itself reports success as soon as that thread is started, so
 * it finishes before the wizard or the analysis do.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.rdz.resources.mainframe.analysis.manager.MainframeAnalysisManager;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.utils.Messages;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.workspace.BridgeConfigurator;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.category.ICategory;
import com.ez.workspace.gui.swt.utils.TreeObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RDZMainframeAnalysisJob extends Job {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "© Copyright IBM Corp. 2003, 2017.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The global class logger.
	 */
	private static final Logger L = LoggerFactory.getLogger(RDZMainframeAnalysisJob.class);
	/**
	 * A LinkedHashSet drops duplicate identifiers but keeps the order in which they were given, so
	 * the first element logged in run is the first one passed in.
	 */
	private final Collection<IResourceIdentifier> rdzResourceIdentifiers = new LinkedHashSet<IResourceIdentifier>();

	/**
	 * Constructor.
	 * @param name the job name
	 * @param systemIp the system IP
	 * @param libraryName the PDS name
	 * @param memberName the PDS member name
	 */
	public RDZMainframeAnalysisJob(final String name, final String systemIp, final String libraryName, final String memberName) {
		super(name);
		// Wraps the single member in an identifier, so this constructor also satisfies the
		// non-empty rule the other two enforce.
		this.rdzResourceIdentifiers.add(new RDZPartitionedDataSetMemberIdentifier(systemIp, libraryName, memberName));
		// Marks the job as a system job rather than one the user started.
		setUser(false);
	}

	public RDZMainframeAnalysisJob(final String name, final IResourceIdentifier... rdzResourceIdentifiers) {
		super(name);
		if (rdzResourceIdentifiers == null) {
			throw new IllegalArgumentException("rdzResourceIdentifiers must not be null");
		}
		if (rdzResourceIdentifiers.length == 0) {
			throw new IllegalArgumentException("rdzResourceIdentifiers must have at least one element");
		}
		// Duplicates in the array collapse to one entry through the set.
		this.rdzResourceIdentifiers.addAll(Arrays.asList(rdzResourceIdentifiers));
		setUser(false);
	}

	public RDZMainframeAnalysisJob(final String name, final Collection<IResourceIdentifier> rdzResourceIdentifiers) {
		super(name);
		if (rdzResourceIdentifiers == null) {
			throw new IllegalArgumentException("rdzResourceIdentifiers must not be null");
		}
		if (rdzResourceIdentifiers.size() == 0) {
			throw new IllegalArgumentException("rdzResourceIdentifiers must have at least one element");
		}
		this.rdzResourceIdentifiers.addAll(rdzResourceIdentifiers);
		setUser(false);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus run(final IProgressMonitor pmonitor) {
		final SubMonitor monitor = SubMonitor.convert(pmonitor, Messages.getString(getClass(), "loadprojects.monitor.task"), //$NON-NLS-1$
				100);
		// All 100 units go to project loading; the wizard and analysis run outside this monitor,
		// on the thread below.
		final List<ProjectInfo> projects = getProjects(monitor.newChild(100));
		// The wizard runs on its own thread so this job returns at once rather than holding a job
		// worker while the dialog is open.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// only need the first resourceIdentifier for debugging
				if (L.isDebugEnabled()) {
					// Safe to take the first element: every constructor leaves at least one
					// identifier in the set.
					final IResourceIdentifier rdzResourceIdentifier = rdzResourceIdentifiers.iterator().next();
					L.debug("Start analysis for {}", rdzResourceIdentifier);
				}
				runWizard(projects);
			}
		});
		t.start();

		return Status.OK_STATUS;
	}

	/**
	 * Retrieves the project information.
	 * @param pmonitor a progress monitor
	 * @return the list of project information
	 */
	private List<ProjectInfo> getProjects(final IProgressMonitor pmonitor) {
		final IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		final List<ProjectInfo> projects = service.getProjects();
		// Marks the monitor done in one step, as the service call reports no finer progress.
		monitor.setWorkRemaining(0);
		ProjectInfo project = null;
		Iterator<ProjectInfo> iterator = projects.iterator();
		while (iterator.hasNext()) {
			project = iterator.next();
			if (project.isEclipse()) {
				// Removes Eclipse projects in place from the list the service returned, so that
				// list has to support Iterator.remove.
				iterator.remove();
			}
		}
		// Callers and the wizard get a read-only view of the filtered list.
		return Collections.unmodifiableList(projects);
	}

	/**
	 * Runs the EZAnalysis right after the wizard is disposed.
	 * @param projects list of specified project information
	 * @return Selected object from Analysis wizard
	 */
	private TreeObject<?> runWizard(final List<ProjectInfo> projects) {
		// A fresh handler per run, so its type map starts empty and holds only what this wizard's
		// analysis page produced.
		final MyTreeElementHandler treeElementHandler = getTreeElementHandler();
		final RDZMainframeAnalysisWizard rdzMainframeAnalysisWizard = new RDZMainframeAnalysisWizard(this,
				this.rdzResourceIdentifiers, projects, treeElementHandler);
		rdzMainframeAnalysisWizard.setWindowTitle(Messages.getString(RDZMainframeAnalysisJob.class, "wizard.title")); //$NON-NLS-1$
		rdzMainframeAnalysisWizard.setNeedsProgressMonitor(true);

		// Pages are added in this order, so project selection comes before analysis selection.
		final RDZSelectProjectPage rdzSelectProjectPage = new RDZSelectProjectPage("RDZ mainframe project page",
				rdzMainframeAnalysisWizard);
		rdzMainframeAnalysisWizard.addPage(rdzSelectProjectPage);

		final RDZSelectAnalysisPage rdzSelectAnalysisPage = new RDZSelectAnalysisPage("RDZ mainframe analysis page",
				rdzMainframeAnalysisWizard);
		rdzMainframeAnalysisWizard.addPage(rdzSelectAnalysisPage);

		// syncExec runs the dialog on the UI thread and makes this thread wait until that runnable
		// returns, so the selections read after it reflect the finished dialog.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				BridgeConfigurator.init();
				try {
					Shell shell = Display.getDefault().getActiveShell();
					ReportWizardDialog dialog = new ReportWizardDialog(shell, rdzMainframeAnalysisWizard);
					dialog.create();
					dialog.open();
				} catch (Exception e) {
					L.error("while running wizard", e); //$NON-NLS-1$
				} finally {
					// Paired with init in a finally so the bridge is released even when creating
					// or opening the dialog throws; such errors are only logged, and the code
					// below then sees whatever the wizard holds.
					BridgeConfigurator.release();
				}
			}

		});
		final List<ResourceData> selection = rdzMainframeAnalysisWizard.getUsedProjects();
		TreeObject<?> treeObject = null;
		// A null selection means no projects were recorded, so no analysis starts and null is
		// returned.
		if (selection != null) {
			final Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("projects", projects);
			rdzMainframeAnalysisWizard.addPage(rdzSelectAnalysisPage);

			final List<ProjectInfo> selectedProjects = new ArrayList<ProjectInfo>();
			// Matches selected resources to project info by name; each matching project is added,
			// so a repeated name in either list yields repeated entries.
			for (final ResourceData sel : selection) {
				final String name = sel.getProjectData().getProjectName();
				for (final ProjectInfo project : projects) {
					if (project.getName().equals(name)) {
						selectedProjects.add(project);
					}
				}
			}
			properties.put("selection", selectedProjects);

			// Null after a cancel, since both cancel paths in the wizard clear it.
			treeObject = rdzMainframeAnalysisWizard.getSelectedObjectForAnalisys();

			if (treeObject != null) {
				// This map was filled by getTreeElements while the dialog was open; if the
				// analysis page never asked for elements it is still null.
				final Map<ResourceData, EZObjectType> ezObjectTypeMap = treeElementHandler.ezObjectTypeMap;
				final Object content = treeObject.getContent();
				// Only analysis nodes carry an EZAnalysisType; a category or placeholder node
				// holds a String and starts nothing.
				if (content instanceof EZAnalysisType) {
					MainframeAnalysisManager.runAnalysis((EZAnalysisType) content, ezObjectTypeMap, properties);
				}
			}
		}

		return treeObject;
	}

	/**
	 * Returns a new tree element handler.
	 */
	private MyTreeElementHandler getTreeElementHandler() {
		return new MyTreeElementHandler();
	}


	private static class MyTreeElementHandler implements RDZSelectAnalysisPage.TreeElementHandler {

		/**
		 * Written by getTreeElements and read by runWizard after the dialog closes; each call
		 * replaces the previous map.
		 */
		private Map<ResourceData, EZObjectType> ezObjectTypeMap;

		@Override
		public Collection<TreeObject<?>> getTreeElements(final List<ResourceData> resourceDataList) {
			final List<TreeObject<?>> treeRootList = new ArrayList<TreeObject<?>>();
			ResourceData resourceData;
			// An empty input yields an empty tree and leaves the map from any earlier call
			// unchanged.
			if (resourceDataList.size() > 0) {
				// Only the first resource is kept, and only for the debug messages.
				resourceData = resourceDataList.get(0);
				// collect valid EZSourceProgram
				ezObjectTypeMap = MainframeAnalysisManager.createEZObjectTypes(resourceDataList);
				if (ezObjectTypeMap == null || ezObjectTypeMap.size() == 0) {
					// no valid EZSourceProgram
					L.debug("No valid EZSourceProgram for resourceData={}", resourceData); //$NON-NLS-1$
					// A single placeholder entry tells the user nothing can be analysed.
					treeRootList.add(new TreeObject<String>(Messages.getString(getClass(), "noResource.tree.entry"), false)); //$NON-NLS-1$
				} else {
					final List<EZAnalysisType> analysisTypeList = MainframeAnalysisManager.getSpecificAnalysisTypes(ezObjectTypeMap);
					if (analysisTypeList != null) {
						EZAnalysisType ezAnalysisType = null;
						final Iterator<EZAnalysisType> listAnalysisTypesIterator = analysisTypeList.iterator();
						while (listAnalysisTypesIterator.hasNext()) {
							ezAnalysisType = listAnalysisTypesIterator.next();
							final ICategory category = MainframeAnalysisManager.getCategoryName(ezAnalysisType);

							final TreeObject<EZAnalysisType> treeObject = new TreeObject<EZAnalysisType>(ezAnalysisType,
									ezAnalysisType.getIconDescriptor(), false);
							if (category != null) {
								// Category nodes are built with true as their last argument,
								// analysis nodes with false.
								TreeObject<?> categoryTreeObject = new TreeObject<String>(category.getName(), category.getImageDescriptor(), true);
								int index;
								// Looks for a root equal to this new category node and reuses it,
								// so analysis types of one category gather under a single root.
								// For example, A in category X, B with none and C in X give the
								// roots [X with A and C, B].
								if ((index = treeRootList.indexOf(categoryTreeObject)) >= 0) {
									categoryTreeObject = treeRootList.get(index);
								} else {
									treeRootList.add(categoryTreeObject);
								}
								categoryTreeObject.addChildren(treeObject);
							} else {
								treeRootList.add(treeObject);
							}
						}
					} else {
						// A null type list leaves the tree empty, with no placeholder.
						L.debug("No validEZAnalysisType for resourceData={}", resourceData); //$NON-NLS-1$
					}
				}
			}
			return treeRootList;
		}
	}
}
