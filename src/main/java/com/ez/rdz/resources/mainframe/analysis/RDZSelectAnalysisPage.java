/*
 * Builds a wizard page that loads the resources of the selected mainframe projects into a sortable
 * table and, for the rows picked there, shows a filterable tree of available analyses. Each time
 * the page becomes visible, updatePage runs a long operation that matches the selected project
 * names against the existing projects. It opens each project under a shared lock and asks every
 * resource identifier of the wizard for its resources, caching each ProjectData by name in
 * projectDataMap and recording the producing identifier of each resource in findMap. The rows are
 * then pushed to the table on the UI thread. A table selection feeds the analysis tree through the
 * wizard's TreeElementHandler, and a tree selection becomes the wizard's object for analysis.
 * findMap is shared by the comparator and the table label provider for the columns they do not
 * compute themselves.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.rdz.resources.mainframe.analysis.manager.model.CICSProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.IncludeData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.JobData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProjectData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.utils.Messages;
import com.ez.report.application.ui.wizard.AbstractWizardPage;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.workspace.gui.swt.utils.TableViewerComparator;
import com.ez.workspace.gui.swt.utils.TreeObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard page that lists the found resources and the analysis available for them.
 * 
 */
@SuppressWarnings("restriction")
public class RDZSelectAnalysisPage extends AbstractWizardPage {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n"
			+ "5737-B16\n"
			+ "\u00a9 Copyright Example Corp. 2003, 2021.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";

	/**
	 * The comparator that sorts the resource table by the selected column
	 */
	public class MyTableViewerComparator extends TableViewerComparator<ResourceData> {
		public MyTableViewerComparator(Table table) {
			super(table);
		}

		/**
		 * 
		 * @param propertyIndex The index of the column according to which the sorting will be done.
		 * @param direction The direction. Can be SWT.DOWN (descendent) or SWT.UP (ascendent)
		 * @param t1 The ResourceData object for the first Element.
		 * @param t2 ResourceData object for the second Element.
		 * @return <0 if t1 is "smaller" than t2 <br> >0 if t1 is "bigger" than t2 <br> 0 if t1 is equal to t2 <br>
		 */
		public int compare(int propertyIndex, int direction, ResourceData t1, ResourceData t2) {
			final int retVal;

			switch (propertyIndex) {
			case 0: { //DATASET_COLUMN_PROJECT
				retVal = t1.getProjectData().getProjectName().compareToIgnoreCase(t2.getProjectData().getProjectName());
				break;
			}
			case 1: { //DATASET_COLUMN_TYPE
				retVal = t1.getTypeName().compareToIgnoreCase(t2.getTypeName());
				break;
			}
			case 2: { //DATASET_COLUMN_ANCESTOR_NAME
				// A resource that is not a ProgramData, or has a null ancestor, compares as the
				// empty string, so "" against "PAYROLL" gives a negative value and such rows come
				// first in ascending order.
				String ancestor1 = "";
				String ancestor2 = "";

				if (t1 instanceof ProgramData && ((ProgramData) t1).getAncestorName() != null) {
					ancestor1 = ((ProgramData) t1).getAncestorName();
				}

				if (t2 instanceof ProgramData && ((ProgramData) t2).getAncestorName() != null) {
					ancestor2 = ((ProgramData) t2).getAncestorName();
				}

				retVal = ancestor1.compareToIgnoreCase(ancestor2);
				break;
			}
			case 3: //DATASET_COLUMN_JCL
			case 4: //DATASET_COLUMN_LOAD_MODULE
			case 5: //DATASET_COLUMN_LOAD_LIB
			{
				// These columns take their text from the IResourceIdentifier stored in findMap
				// when the resource was loaded, so both rows must have come through
				// getProjectData; this comparison is case sensitive, unlike the cases above.
				return findMap.get(t1).getColumnText(propertyIndex).compareTo(findMap.get(t2).getColumnText(propertyIndex));
			}
			default:
				retVal = 0;
			}

			// SWT.DOWN flips the sign, so a retVal of 3 becomes -3; any other direction value
			// keeps the natural order.
			return direction == SWT.DOWN ? -retVal : retVal;
		}
	}

	/**
	 * TreeElementHandler interface adds TreeObjects to viewer input
	 */
	public interface TreeElementHandler {

		/**
		 * Add elements to Analysis Tree from selected project resources
		 * 
		 * @param resourceDataList The list of all selected mainframe project resources in project explorer.
		 * @return The collection of treeObjects, based on selection.
		 */
		public Collection<TreeObject<?>> getTreeElements(List<ResourceData> resourceDataList);
	}

	/** The Logger class */
	private static final Logger L = LoggerFactory.getLogger(RDZSelectAnalysisPage.class);

	private TableViewer programTableViewer;
	private TreeViewer analysisTreeViewer;
	private Text filterText;
	/**
	 * The same widget that programTableViewer wraps; initTableColumns adds the identifier's
	 * columns to it.
	 */
	private Table programTable;

	/** The String value of the filter used in the Analysis Tree */
	private String analysisTreeViewerFilterValue;
	/**
	 * Keyed by project name and written only by handleProject; it lives as long as the page,
	 * across hide and show.
	 */
	private Map<String, ProjectData> projectDataMap = new HashMap<String, ProjectData>();
	/**
	 * Links each loaded resource to the identifier that produced it; filled inside the project
	 * lock in getProjectData and read by the comparator and the table label provider for
	 * identifier-specific columns.
	 */
	private Map<ResourceData, IResourceIdentifier> findMap = new HashMap<ResourceData, IResourceIdentifier>();
	/**
	 * Kept in a field so the column header listeners can change its sort column.
	 */
	private MyTableViewerComparator viewerComparator;
	/**
	 * Two-column strip above the table for caption and value labels; its children are disposed and
	 * rebuilt by updateComponents on every load.
	 */
	private Composite resourceComposite;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 */
	protected RDZSelectAnalysisPage(String pageName, RDZMainframeAnalysisWizard rdzMainframeAnalysisWizard) {
		super(pageName);
		setTitle(Messages.getString(RDZSelectAnalysisPage.class, "page.title"));
		setDescription(Messages.getString(RDZSelectAnalysisPage.class, "page.description"));
		setWizard(rdzMainframeAnalysisWizard);
	}

	private RDZMainframeAnalysisWizard getRDZMainframeAnalysisWizard() {
		// The cast throws ClassCastException if the page ends up in a wizard of another type.
		return (RDZMainframeAnalysisWizard) getWizard();
	}

	/**
	 * Update the page when becoming visible or reset the page when becoming not
	 * visible
	 */
	public void setVisible(final boolean visible) {
		if (visible) {
			// The page reloads on every visit. Projects already loaded come from projectDataMap
			// instead of being opened again.
			updatePage();
		} else {
			// Leaving the page clears the wizard's chosen analysis object, so a pick from an
			// earlier visit does not carry over.
			getRDZMainframeAnalysisWizard().setSelectedObjectForAnalisys(null);
		}
		super.setVisible(visible);
	}

	/**
	 * Create the composite for this wizard page.
	 */
	public void createControl(Composite parent) {
		// The page control is a fresh composite that createDialogArea fills.
		final Composite composite = new Composite(parent, SWT.NONE);
		createDialogArea(composite);
		setControl(composite);
	}

	protected void createContent(final Composite composite) {
		// Building through createControl makes the new child composite of the given one the page
		// control.
		createControl(composite);
	}

	private void updatePage() {
		// Loading runs in runOperation under the wizard's long-operation runner with a monitor of
		// 100 units, all handed to getProjectsData; widget changes go back to the UI thread
		// through syncExec.
		getRDZMainframeAnalysisWizard().runLongOperation(new PrepareReportWizard.LongOperation() {
			public void runOperation(IProgressMonitor pmonitor) throws Exception {
				try {
					final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);

					List<Listable> projectList = getRDZMainframeAnalysisWizard().getSelectedProjects(); // selected
																										// in
																										// group
					List<ProjectInfo> existing = getRDZMainframeAnalysisWizard().getExistingProjects(); // all
																										// in
																										// scope

					ProjectInfo[] projects = new ProjectInfo[projectList.size()];
					// Projects are matched by name and kept in the order of the existing list, at
					// most one slot per existing project. A selected name with no existing match
					// fills no slot, and the array is cut to the filled ones.
					int i = 0;

					for (ProjectInfo pi : existing) {
						for (Listable project : projectList) {
							if (pi.getName().equals(project.toString())) {
								projects[i++] = pi;
								break;
							}
						}
					}
					// With existing [A, B, C] and selected names [C, X], the array has length 2,
					// only C matches, i ends at 1 and the array is cut to [C].
					projects = Arrays.copyOf(projects, i);

					// Blocks until every project is read; a cancel raises CanceledException, which
					// skips the table update below.
					final List<ResourceData> resourceDataList = getProjectsData(projects, monitor.newChild(100));
					// syncExec waits for the UI thread, so the columns, labels and rows are in
					// place before runOperation returns.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							// Columns and the label strip are rebuilt first, then the rows are set
							// as the viewer input.
							updateComponents(resourceDataList);
							programTableViewer.setInput(resourceDataList);
							// select at least one program in table viewer
							if (resourceDataList.size() == 0) {
								setErrorMessage(Messages.getString(RDZSelectAnalysisPage.class,
										"page.error.dataNotFound"));
							} else {
								// With exactly one resource it is selected in code and the tree is
								// filled directly, because Table.select fires no selection event
								// and the table listener would not run.
								if (resourceDataList.size() == 1) {
									programTableViewer.getTable().select(0);
									updateAnalysisTreeWithSelection((StructuredSelection) programTableViewer
											.getSelection());
								}
								// Clears any error left from an earlier visit, such as an empty
								// result or a cancel.
								setErrorMessage(null);
								setMessage(Messages.getString(RDZSelectAnalysisPage.class, "page.description"));
							}
						}
					});
				} catch (CanceledException e) {
					// Only CanceledException is handled here; the cancel message becomes the page
					// error and the table keeps whatever input it had.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							setErrorMessage(Messages.getString(RDZSelectAnalysisPage.class,
									"page.error.operationCanceled"));

						}
					});
				}
			}

			// Lets the runner reach the wizard that owns this page.
			public Wizard getWizard() {
				return (Wizard) RDZSelectAnalysisPage.this.getWizard();
			}
		});
	}

	/**
	 * Gives each project one unit of the monitor and checks for cancel before each project, so a
	 * cancel seen here takes effect between projects.
	 */
	private List<ResourceData> getProjectsData(ProjectInfo[] projects, IProgressMonitor pmonitor) {
		// Monitor the whole task
		final SubMonitor monitor = SubMonitor.convert(pmonitor, projects.length);
		monitor.subTask(Messages.getString(RDZSelectAnalysisPage.class, "monitor.subTask.inspectProjects"));

		List<ResourceData> resourceDataList = new ArrayList<ResourceData>();
		for (ProjectInfo pi : projects) {
			if (monitor.isCanceled()) {
				// The exception leaves through updatePage, which shows the cancel message;
				// projects loaded before the cancel stay in projectDataMap.
				throw new CanceledException("Analysis canceled by user");
			}
			monitor.subTask(Messages.getString(RDZSelectAnalysisPage.class, "monitor.subTask.inspectProjectsName",
					new String[] { pi.getName() }));

			// Resources are appended project by project in the order of the projects array, so the
			// table input is grouped by project.
			resourceDataList
					.addAll(handleProject(pi, getRDZMainframeAnalysisWizard().getRdzResourceIdentifiers(),
							monitor.newChild(1)));
		}
		monitor.done();
		return resourceDataList;
	}

	/**
	 * Get the resources of a project, reusing the already loaded project data when available
	 * 
	 * @param pi
	 *            The project for which we will do the analysis
	 * @param rdzResourceIdentifiers
	 * @param pmonitor
	 */
	private List<ResourceData> handleProject(ProjectInfo pi,
			Collection<IResourceIdentifier> rdzResourceIdentifiers, IProgressMonitor pmonitor) {
		// Monitor the whole task
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);

		List<ResourceData> resourceDataList = null;
		final ProjectData projectData;
		// projectDataMap caches the loaded ProjectData per project name for as long as the page
		// lives. Reopening the page skips the database. A null result is cached as well, so a
		// project that failed once stays empty without being retried.
		if (projectDataMap.containsKey(pi.getName())) {
			projectData = projectDataMap.get(pi.getName());
		} else {
			// The whole sub-monitor goes to the database load; a cache hit uses none of it before
			// done().
			projectData = getProjectData(pi, rdzResourceIdentifiers, monitor.newChild(100));
			projectDataMap.put(pi.getName(), projectData);
		}

		// A null projectData comes from a load that failed before its runnable ran and yields an
		// empty list, never null, so getProjectsData can call addAll directly.
		if (projectData != null) {
			resourceDataList = projectData.getResourceDataList();
		}
		monitor.done();
		return (resourceDataList != null ? resourceDataList : new ArrayList<ResourceData>());
	}

	/**
	 * Opens the project by name through the IMFConnectionService and runs the loader under a
	 * shared lock; the one-slot array lets the anonymous runnable hand its ProjectData back to
	 * this method.
	 */
	private ProjectData getProjectData(final ProjectInfo pi,
			final Collection<IResourceIdentifier> rdzResourceIdentifiers, IProgressMonitor pmonitor) {
		final String prjName = pi.getName();
		L.debug("will open project {}", prjName);
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(prjName, null);
		final ProjectData[] projectData = new ProjectData[1];
		try {
			ph.executeWithLock(ph, new IMFRunnable() {

				public void run(EZSourceConnection conn, IProgressMonitor monitor) {
					// The ProjectData is created only when the runnable runs; if executeWithLock
					// fails before that, projectData[0] stays null and handleProject caches null.
					projectData[0] = new ProjectData(prjName, pi);
					for (IResourceIdentifier rdzResourceIdentifier: rdzResourceIdentifiers) {
						List<ResourceData> resourceDataList = rdzResourceIdentifier.getIdentifierData(conn);
						for (ResourceData resourceData : resourceDataList) {
							projectData[0].addResource(resourceData);
							// findMap is page state written here on the worker thread and read
							// later on the UI thread by the comparator and label provider.
							findMap.put(resourceData, rdzResourceIdentifier);
						}
					}
				}
			}, LockType.Shared, pmonitor);

		} catch (InterruptedException e) {
			// Both failures are only logged; the method still returns whatever projectData[0]
			// holds, which may hold only the resources added before the failure.
			L.error("InterruptedException for project {}", prjName, e);
		} catch (ExecutionException e) {
			L.error("ExecutionException for project {}", prjName, e);
		}
		return projectData[0];

	}

	/**
	 * Hides the parent while it is rebuilt: old children are disposed, a one-column grid with
	 * 35-pixel side margins is set, draw fills it, and the parent is given 800 by 500 and then
	 * packed to its preferred size before being shown again.
	 */
	protected Control createDialogArea(Composite parent) {
		parent.setVisible(false);
		for (Widget w : parent.getChildren()) {
			w.dispose();
		}
		parent.setLayout(new GridLayout(1, true));
		Composite composite = new Composite(parent, SWT.NONE);
		parent.setSize(800, 500);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 35;
		gridLayout.marginTop = 15;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		draw(composite);

		parent.pack();
		parent.setVisible(true);
		return composite;
	}

	/**
	 * Lays out a label strip on top, then a horizontal sash with the resource table on the left
	 * and the analysis tree with its filter field on the right.
	 */
	private void draw(Composite parentComposite) {
		Composite composite;
		Group group;
		GridData gridData;
		GridLayout gridLayout;

		// resource labels section
		{
			composite = new Composite(parentComposite, SWT.NONE);
			gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginTop = 0;
			composite.setLayout(gridLayout);

			resourceComposite = new Composite(composite, SWT.NONE);
			gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginTop = 0;
			resourceComposite.setLayout(gridLayout);
		}

		SashForm sashForm = new SashForm(parentComposite, SWT.HORIZONTAL);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		sashForm.setVisible(true);

		// find section
		{
			composite = new Composite(sashForm, SWT.NONE);
			gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.marginRight = 15;
			composite.setLayout(gridLayout);

			group = new Group(composite, SWT.CENTER);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			gridLayout = new GridLayout();
			gridLayout.marginWidth = 10;
			gridLayout.marginHeight = 10;
			group.setLayout(gridLayout);
			group.setText(Messages.getString(RDZSelectAnalysisPage.class, "group.text.resourcesFound"));

			programTable = new Table(group, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			programTable.setLayoutData(gridData);
			initProgramTable(programTable);
		}

		// resource analysis section
		{
			composite = new Composite(sashForm, SWT.NONE);
			gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.marginLeft = 15;
			composite.setLayout(gridLayout);

			group = new Group(composite, SWT.CENTER);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			gridLayout = new GridLayout();
			gridLayout.marginWidth = 10;
			gridLayout.marginHeight = 10;
			group.setLayout(gridLayout);
			group.setText(Messages.getString(RDZSelectAnalysisPage.class, "group.text.availableAnalysis"));

			// SWT.VIRTUAL lets the tree create its items as they come into view.
			Tree analysisTree = new Tree(group, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.VIRTUAL);

			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			analysisTree.setLayoutData(gridData);

			initAnalysisTree(analysisTree);

			// filter group contains filterText description text
			Composite filterComposite = new Composite(group, SWT.NONE);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			filterComposite.setLayoutData(gridData);

			gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			filterComposite.setLayout(gridLayout);

			Label label = new Label(filterComposite, SWT.NONE);
			label.setText(Messages.getString(RDZSelectAnalysisPage.class, "label.text.filterName"));

			filterText = new Text(filterComposite, SWT.BORDER);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			filterText.setLayoutData(gridData);
		}

		// Equal weights give each side half the sash width.
		sashForm.setWeights(new int[] { 50, 50 });
		// Listeners are attached last because they use both viewers and the filter field created
		// above.
		addListeners();
	}

	/**
	 * Creates the two fixed columns, project and type, which match index 0 and 1 of the comparator
	 * and label provider; further columns come from the identifier in initTableColumns.
	 */
	private void initProgramTable(Table programTable) {
		programTable.setHeaderVisible(true);
		TableColumn column = new TableColumn(programTable, SWT.LEFT);
		column.setText(Messages
				.getString(RDZSelectAnalysisPage.class, "table.column.name.availableAnalysis.projectName"));
		column.setWidth(100);
		column.setResizable(true);

		column = new TableColumn(programTable, SWT.RIGHT);
		column.setText(Messages.getString(RDZSelectAnalysisPage.class, "table.column.name.availableAnalysis.type"));
		column.setWidth(100);
		column.setAlignment(SWT.LEFT);

		programTableViewer = new TableViewer(programTable);
		generateProgramTableViewerProviders(programTableViewer);
	}

	private void initTableColumns(List<ResourceData> list, Table programTable) {
		// The flag is true for exactly one resource, or for none while more than one identifier is
		// configured, and the identifier receives its negation.
		boolean multipleResults = list.size() == 1
				|| (list.size() == 0
						&& getRDZMainframeAnalysisWizard().getRdzResourceIdentifiers().size() > 1);
		// Only the first configured identifier adds columns and chooses their display order; an
		// empty identifier collection makes next() throw NoSuchElementException.
		IResourceIdentifier mainIdent = getRDZMainframeAnalysisWizard()
				.getRdzResourceIdentifiers().iterator().next();
		int[] columnOrder = mainIdent.addTableColumns(programTable, !multipleResults);
		programTable.setColumnOrder(columnOrder);
	}

	private void updateComponents(List<ResourceData> list) {
		
		// The table starts with the two columns from initProgramTable, so more than two means
		// identifier columns were already added and this step is skipped.
		TableColumn [] columns = programTableViewer.getTable().getColumns();
		if (columns.length <=2) {
			initTableColumns(list, programTable);
		}
		Collection<IResourceIdentifier> rdzResourceIdentifiers = getRDZMainframeAnalysisWizard()
				.getRdzResourceIdentifiers();
		// One resource, or none with a single identifier, gives false and shows the identifier's
		// labelled fields; two or more resources give true and leave the strip empty.
		final boolean multipleResults = list.size() > 1
				|| (list.size() == 0 && rdzResourceIdentifiers.size() > 1);
		// Old labels are disposed on every update so the strip never shows values from an earlier
		// load.
		for (Control child: resourceComposite.getChildren()) {
			child.dispose();		
		}
		if (! multipleResults) {
			IResourceIdentifier first = rdzResourceIdentifiers.iterator().next();
			List<Pair<String, String>> reqLables = first.getLabledFields();
			Label label;
			// Each pair becomes two labels side by side: the second value is a message key for the
			// caption and the first is the text shown beside it.
			for (Pair<String, String> reqLable : reqLables) {
				label = new Label(resourceComposite, SWT.NONE);
				label.setText(Messages.getString(RDZSelectAnalysisPage.class, reqLable
						.getSecond()));
				label = new Label(resourceComposite, SWT.NONE);
				label.setText(reqLable.getFirst());
			}
		}

		// The grandparent is laid out first so the strip's new size is reflected around the table,
		// then the strip itself.
		resourceComposite.getParent().getParent().layout();
		resourceComposite.layout();
	}

	/**
	 * Generate the content provider, the comparator and the label provider for the
	 * <code>tableViewer</code> according to the data
	 * 
	 * @param tableViewer
	 */
	private void generateProgramTableViewerProviders(TableViewer tableViewer) {
		// getElements turns the List input into an array; any other input gives null.
		tableViewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof List<?>) {
					return ((List<?>) inputElement).toArray();
				} else {
					return null;
				}
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}
		});

		viewerComparator = new MyTableViewerComparator(tableViewer.getTable());
		tableViewer.setComparator(viewerComparator);

		tableViewer.setLabelProvider(new ITableLabelProvider() {
			private Map<ImageDescriptor, Image> imageDescriptorToImage = new HashMap<ImageDescriptor, Image>();
			// Holds the last CICS program labelled in column 2, and CICSProgramData uses it to
			// derive the next display name, so that text depends on the order in which the viewer
			// asks for labels.
			Object prevElement = null;

			public String getColumnText(Object element, int columnIndex) {
				switch (columnIndex) {
				case 0: { // DATASET_COLUMN_PROJECT
					return ((ResourceData) element).getProjectData().getProjectName();
				}
				case 1: { // DATASET_COLUMN_TYPE
					return ((ResourceData) element).getTypeName();
				}
				case 2: { // DATASET_COLUMN_ANCESTOR_NAME
					if (element instanceof CICSProgramData) {
						String name = ((CICSProgramData) element).getDisplayName(prevElement);
						prevElement = element;
						return name;
					} else if (element instanceof ProgramData) {
						return ((ProgramData) element).getAncestorName();
					} else {
						// Resources that are not programs take column 2 from the identifier
						// recorded in findMap.
						return findMap.get(element).getColumnText(columnIndex);
					}
				}
				case 3: { // DATASET_COLUMN_JCL
					if (element instanceof CICSProgramData) {
						return ((CICSProgramData) element).getPath();
					}
					if (element instanceof ProgramData || element instanceof JobData
							|| element instanceof IncludeData) {
						return ((ResourceData) element).getName();
					}
					//fall through: other resources take the text from their resource identifier
				}
				case 4: //DATASET_COLUMN_LOAD_MODULE
				case 5: //DATASET_COLUMN_LOAD_LIB
				{
					return findMap.get(element).getColumnText(columnIndex);
				}
				default:
					return null;
				}
			}

			// Only column 0 shows an image, built from the descriptor of the resource's project.
			public Image getColumnImage(Object element, int columnIndex) {
				ImageDescriptor imageDescriptor = ((ResourceData) element).getProjectData().getProjectInfo()
						.getDescriptor();
				Image image = null;
				if (columnIndex == 0) {
					image = imageDescriptorToImage(imageDescriptor);
				}
				return image;
			}

			// Each descriptor becomes one Image that is reused for every row of that project until
			// dispose frees it.
			private Image imageDescriptorToImage(ImageDescriptor imageDescriptor) {
				Image image = imageDescriptorToImage.get(imageDescriptor);
				if (image == null) {
					image = new Image(Display.getDefault(), imageDescriptor.getImageData());
					imageDescriptorToImage.put(imageDescriptor, image);
				}
				return image;
			}

			public void removeListener(ILabelProviderListener listener) {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
				// Images already disposed elsewhere are skipped so dispose is not called on them
				// again.
				for (Iterator<Image> i = imageDescriptorToImage.values().iterator(); i.hasNext();) {
					Image image = i.next();
					if (!image.isDisposed()) {
						image.dispose();
					}
				}
			}

			public void addListener(ILabelProviderListener listener) {
			}
		});
	}

	private void initAnalysisTree(Tree analysisTree) {
		analysisTreeViewer = new TreeViewer(analysisTree);
		generateProgramTreeViewerProviders(analysisTreeViewer);
	}

	private void generateProgramTreeViewerProviders(TreeViewer analysisTreeViewer) {
		analysisTreeViewer.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}

			// An element is expandable only if it already holds at least one child.
			public boolean hasChildren(Object element) {
				if (((TreeObject<?>) element).getChildren().size() > 0) {
					return true;
				} else {
					return false;
				}
			}

			public Object getParent(Object element) {
				return ((TreeObject<?>) element).getParent();
			}

			// Roots come from the wizard's TreeElementHandler, which turns the selected
			// ResourceData list into TreeObjects; the input must be that List, as set by
			// updateAnalysisTreeWithSelection.
			public Object[] getElements(Object inputElement) {
				Collection<TreeObject<?>> result = null;
				TreeElementHandler handler = getRDZMainframeAnalysisWizard().getTreeElementHandler();
				result = handler.getTreeElements((List<ResourceData>) inputElement);
				return result.toArray();
			}

			public Object[] getChildren(Object element) {
				return ((TreeObject<?>) element).getChildren().toArray();
			}
		});

		analysisTreeViewer.setLabelProvider(new ILabelProvider() {
			// One image per descriptor, reused on every label request and disposed in dispose().
			private final ResourceManager resourceManager = new LocalResourceManager(JFaceResources.getResources());

			public void removeListener(ILabelProviderListener listener) {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
				resourceManager.dispose();
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public String getText(Object element) {
				return element.toString();
			}

			public Image getImage(Object element) {
				ImageDescriptor imageDescriptor = ((TreeObject<?>) element).getImageDescriptor();
				// Elements without a descriptor get no image.
				return imageDescriptor != null ? resourceManager.create(imageDescriptor) : null;
			}
		});

		// ViewerSorter orders siblings by their label text.
		analysisTreeViewer.setSorter(new ViewerSorter());
		analysisTreeViewer.setFilters(new ViewerFilter[] { new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				final boolean retVal;
				if (element instanceof TreeObject<?>) {
					// Each TreeObject decides whether it matches the typed text; the value is null
					// until the first key is released in filterText.
					retVal = ((TreeObject<?>) element).testFilter(analysisTreeViewerFilterValue, true);
				} else {
					retVal = false;
					L.debug("element must be a {}", TreeObject.class.getSimpleName());
				}
				return retVal;
			}
		} });
	}

	/**
	 * The page reports itself complete in every state, so it never holds back the wizard's
	 * buttons.
	 */
	public boolean isPageComplete() {
		return true;
	}

	/**
	 * Update the content of the analysisTreeViewer with the analysis corresponding
	 * to the selected resources.
	 * 
	 * @param selection
	 *            The reference to the selected object in the programTableViewer
	 */

	private void updateAnalysisTreeWithSelection(StructuredSelection selection) {

		// The same selected list becomes the wizard's projects in use and the tree input;
		// expanding to level 2 shows the roots with their direct children.
		List<ResourceData> list = selection.toList();
		getRDZMainframeAnalysisWizard().setUsedProjects(list);
		analysisTreeViewer.setInput(list);
		analysisTreeViewer.expandToLevel(2);
	}

	/**
	 * Add all the listeners to their corresponding SWT controls
	 */
	private void addListeners() {
		/*
		 * programTable: a selection change updates the analysis tree
		 */
		programTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			// Any selection change, an empty one included, rebuilds the tree.
			public void selectionChanged(SelectionChangedEvent event) {
				Object selection = event.getSelection();
				if (selection instanceof StructuredSelection) {
					updateAnalysisTreeWithSelection((StructuredSelection) selection);
				} else
					throw new IllegalStateException("The selection from Table must be a StructuredSelection");
			}
		});
		// Clicking a header makes that column the sort column and refreshes the viewer so the
		// comparator reorders the rows; the loop covers the columns present when this runs.
		for (int i = 0; i < programTableViewer.getTable().getColumns().length; i++) {
			final int columnIndex = i;
			programTableViewer.getTable().getColumns()[i].addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					viewerComparator.setColumn(columnIndex);
					programTableViewer.refresh();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}

		/** analysisTreeViewer */
		analysisTreeViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				Object selection = event.getSelection();
				if (selection instanceof StructuredSelection) {
					Object selectedObject = ((StructuredSelection) selection).getFirstElement();
					if (selectedObject instanceof TreeObject<?>) {
						// The node is expanded one level before its own double-click action runs.
						analysisTreeViewer.expandToLevel(selectedObject, 1);
						((TreeObject<?>) selectedObject).doubleClickActionHandler();
					} else
						throw new IllegalStateException("The selection from Table must be a TreeObject");
				} else
					throw new IllegalStateException("The selection from Table must be a StructuredSelection");
			}
		});

		analysisTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				Object selection = event.getSelection();
				if (selection instanceof StructuredSelection) {
					Object selectedObject = ((StructuredSelection) selection).getFirstElement();
					if (selectedObject instanceof TreeObject<?>) {
						// The node is stored as the wizard's object for analysis and the buttons
						// are updated so the wizard can re-evaluate which ones are enabled.
						getRDZMainframeAnalysisWizard().setSelectedObjectForAnalisys((TreeObject<?>) selectedObject);
						getRDZMainframeAnalysisWizard().getContainer().updateButtons();
					} else
						L.debug("The selection from Table must be a TreeObject");
				} else
					L.debug("The selection from Table must be a StructuredSelection");
			}
		});

		/** filterText */
		filterText.addListener(SWT.KeyUp, new Listener() {
			// Filtering runs on each key release: the text is stored for the ViewerFilter, the
			// tree is refreshed and expanded back to two levels.
			public void handleEvent(Event event) {
				analysisTreeViewerFilterValue = filterText.getText();
				analysisTreeViewer.refresh();
				analysisTreeViewer.expandToLevel(2);
			}
		});
	}

}
