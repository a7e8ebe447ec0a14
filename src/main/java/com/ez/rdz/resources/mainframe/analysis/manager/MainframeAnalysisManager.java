package com.ez.rdz.resources.mainframe.analysis.manager;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.LogUtil;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.protection.Registry;
import com.ez.rdz.Activator;
import com.ez.rdz.preferences.PreferenceUtils;
import com.ez.rdz.resources.mainframe.analysis.manager.model.DataSetData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.IncludeData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.JobData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.SQLTableData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.TransactionData;
import com.ez.rdz.utils.Messages;
import com.ez.workspace.analysis.EZAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.EZInputFilter;
import com.ez.workspace.analysis.category.ICategory;
import com.ez.workspace.model.CategoryManager;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceDatasetIDSg;
import com.ez.workspace.model.segments.EZSourceIncludeIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProgramTypeIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceSQLTableIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainframeAnalysisManager {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	/** The logger. */
	private static final Logger L = LoggerFactory.getLogger(MainframeAnalysisManager.class);

	/**
	 * Creates the EZ object types for the given resource data list provided as a parameter
	 * @param resourceDataList the list of resource data for which object types must be created
	 * @return a map containing pairs of resource data - ez object type 
	 */
	public static Map<ResourceData, EZObjectType> createEZObjectTypes(List<ResourceData> resourceDataList) {

		// A null list is rejected. An empty list is only logged and yields an empty map.
		if (resourceDataList == null) {
			throw new IllegalArgumentException("the resourceDataList should not be null");
		}
		
		if (resourceDataList.size() == 0) {
			L.debug("no ResourceData provided");
		}
		
		// The map is keyed by ResourceData, so entries that are equal per equals collapse into one
		// and the last created type wins.
		Map<ResourceData, EZObjectType> ezObjectTypeMap = new HashMap<ResourceData, EZObjectType>();
		
		for (ResourceData resourceData : resourceDataList) {
			ezObjectTypeMap.put(resourceData, createEZObjectType(resourceData));
		}
		
		return ezObjectTypeMap;
	}
	
	/**
	 * Crates ez object types based ResourceData
	 * @param resourceData the resource data
	 * @return the ez object type based on resourceData
	 */
	public static EZObjectType createEZObjectType(ResourceData resourceData) {
		
		EZObjectType objectType = null;
		
		if (resourceData == null) {
			throw new IllegalArgumentException("the resourceData should not be null");
		}
		
		if (resourceData instanceof ProgramData) {

			objectType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(
					Integer.valueOf(resourceData.getTypeID()));
		
		} else if (resourceData instanceof JobData) {

			objectType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(
					Integer.valueOf(resourceData.getTypeID()), "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
		
		} else if (resourceData instanceof IncludeData) {

			objectType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(
					Integer.valueOf(resourceData.getTypeID()), "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
			
		} else if (resourceData instanceof DataSetData) {

			objectType = new EZSourceDataset();
			// Only the exact string "1" marks a library. Null or any other value gives FALSE.
			objectType.addProperty("holds the load modules of the program to be executed in the JCL", 
					("1".equals(((DataSetData)resourceData).getIsLib())) ? Boolean.TRUE : Boolean.FALSE);
				
		} else if (resourceData instanceof TransactionData) {

			// A fixed type id is used here instead of the resource's own type id. The name is then
			// set explicitly because nothing else supplies it.
			objectType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(
					Integer.valueOf(14), 
							"EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
			objectType.setName(resourceData.getName());
			
		} else if (resourceData instanceof SQLTableData) {
			
			// Same pattern as transactions: a fixed type id is passed, then the resource name is
			// set.
			objectType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(
					Integer.valueOf(1), 
							"EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
			objectType.setName(resourceData.getName());
			
		} else {
			// An unsupported subclass fails here, before any entity id is built.
			throw new IllegalStateException("unsupported type");
		}
		
		// Only a generator call can leave this null. In that case no entity id is set and null is
		// returned to the caller.
		if (objectType != null) {
			EZEntityID entID = new EZEntityID();

			//all object types have a project sg
			EZSourceProjectIDSg projSG = createPrjSegment(resourceData);
			entID.addSegment(projSG);

			//add sgs specific to each object type
			Set<EZSegment> segments = null;

			if (resourceData instanceof ProgramData) {

				segments = createPrgSegments((ProgramData)resourceData);
			} else if (resourceData instanceof JobData) {

				segments = createJobSegments((JobData)resourceData);

			} else if (resourceData instanceof IncludeData) {

				// The include path takes the object type because createIncludeSegments also stores
				// the include segment as a property on it.
				segments = createIncludeSegments((IncludeData)resourceData, objectType);
				
			} else if (resourceData instanceof DataSetData) {

				segments = createDataSetSegments((DataSetData)resourceData);
				
			} else if (resourceData instanceof TransactionData) {

				segments = createTransactionSegments((TransactionData)resourceData);
				
			} else if (resourceData instanceof SQLTableData) {
				
				segments = createTableSegments((SQLTableData)resourceData);
			}

			// segments is non-null only because this chain covers the same subclasses as the one
			// above. A type added there but not here causes a NullPointerException.
			for (EZSegment segment : segments) {
				entID.addSegment(segment);
			}

			objectType.setEntID(entID);		
		} else {
			L.debug(">>>>>>EZObject type for id: {} could not be provided.", resourceData.getId());
		}

		return objectType;

	}
	
	/**
	 * Check and returns all specific analysis types for the projects owning the given resources
	 * 
	 * @param ezObjectTypeMap the map of resource data and their ez object types
	 * 
	 * @return the list of specific analysis types available for the resources sent as parameter
	 */
	public static List<EZAnalysisType> getSpecificAnalysisTypes(Map<ResourceData, EZObjectType> ezObjectTypeMap) {
		
		List<EZAnalysisType> analysisTypeList = new ArrayList<EZAnalysisType>();
		
		// Candidates are gathered from every object type. Each one is then kept only if it accepts
		// the whole resource set.
		Set<EZAnalysisType> specificAnalysisTypes = getSpecificAnalysisTypes(ezObjectTypeMap.values());
		
		for (EZAnalysisType analysisType : specificAnalysisTypes) {
			// checkAnalysis rebuilds object types from the resource data rather than reusing the
			// map's values.
			if (checkAnalysis(analysisType, ezObjectTypeMap.keySet())) {
				analysisTypeList.add(analysisType);
			}
		}
		
		return analysisTypeList;
	}
	
	
	/**
	 * Returns all specific analysis types defined on the model for the projects
	 * owning the given resources
	 * @param eZObjectTypeCollection the list of EZ object types
	 * @return the set of specific analysis types
	 */
	private static Set<EZAnalysisType> getSpecificAnalysisTypes(
			Collection<EZObjectType> eZObjectTypeCollection) {

		EZWorkspace wk = EZWorkspace.getInstance();
		Set<EZAnalysisType> ezAnalysisTypes = new HashSet<EZAnalysisType>();

		for (EZObjectType ezObjectType : eZObjectTypeCollection) {
			ezAnalysisTypes.addAll(wk.getSpecificAnalysisType(ezObjectType));
		}

		return ezAnalysisTypes;
	}

	/**
	 * Run the given analysis
	 * @param ezAnalysisType
	 * @param resourceData
	 * @param ezObjectType
	 * @param aditionalContextValues additional context values as provided from the Launch button
	 */
	public static void runAnalysis(final EZAnalysisType ezAnalysisType, final ResourceData resourceData, 
			final EZObjectType ezObjectType, final Map<String, Object> aditionalContextValues) {
		
		// This is an anonymous HashMap subclass holding exactly one entry. It declares
		// serialVersionUID because HashMap is Serializable.
		runAnalysis(ezAnalysisType, new HashMap<ResourceData, EZObjectType>() {
			private static final long serialVersionUID = 563190720581285684L;
			{
				put(resourceData, ezObjectType);
			}
		},
		aditionalContextValues);
	}

	/**
	 * Run the given analysis
	 * @param ezAnalysisType
	 * @param ezObjectTypeMap
	 * @param aditionalContextValues additional context values as provided from the Launch button
	 */
	public static void runAnalysis(final EZAnalysisType ezAnalysisType, final Map<ResourceData, EZObjectType> ezObjectTypeMap,
			final Map<String, Object> aditionalContextValues) {

        IWorkbench wb = PlatformUI.getWorkbench();
        IWorkbenchWindow[] wnds = wb.getWorkbenchWindows();
        
		// try to check if we are in workspace perspective window and if yes
		//switch to analysis perspective
        if (wnds != null && wnds.length > 0) {
        	
        	// This runs on the caller's thread before the job is scheduled. A prompt blocks here
        	// until the user answers.
        	switchPerspective(wnds);
        	
        	// The analysis is built and executed in a background job, off the UI thread. The
        	// returned status is OK whatever the analysis produced.
        	new Job(Messages.getString(MainframeAnalysisManager.class, "configuringanalysis.jobname")) {
        		
        		@Override
        		protected IStatus run(IProgressMonitor monitor) {
        			//create the EZ Analysis instance
        			EZAnalysis analysis = createAnalysis(ezAnalysisType, ezObjectTypeMap, aditionalContextValues);

        			//execute the analysis
        			analysis.execute();

        			return Status.OK_STATUS;
        		}
        		
        	}.schedule();
        }
	}

	private static void switchPerspective(final IWorkbenchWindow[] wnds) {
		
        // Only the first workbench window is considered.
        final IWorkbenchWindow win = wnds[0];

		IWorkbenchPage page = win.getActivePage();
		
        IPerspectiveDescriptor perspective = page.getPerspective();
        
        final String perspectiveId = perspective.getId();
        final String analysisBrowserName = Messages.getString(MainframeAnalysisManager.class, "mainframe.projects.analysis.perspective.name");
		// "prompt" asks the user and "always" switches without asking. Any other value never
		// switches.
		String switchPerspectiveProp = PreferenceUtils.getPreferenceStore().getString("switch_to_ezsource_analysis_browser");
		
		// No prompt is shown when the analysis perspective is already active.
		if ("prompt".equals(switchPerspectiveProp) && !perspectiveId.equals("com.ez.analysisbrowser.perspectives.ViewerPerspective")) {
	        Display.getDefault().syncExec(new Runnable() {
	            public void run() {

	        		String title = Messages.getString(MainframeAnalysisManager.class, "dialog.title", new String[] { analysisBrowserName });
	        		String message = Messages.getString(MainframeAnalysisManager.class, "dialog.message", new String[] { analysisBrowserName });
	        		String toggleMessage = Messages.getString(MainframeAnalysisManager.class, 
	        				"dialog.remember.choose", new String[] { analysisBrowserName });

					// When the toggle is checked, the dialog stores the answer under this same key
					// ("always" for yes, "never" for no). Later runs then skip the prompt.
					MessageDialogWithToggle messageDialog = MessageDialogWithToggle.openYesNoQuestion(
							Display.getDefault().getActiveShell(), title,
							message, toggleMessage, false, PreferenceUtils.getPreferenceStore(), 
							"switch_to_ezsource_analysis_browser");
					
					int returnCode = messageDialog.getReturnCode();

					if (returnCode == IDialogConstants.YES_ID) {

						switchPerspective(win, analysisBrowserName, "com.ez.analysisbrowser.perspectives.ViewerPerspective");
					}
					
					String switchPerspectiveProp = PreferenceUtils.getPreferenceStore().getString("switch_to_ezsource_analysis_browser");
					L.debug("After message dialog: switchPerspective={}", switchPerspectiveProp);
					PreferenceUtils.getPreferenceStore().setValue("switch_to_ezsource_analysis_browser", switchPerspectiveProp);
	            }

	        });				
		}

		// This tests the value read before the dialog. After a prompt the stored choice cannot
		// trigger a second switch in the same call.
		if ("always".equals(switchPerspectiveProp)) {
			
			switchPerspective(win, analysisBrowserName, "com.ez.analysisbrowser.perspectives.ViewerPerspective");
		}

	}

	/**
	 * Checks if given analysis type is available for the resource
	 * @param ezAnalysisType
	 * @param resourceDataSet
	 * @return true if the analysis type is available, false otherwise
	 */
	private static boolean checkAnalysis(
			EZAnalysisType ezAnalysisType, Set<ResourceData> resourceDataSet) {

		Registry reg = Registry.getInstance();
		
		String className = ezAnalysisType.getClazz().getName();
		
		// Listeners to "action" receive the registry result as the new value, with false as the
		// old one.
		boolean enabled = reg.check(className);
        PlatformUI.getPreferenceStore().firePropertyChangeEvent("action",
                new Boolean(false), new Boolean(enabled));
		
		List<EZObjectType> ezSourceResourceInputTypeList = new ArrayList<EZObjectType>();

		//input filter of the analysis type, may be null
		EZInputFilter ezInputFilter = ezAnalysisType.getInputFilterInstance();
				
		for (ResourceData resourceData : resourceDataSet) {

			//put the created input in the list
			EZObjectType ezObjectType = createEZObjectType(resourceData);
			ezSourceResourceInputTypeList.add(ezObjectType);
		}

		//available by default
		if (ezInputFilter != null && enabled) {
			enabled = ezInputFilter.checkAnalysisAvailability(ezSourceResourceInputTypeList);
			L.trace("");
		}
		
		return enabled;
	}

	/**
	 * @param win
	 */
	private static void switchPerspective(final IWorkbenchWindow win,
			final String analysisBrowserName,
			final String analysisBrowserId) {

		// showPerspective must run on the UI thread. syncExec keeps the caller waiting until the
		// switch is done.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {

				try {

					L.debug("Switch perspective");

					PlatformUI.getWorkbench().showPerspective(analysisBrowserId, win);

				} catch (Throwable e) {
					// Any Throwable, errors included, is reported as a warning and not rethrown.
					// The caller still schedules the analysis.
					L.debug("Show perspective error", e);

					Status st = LogUtil.createStatus(IStatus.WARNING, Activator.getDefault().getBundle(),
							Messages.getString(MainframeAnalysisManager.class, "switchperspective.error.message", 
									new String[] { analysisBrowserName }), e);

					LogUtil.displayErrorMessage(st, false);
				} 
			}
		});
	}

	/**
	 * Creates one analysis object
	 * @param analysisType
	 * @param ezObjectTypeMap
	 * @param aditionalContextValues
	 * @return the created analysis
	 */
	private static EZAnalysis createAnalysis(EZAnalysisType analysisType,
			Map<ResourceData, EZObjectType> ezObjectTypeMap,
			Map<String, Object> aditionalContextValues) {
		//create an instance of the analysis
		EZAnalysis analysis = analysisType.getImplementorInstance();

		//set the inputs for the EZAnalysis
		List<EZObjectType> inputs = new ArrayList<EZObjectType>();
		
		//put the created input in the list
		Set<Map.Entry<ResourceData, EZObjectType>> entrySet = ezObjectTypeMap.entrySet();
		for (Map.Entry<ResourceData, EZObjectType> entry : entrySet) {
			
			// Each entry contributes exactly its own object type. Input order follows HashMap
			// iteration, not the caller's list order.
			inputs.addAll(createInputs(entry.getKey(), analysisType, entry.getValue()));
		}
		
		//add all contexts
		analysis.addAllContextValues(aditionalContextValues);

		//set the inputs for the analysis
		analysis.setInputs(inputs);

		
		return analysis;
	}

	/**
	 * Create the step inputs based on the given resource data
	 * @param resourceData
	 * @param analysisType
	 * @param objType 
	 * @return a new list with inputs for the analysis
	 */
	private static List<EZObjectType> createInputs(ResourceData resourceData,
			EZAnalysisType analysisType, EZObjectType objType) {

		List<EZObjectType> inputs = new ArrayList<EZObjectType>();
		
		inputs.add(objType);
		
		return inputs;
	}
	
	private static HashSet<EZSegment> createTableSegments(
			SQLTableData sqlTableData) {
		
		EZSourceSQLTableIDSg sTSg = new EZSourceSQLTableIDSg(sqlTableData.getName());
		
		return new HashSet<EZSegment>(Arrays.asList(sTSg));
	}

	private static HashSet<EZSegment> createTransactionSegments(
			TransactionData transactionData) {
		
		EZSourceTransactionIDSg tSg = new EZSourceTransactionIDSg(transactionData.getName());
		
		return new HashSet<EZSegment>(Arrays.asList(tSg));
	}

	private static HashSet<EZSegment> createDataSetSegments(
			DataSetData dataSetData) {
		
		EZSourceDatasetIDSg dsSg = new EZSourceDatasetIDSg(dataSetData.getName(), dataSetData.getId(), dataSetData.getMemberName(),
				dataSetData.getGenerationNumber());
		
		//set this object as being incomplete
		dsSg.setIncompleteSegment(true);
		
		return new HashSet<EZSegment>(Arrays.asList(dsSg));
	}

	private static HashSet<EZSegment> createPrgSegments(ProgramData programData) {
		
		boolean occ = false;
		// Only an id parsing to a positive integer sets occ. For example, "3" gives true, while
		// "0", null or "x" give false; bad values are only logged.
		if (programData.getOccurID() != null) {
			try {
				occ = (Integer.valueOf(programData.getOccurID()) > 0);
			} catch (NumberFormatException ex) {
				L.debug("wrong data for programs.occurid; programData={}", programData, ex);
			}
		}
		
		EZSourceProgramIDSg prgSg = new EZSourceProgramIDSg(programData.getName(), programData.getId(), 
				programData.getTypeID(), occ);

		prgSg.setAncestorName(programData.getAncestorName());
		
		return new HashSet<EZSegment>(Arrays.asList(prgSg));
	}

	private static HashSet<EZSegment> createIncludeSegments(IncludeData includeData, EZObjectType ezObjectType) {
		
		EZSourceIncludeIDSg inclSg = new EZSourceIncludeIDSg(includeData.getName(), includeData.getId());
		
		EZSourceProgramTypeIDSg prgTypeIdSg  = new EZSourceProgramTypeIDSg(includeData.getProgramTypeID());

		//add property for include
		ezObjectType.addProperty("mainframe resource id sg", inclSg);
		
		return new HashSet<EZSegment>(Arrays.asList(inclSg, prgTypeIdSg));
	}

	private static HashSet<EZSegment> createJobSegments(JobData jobData) {
		
		EZSourceJobIDSg jobSg = new EZSourceJobIDSg(jobData.getName(), jobData.getId(), jobData.getTypeID(), jobData.getMemberName());
		jobSg.setDeleted(jobData.isDeleted());
		
		EZSourceAAUTOJobIDSg aautoFakeSg = new EZSourceAAUTOJobIDSg(jobData.getName(), null);

		// A HashSet holds the segments, so two segments that compare equal would keep only one.
		return new HashSet<EZSegment>(Arrays.asList(jobSg, aautoFakeSg));
	}

	private static EZSourceProjectIDSg createPrjSegment(ResourceData resourceData) {

		// Every resource must carry project data, or this throws NullPointerException for every
		// type.
		return new EZSourceProjectIDSg(resourceData.getProjectData().getProjectInfo());
	}

	/**
	 * Gets the category from the workspace's model using category id contained in AnalysisType
	 * @param analysisType
	 * @return the category, or null if it cannot be found
	 * @see EZAnalysisType#getCategory()
	 */
	public static ICategory getCategoryName(EZAnalysisType analysisType) {
		
		String category = analysisType.getCategory();
		
		EZWorkspace wk = EZWorkspace.getInstance();
		CategoryManager cm = wk.getCategoryManager();
		ICategory categoryObj = null;
		// A missing category manager or a null category id both yield null.
		if (cm != null && category != null) {
			categoryObj = cm.getCategory(category);
		}
		
		return categoryObj;
	}
}
