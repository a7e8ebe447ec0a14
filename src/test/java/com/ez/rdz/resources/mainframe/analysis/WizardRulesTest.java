/*
 * Exercises the wizard, its analysis page and the job directly, without the running workbench.
 * Each test that stores chosen projects points ez.datastore at a fresh temp directory first, so
 * one wizard's saved choice is read by the next wizard of that test and not by other tests.
 * project builds a ProjectInput whose toString is its listable name, the text the wizard saves,
 * while private fields and methods are reached by reflection.
 */
package com.ez.rdz.resources.mainframe.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.common.ui.listselection.Listable;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.report.application.utils.ProjectInput;
import com.ez.workspace.gui.swt.utils.TreeObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

/** The rules the wizard and its job rest on. */
public class WizardRulesTest {

	private static Listable project(final String name) {
		// The anonymous subclass overrides toString with getListableName, since an entry's
		// toString is the text shown and stored.
		return new ProjectInput(name) {
			@Override
			public String toString() {
				return getListableName();
			}
		};
	}

	@Test
	public void chosenProjectsComeBackFromTheDataStore() throws Exception {
		// A fresh directory makes the first wizard find nothing stored.
		System.setProperty("ez.datastore", Files.createTempDirectory("store").toString());
		Display.getDefault(); // a wizard holds the display's image registry
		RDZMainframeAnalysisWizard wizard = new RDZMainframeAnalysisWizard(null, null, null, null);
		assertEquals(Collections.emptyList(), wizard.getSelectedProjectsFromDataStore());
		// PAYROLL is given twice; the next wizard reads back two names, so the duplicate is stored
		// once, and the set comparison ignores order.
		wizard.setSelectedProjects(Arrays.asList(project("PAYROLL"), project("BILLING"), project("PAYROLL")));
		RDZMainframeAnalysisWizard next = new RDZMainframeAnalysisWizard(null, null, null, null);
		assertEquals(new HashSet<String>(Arrays.asList("PAYROLL", "BILLING")), new HashSet<String>(next.getSelectedProjectsFromDataStore()));
		assertEquals(2, next.getSelectedProjectsFromDataStore().size());
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void analysisPageSkipsAProjectThatIsGoneAndKeepsOneImagePerIcon() throws Exception {
		System.setProperty("ez.datastore", Files.createTempDirectory("store").toString());
		ProjectInfo payroll = ((IProjectsService) ServiceUtils.getService(IProjectsService.class)).getProjects().get(0);
		TreeObject<String> analysis = new TreeObject<String>("Analysis", payroll.getDescriptor(), false);
		RDZMainframeAnalysisWizard wizard = new RDZMainframeAnalysisWizard(null,
				Collections.<IResourceIdentifier>singletonList(new CICSTransactionIdentifier("mvs1.example.com", "PAY1", "CICS Transaction")),
				Collections.singletonList(payroll), list -> Collections.<TreeObject<?>>singletonList(analysis));
		// GONE is not among the projects handed to the wizard, which hold only PAYROLL, and the
		// page must pass over it.
		wizard.setSelectedProjects(Arrays.asList(project("GONE"), project("PAYROLL")));
		RDZSelectAnalysisPage page = new RDZSelectAnalysisPage("analysis", wizard);
		Shell shell = new Shell(Display.getDefault());
		page.createControl(shell);
		page.setVisible(true);
		// PAYROLL's one transaction is listed and preselected, so the tree shows what the handler offers
		Tree tree = ((TreeViewer) field(page, "analysisTreeViewer")).getTree();
		assertEquals(1, tree.getItemCount());
		Image image = tree.getItem(0).getImage();
		// a key released in the filter field refreshes the tree
		((Text) field(page, "filterText")).notifyListeners(SWT.KeyUp, new Event());
		// After the refresh the item shows the very same Image object, so the page reuses one
		// image per icon instead of making a new one on each refresh.
		assertSame(image, tree.getItem(0).getImage());
		shell.dispose();
		// Disposing the shell disposes the image, so the page frees its images with its controls.
		assertTrue(image.isDisposed());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jobDropsEclipseProjects() throws Exception {
		RDZMainframeAnalysisJob job = new RDZMainframeAnalysisJob("job", "mvs1.example.com", "PAY.SRC", "PAYMAIN");
		// getProjects is private and takes a progress monitor, so it is fetched by reflection and
		// called with a NullProgressMonitor.
		Method getProjects = RDZMainframeAnalysisJob.class.getDeclaredMethod("getProjects", IProgressMonitor.class);
		getProjects.setAccessible(true);
		List<ProjectInfo> projects = (List<ProjectInfo>) getProjects.invoke(job, new NullProgressMonitor());
		assertEquals("[PAYROLL, BILLING]", projects.stream().map(ProjectInfo::getName).toList().toString());
	}

	@Test
	public void jobRefusesNullAndEmptyInput() {
		// A null array, no identifiers at all, a null collection and an empty collection must each
		// throw IllegalArgumentException; fail() throws an AssertionError, which the catch below
		// does not swallow.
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
