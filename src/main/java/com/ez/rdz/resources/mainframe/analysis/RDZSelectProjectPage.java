/*
 * Wizard page that shows the analysis wizard's existing projects in two lists, available and
 * selected, and keeps the choice in step with that wizard. fillUIWithProgress runs as a long
 * wizard operation. It reads the existing projects and the names stored as selected, splits the
 * projects between the two lists by name, hands the selected list to the wizard, and then fills
 * both widget lists on the display thread. Every call to isPageComplete refreshes the buttons and
 * has the wizard update its file data store. Page order is left to the wizard.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.rdz.utils.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
import com.ez.report.application.utils.ProjectInput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RDZSelectProjectPage extends SelectProgramsPage<ProjectInput>
{

    /**
     * The copyright for this class.
     */
    public static final String     COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger( RDZSelectProjectPage.class );

    /**
     * UI elements are created.
     * We construct here only UI and not data filling.
     *
     * @param pageName
     */
    public RDZSelectProjectPage(String pageName, RDZMainframeAnalysisWizard rdzMainframeAnalysisWizard)
    {
        super( pageName );
        setTitle( Messages.getString(RDZSelectProjectPage.class, "page.title"));
        setDescription(Messages.getString(RDZSelectProjectPage.class, "page.description" ));

        // UI label settings
        setLeftGroupLabel(Messages.getString(RDZSelectProjectPage.class, "av.applications.objectType" ));
        setRightGroupLabel(Messages.getString(RDZSelectProjectPage.class, "sel.applications.objectType" ));

        // These property names link the two lists to the wizard's available and selected
        // application constants.
        setAvailablePropName( RDZMainframeAnalysisWizard.AVAILABLE_APPLICATIONS_FOR_RDZ );
        setSelectedPropName( RDZMainframeAnalysisWizard.SELECTED_APPLICATIONS_FOR_RDZ );
        
        MINIM_SIZE_OF_SELECTED = 1;
        
        // The wizard is attached here so that getRDZMainframeAnalysisWizard can cast it. The cast
        // throws ClassCastException if another wizard type is set later.
        setWizard(rdzMainframeAnalysisWizard);
    }
    
    public RDZMainframeAnalysisWizard getRDZMainframeAnalysisWizard()
    {
        return (RDZMainframeAnalysisWizard)getWizard();
    }

    @Override
    public void fillUIWithProgress()
    {
        // wipe out the UI list
        propertiesGroup.clearUILists();       
        
        // The lists are cleared before the operation starts, so old entries are not shown while
        // projects load.
        wizard.runLongOperation(new PrepareReportWizard.LongOperation()
        {
            @Override
            public void runOperation(final IProgressMonitor pmonitor) throws Exception
            {
                // begin fill a list of all possible projects to analyse
                if (L.isDebugEnabled())
                    L.debug("Acquire project list");

                SubMonitor monitor = SubMonitor.convert(pmonitor);
                final List<ProjectInfo> existingProjects = getRDZMainframeAnalysisWizard().getExistingProjects();
                final ArrayList<Listable> projectList = new ArrayList<Listable>();
                final ArrayList<Listable> selectedProjectList = new ArrayList<Listable>();
                
                Collection<String> selectedProjectsFromDataStore = getRDZMainframeAnalysisWizard().getSelectedProjectsFromDataStore();
                
                for (final ProjectInfo projectInfo : existingProjects)
                {
                    // toString returns the listable name, so the contains check below compares
                    // that name with the names held in the data store.
                    ProjectInput projectInput = new ProjectInput(projectInfo.getName())
                    {
                        @Override
                        public String toString()
                        {
                            return this.getListableName();
                        }
                    };
                    
                    // Each project goes into exactly one of the two lists.
                    if (selectedProjectsFromDataStore.contains(projectInput.toString()))
                    {
                        selectedProjectList.add(projectInput);
                    }
                    else
                    {
                        projectList.add(projectInput);
                    }
                }
                                
                // The wizard gets the selected list before the widgets are filled.
                getRDZMainframeAnalysisWizard().setSelectedProjects(selectedProjectList);
                
                // syncExec runs the widget updates on the display thread and waits for them,
                // because SWT widgets may be touched only from that thread.
                Display.getDefault().syncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        RDZSelectProjectPage.this.propertiesGroup.setAvailable(projectList);
                        RDZSelectProjectPage.this.propertiesGroup.setSelected(selectedProjectList);
                    }
                });
                
                // Reports all work as done once the lists are filled.
                monitor.setWorkRemaining(0);
            }

            @Override
            public Wizard getWizard()
            {
                return RDZSelectProjectPage.this.wizard;
            }

        });
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    @Override
    public boolean isPageComplete()
    {
        // Every completeness check also refreshes button states and makes the wizard update its
        // file data store, so calling it has side effects.
        propertiesGroup.manageButtons();
        
        getRDZMainframeAnalysisWizard().updateFileDataStore();

        return super.isPageComplete();
    }

    @Override
    public IWizardPage getNextPage()
    {
        // The next page is chosen by the wizard from this page.
        return getRDZMainframeAnalysisWizard().getNextPage(this);
    }
}
