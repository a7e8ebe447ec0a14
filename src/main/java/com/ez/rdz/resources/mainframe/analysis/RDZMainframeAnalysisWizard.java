/*
 * Wizard model shared by the project and analysis pages: it carries the job, the resource
 * identifiers, the project list and the tree handler, and keeps the analysis node the user picked.
 * Finishing is possible only once a node that is not a group is picked, and both cancel paths
 * clear that node so the job starts nothing. The selected project names are written to a file data
 * store as a Collection.toString string and read back by stripping the brackets and splitting on
 * ", ".
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.workspace.gui.swt.utils.TreeObject;
import com.ez.workspace.utils.FileDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public class RDZMainframeAnalysisWizard extends PrepareReportWizard {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + "© Copyright IBM Corp. 2003, 2017.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Path of the properties file, relative to wherever FileDataStore keeps its stores.
	 */
	protected final static String FILE_DATA_STORE_PATH = "rdz" //$NON-NLS-1$ 
			+ File.separator + "rdzMainframeAnalysis.properties"; //$NON-NLS-1$
	protected final static String DATA_STORE_PROJECTS_PROPERTY = "rdzPrograms"; //$NON-NLS-1$
	protected final static String DATA_STORE_PROJECT_SELECTION_PREFIX = "rdzProjectSelection"; //$NON-NLS-1$
	public static final String SELECTED_APPLICATIONS_FOR_RDZ = "selected applications for rdz";
	public static final String AVAILABLE_APPLICATIONS_FOR_RDZ = "available applications for rdz";
	public static final String SELECTED_USED_FOR_RDZ = "selected projects for rdz";

	private RDZMainframeAnalysisJob rdzMainframeAnalysisJob;
	/**
	 * The job's own identifier set; the getter below hands out a read-only view of it.
	 */
	private Collection<IResourceIdentifier> rdzResourceIdentifiers;
	private RDZSelectAnalysisPage.TreeElementHandler treeElementHandler;
	private TreeObject<?> selectedObjectForAnalisys;

	// provides mainframe project info
	private List<ProjectInfo> existingProjects;

	public RDZMainframeAnalysisWizard(final RDZMainframeAnalysisJob rdzMainframeAnalysisJob, final Collection<IResourceIdentifier> rdzResourceIdentifiers,
			final List<ProjectInfo> existingProjects, final RDZSelectAnalysisPage.TreeElementHandler treeElementHandler) {
		this.rdzMainframeAnalysisJob = rdzMainframeAnalysisJob;
		this.rdzResourceIdentifiers = rdzResourceIdentifiers;
		this.existingProjects = existingProjects;
		this.treeElementHandler = treeElementHandler;
	}

	public RDZMainframeAnalysisJob getRdzMainframeAnalysisJob() {
		return rdzMainframeAnalysisJob;
	}

	@Override
	public boolean performCancel() {
		// Clearing the node makes the job skip the analysis after the dialog closes.
		setSelectedObjectForAnalisys(null);
		return true;
	}

	public Collection<IResourceIdentifier> getRdzResourceIdentifiers() {
		// A view, not a copy, so it follows any later change to the job's set.
		return Collections.unmodifiableCollection(rdzResourceIdentifiers);
	}

	public List<ProjectInfo> getExistingProjects() {
		return Collections.unmodifiableList(existingProjects);
	}

	public List<ResourceData> getUsedProjects() {
		// Reads the value the pages stored under this key in the inherited wizard storage; the job
		// treats a null result as nothing chosen.
		return getList(RDZMainframeAnalysisWizard.SELECTED_USED_FOR_RDZ);
	}

	public void setUsedProjects(final List<ResourceData> list) {
		set(RDZMainframeAnalysisWizard.SELECTED_USED_FOR_RDZ, list);
	}

	public List<Listable> getSelectedProjects() {
		return getList(RDZMainframeAnalysisWizard.SELECTED_APPLICATIONS_FOR_RDZ);
	}

	public void setSelectedProjects(final List<Listable> list) {
		set(RDZMainframeAnalysisWizard.SELECTED_APPLICATIONS_FOR_RDZ, list);
		// Every change of selection is saved to disk at once.
		updateFileDataStore();
	}

	public void updateFileDataStore() {
		final List<Listable> list = getList(RDZMainframeAnalysisWizard.SELECTED_APPLICATIONS_FOR_RDZ);
		// A HashSet drops duplicate names but not their order, so the saved string may list names
		// in any order.
		final Collection<String> collection = new HashSet<String>();
		// With no list stored, nothing is written and the saved selection stays as it was.
		if (list != null) {
			for (final Listable l : list) {
				collection.add(l.toString());
			}
			setSelectedProjectsFromDataStore(collection);
		}
	}

	@Override
	public boolean cancelPressed() {
		// Cleared here as well as in performCancel, so cancelling by either route leaves the job
		// with no analysis to run.
		selectedObjectForAnalisys = null;
		return super.cancelPressed();
	}

	@Override
	public boolean canFinish() {
		// Group (category) nodes cannot be analysed, so only a picked leaf enables Finish.
		if (selectedObjectForAnalisys != null && !selectedObjectForAnalisys.isGroup()) {
			return true;
		}
		return false;
	}

	public Collection<String> getSelectedProjectsFromDataStore() {
		Collection<String> projectsCollection = new ArrayList<String>();
		final FileDataStore dataStore = FileDataStore.getDataStore(RDZMainframeAnalysisWizard.FILE_DATA_STORE_PATH);
		final Properties properties = dataStore.getProperties(DATA_STORE_PROJECT_SELECTION_PREFIX);
		String projectsString = properties.getProperty(DATA_STORE_PROJECTS_PROPERTY);
		// A missing property, as on first use, gives an empty collection.
		if (projectsString != null) {
			// The value was written as Collection.toString. For example, "[A, B]" becomes "A, B"
			// and then {"A", "B"}. Spaces and commas inside names are kept (a name that holds ", "
			// is still split there), and a stored "[]" yields no entry.
			projectsString = projectsString.replaceAll("^\\[|\\]$", ""); // remove the enclosing '[' and ']'
			final String[] projects = projectsString.isEmpty() ? new String[0] : projectsString.split(", ");
			for (final String project : projects) {
				projectsCollection.add(project);
			}
			return projectsCollection;
		}
		return projectsCollection;
	}

	/*
	 * Saves the selected projects to the data store.
	 */
	private void setSelectedProjectsFromDataStore(final Collection<?> selectedProjectCollection) {
		final FileDataStore dataStore = FileDataStore.getDataStore(RDZMainframeAnalysisWizard.FILE_DATA_STORE_PATH);
		// For example, names A and B are saved as "[A, B]", which the reader above turns back into
		// A and B.
		final String selectedProjectString = selectedProjectCollection.toString();
		final Properties properties = new Properties();
		// A new Properties holding only this key is passed in under the selection prefix.
		properties.setProperty(DATA_STORE_PROJECTS_PROPERTY, selectedProjectString);
		dataStore.setProperties(properties, DATA_STORE_PROJECT_SELECTION_PREFIX);
	}

	public RDZSelectAnalysisPage.TreeElementHandler getTreeElementHandler() {
		return treeElementHandler;
	}

	public void setSelectedObjectForAnalisys(final TreeObject<?> selectedObject) {
		selectedObjectForAnalisys = selectedObject;
	}

	public TreeObject<?> getSelectedObjectForAnalisys() {
		return selectedObjectForAnalisys;
	}
}
