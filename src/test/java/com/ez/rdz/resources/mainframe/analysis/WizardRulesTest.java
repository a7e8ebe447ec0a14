package com.ez.rdz.resources.mainframe.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.report.application.utils.ProjectInput;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/** The rules the wizard and its job rest on. */
public class WizardRulesTest {

	private static Listable project(final String name) {
		return new ProjectInput(name) {
			@Override
			public String toString() {
				return getListableName();
			}
		};
	}

	@Test
	public void chosenProjectsComeBackFromTheDataStore() throws Exception {
		System.setProperty("ez.datastore", Files.createTempDirectory("store").toString());
		Display.getDefault(); // a wizard holds the display's image registry
		RDZMainframeAnalysisWizard wizard = new RDZMainframeAnalysisWizard(null, null, null, null);
		assertEquals(Collections.emptyList(), wizard.getSelectedProjectsFromDataStore());
		wizard.setSelectedProjects(Arrays.asList(project("PAYROLL"), project("BILLING"), project("PAYROLL")));
		RDZMainframeAnalysisWizard next = new RDZMainframeAnalysisWizard(null, null, null, null);
		assertEquals(new HashSet<String>(Arrays.asList("PAYROLL", "BILLING")), new HashSet<String>(next.getSelectedProjectsFromDataStore()));
		assertEquals(2, next.getSelectedProjectsFromDataStore().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jobDropsEclipseProjects() throws Exception {
		RDZMainframeAnalysisJob job = new RDZMainframeAnalysisJob("job", "mvs1.example.com", "PAY.SRC", "PAYMAIN");
		Method getProjects = RDZMainframeAnalysisJob.class.getDeclaredMethod("getProjects", IProgressMonitor.class);
		getProjects.setAccessible(true);
		List<ProjectInfo> projects = (List<ProjectInfo>) getProjects.invoke(job, new NullProgressMonitor());
		assertEquals("[PAYROLL, BILLING]", projects.stream().map(ProjectInfo::getName).toList().toString());
	}

	@Test
	public void jobRefusesNullAndEmptyInput() {
		for (Runnable create : Arrays.<Runnable>asList(
				() -> new RDZMainframeAnalysisJob("job", (IResourceIdentifier[]) null),
				() -> new RDZMainframeAnalysisJob("job"),
				() -> new RDZMainframeAnalysisJob("job", (Collection<IResourceIdentifier>) null),
				() -> new RDZMainframeAnalysisJob("job", Collections.<IResourceIdentifier>emptyList()))) {
			try {
				create.run();
				fail();
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
	}
}
