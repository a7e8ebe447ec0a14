/*
 * Runs the whole workbench in this JVM through EclipseStarter on a background thread, with every
 * jar in the "bundles" directory installed, waits until a workbench window exists, and then starts
 * the plug-in bundle. The framework's class loaders own the plug-in and host classes, so tests
 * reach them only by reflection: call and create pick a public method or constructor by name and
 * by runtime argument types, and onDisplay runs UI work through the display's syncExec. The
 * bundles, display and captured stderr are static and shared by every test. NAME_ASCENDING matters
 * because severalResourcesInOneJob relies on the projects chosen in
 * memberJobListsProjectsThenResourcesUntilCancel, and @After resets the preference and perspective
 * between tests.
 */
package com.ez.rdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;

/**
 * Starts the host stand-in's workbench with the plug-in in this process, as stubs/run does, and
 * works on the plug-in's classes as the framework loads them (hence the reflection).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkbenchIT {

	/**
	 * Preference key whose value the tests read back as "prompt" by default and set to "never" or
	 * "always".
	 */
	private static final String KEY = "switch_to_ezsource_analysis_browser";
	/**
	 * Perspective id expected once an analysis has switched the workbench to the analysis browser.
	 */
	private static final String BROWSER = "com.ez.analysisbrowser.perspectives.ViewerPerspective";
	private static Thread application;
	private static Bundle rdz;
	private static Bundle host;
	private static Object display;
	/**
	 * Receives everything written to System.err once startWorkbench redirects it; runAnalysis
	 * resets it and then polls it for the analysis report.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@BeforeClass
	public static void startWorkbench() throws Exception {
		// The "bundles" system property must name a directory; listFiles gives null for anything
		// else, which fails the loop below with a NullPointerException.
		File bundles = new File(System.getProperty("bundles"));
		File area = Files.createTempDirectory("workbench").toFile();
		StringBuilder list = new StringBuilder();
		// Each jar except the framework and launcher jars becomes a reference:file: entry, so it
		// is installed from where it lies; only the Felix SCR jar gets "@2:start", start level 2
		// and started, while the others are just installed.
		for (File jar : bundles.listFiles()) {
			String name = jar.getName();
			if (!name.equals("org.eclipse.osgi.jar") && !name.equals("org.eclipse.equinox.launcher.jar")) {
				list.append(",reference:file:").append(jar.getAbsolutePath()).append(name.equals("org.apache.felix.scr.jar") ? "@2:start" : "");
			}
		}
		Map<String, String> properties = new HashMap<String, String>();
		// substring(1) drops the leading comma; an empty directory leaves the builder empty and
		// substring(1) throws.
		properties.put("osgi.bundles", list.substring(1));
		// Configuration and workspace live in a fresh temp directory, and osgi.clean discards
		// cached framework state, so each run starts from nothing.
		properties.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
		properties.put("osgi.clean", "true");
		EclipseStarter.setInitialProperties(properties);
		// Points the plug-in's data store at the same temp directory, so remembered choices from
		// earlier runs are not seen.
		System.setProperty("ez.datastore", area.getPath());
		// Autoflush makes each println reach the buffer at once, which runAnalysis needs while it
		// polls.
		System.setErr(new PrintStream(log, true));
		// EclipseStarter.run blocks until the application ends, so it runs on its own thread while
		// the test thread polls for the workbench.
		application = new Thread(() -> {
			try {
				EclipseStarter.run(new String[] { "-application", "com.ez.host.application" }, null);
			} catch (Exception e) {
				// Printed to System.out because System.err now goes into the log buffer.
				e.printStackTrace(System.out);
			}
		});
		application.start();
		// At most 300 rounds of 100 ms, about 30 seconds, before the assertion below reports that
		// the workbench did not start.
		for (int i = 0; i < 300 && display == null; i++) {
			Thread.sleep(100);
			if (EclipseStarter.isRunning()) {
				for (Bundle bundle : EclipseStarter.getSystemBundleContext().getBundles()) {
					// Every round scans all bundles again; a bundle not yet installed keeps the
					// value from the previous round.
					rdz = "com.ez.rdz".equals(bundle.getSymbolicName()) ? bundle : rdz;
					host = "com.ez.host".equals(bundle.getSymbolicName()) ? bundle : host;
				}
				// PlatformUI is loaded through the plug-in bundle, so this is the framework's copy
				// of the class and not the one on the test classpath; the display is taken only
				// once a window exists.
				if ((Boolean) call(rdz.loadClass("org.eclipse.ui.PlatformUI"), "isWorkbenchRunning") && windows().length > 0) {
					display = call(workbench(), "getDisplay");
				}
			}
		}
		assertNotNull("the workbench did not start", display);
		// The plug-in was only installed by the osgi.bundles entry, so it is started here once the
		// workbench runs.
		rdz.start();
	}

	@After
	public void restoreDefaultAndPerspective() throws Exception {
		// Analysis tests set the key to "never" or "always"; putting it back to the default keeps
		// freshWorkspaceStoresPrompt and promptAsksAndRemembersTheAnswer, which run later by name,
		// on "prompt".
		call(store(), "setToDefault", KEY);
		// Analysis tests leave the analysis browser open, so the host perspective is shown again
		// on the first window through the UI thread.
		onDisplay(() -> call(workbench(), "showPerspective", "com.ez.host.perspective", windows()[0]));
	}

	@AfterClass
	public static void closeWorkbench() throws Exception {
		// With no display the workbench never came up, so only the application thread is awaited,
		// for up to 30 seconds.
		if (display != null) {
			onDisplay(() -> call(workbench(), "close"));
		}
		application.join(30000);
	}

	private static Object workbench() throws Exception {
		return call(rdz.loadClass("org.eclipse.ui.PlatformUI"), "getWorkbench");
	}

	private static Object[] windows() throws Exception {
		return (Object[]) call(workbench(), "getWorkbenchWindows");
	}

	private static Object store() throws Exception {
		return call(rdz.loadClass("com.ez.rdz.preferences.PreferenceUtils"), "getPreferenceStore");
	}

	/** Calls the public method of that name that takes these arguments, static when the target is a class. */
	static Object call(Object target, String name, Object... args) throws Exception {
		// A Class target means a static call, so methods of java.lang.Class itself cannot be
		// called through this helper.
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		// getMethods lists public methods including inherited ones; the first that fits wins, and
		// its order is unspecified, so overloads that both accept the arguments may be picked
		// either way.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && takes(method.getParameterTypes(), args)) {
				// Needed when a public method is declared on a class that is not public, such as
				// an anonymous or internal implementation, which invoke would otherwise refuse.
				method.setAccessible(true);
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(type + "." + name);
	}

	private static boolean takes(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// A null argument fits any parameter; wrap() boxes a primitive parameter type, so int
			// becomes Integer and the autoboxed 13 or true passed by press fits an int or boolean
			// parameter.
			if (args[i] != null && !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	static Object create(Bundle bundle, String className, Object... args) throws Exception {
		// A varargs constructor is matched as one array parameter, so callers pass a ready array,
		// as severalResourcesInOneJob does.
		for (Constructor<?> constructor : bundle.loadClass(className).getConstructors()) {
			if (takes(constructor.getParameterTypes(), args)) {
				return constructor.newInstance(args);
			}
		}
		throw new NoSuchMethodException(className);
	}

	static Object onDisplay(Callable<Object> work) throws Exception {
		// A Runnable cannot throw checked exceptions, so the single slot carries either the result
		// or the exception, which is rethrown on the calling thread after syncExec returns; a
		// result that is itself an Exception would be thrown too.
		Object[] result = new Object[1];
		call(display, "syncExec", (Runnable) () -> {
			try {
				result[0] = work.call();
			} catch (Exception e) {
				result[0] = e;
			}
		});
		if (result[0] instanceof Exception) {
			throw (Exception) result[0];
		}
		return result[0];
	}

	private static String perspective() throws Exception {
		// Id of the perspective on the active page of the first workbench window.
		return (String) onDisplay(() -> call(call(call(windows()[0], "getActivePage"), "getPerspective"), "getId"));
	}

	/** Waits for the visible window with that title. */
	private static Object shell(String title) throws Exception {
		// Polls 200 times at 100 ms, about 20 seconds, reading the shells on the UI thread each
		// time; a window that exists but is hidden is not returned.
		for (int i = 0; i < 200; i++) {
			Object shell = onDisplay(() -> {
				for (Object each : (Object[]) call(display, "getShells")) {
					if (title.equals(call(each, "getText")) && (Boolean) call(each, "isVisible")) {
						return each;
					}
				}
				return null;
			});
			if (shell != null) {
				return shell;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** The widgets of that SWT class under a composite. */
	private static List<Object> widgets(Object parent, String className) throws Exception {
		List<Object> found = new ArrayList<Object>();
		// Depth first; only composites have getChildren, so the NoSuchMethodException from call
		// marks a leaf widget and stops the recursion there.
		for (Object child : (Object[]) call(parent, "getChildren")) {
			// The simple class name must match exactly, so a subclass with another name is not
			// found.
			if (child.getClass().getSimpleName().equals(className)) {
				found.add(child);
			}
			try {
				found.addAll(widgets(child, className));
			} catch (NoSuchMethodException e) {
				// not a composite
			}
		}
		return found;
	}

	/** Presses the button of that label, as a click does; a check box is checked first. */
	private static void press(Object shell, String label) throws Exception {
		onDisplay(() -> {
			for (Object button : widgets(shell, "Button")) {
				// Mnemonic markers are dropped before comparing, so "&Next >" matches the label
				// "Next >".
				if (label.equals(((String) call(button, "getText")).replace("&", ""))) {
					assertTrue(label + " is disabled", (Boolean) call(button, "isEnabled"));
					// Selection is set before the listeners run, so a check box reads as checked
					// when its listener looks.
					call(button, "setSelection", true);
					return call(button, "notifyListeners", 13, null);
				}
			}
			throw new AssertionError("no button " + label);
		});
	}

	private static String lists(Object shell) throws Exception {
		List<String> lists = new ArrayList<String>();
		// One bracketed item list per List widget in tree order; "[[PAYROLL, BILLING], []]" means
		// the first list holds both projects and the second none.
		for (Object list : widgets(shell, "List")) {
			lists.add(java.util.Arrays.toString((String[]) call(list, "getItems")));
		}
		return lists.toString();
	}

	@Test
	public void freshWorkspaceStoresPrompt() throws Exception {
		assertEquals("prompt", call(store(), "getString", KEY));
	}

	@Test
	public void memberJobListsProjectsThenResourcesUntilCancel() throws Exception {
		// schedule returns at once; shell then waits for the wizard the job opens.
		call(create(rdz, "com.ez.rdz.resources.mainframe.analysis.RDZMainframeAnalysisJob", "job", "mvs1.example.com",
				"PAY.SRC", "PAYMAIN"), "schedule");
		Object wizard = shell("Mainframe Analysis");
		assertEquals("[[PAYROLL, BILLING], []]", onDisplay(() -> lists(wizard)));
		// ">>" moves every project to the second list, which then decides the resources looked up
		// on the next page.
		press(wizard, ">>");
		assertEquals("[[], [PAYROLL, BILLING]]", onDisplay(() -> lists(wizard)));
		press(wizard, "Next >");
		// Four resources of the member on the chosen projects, one table row each.
		assertEquals(4, onDisplay(() -> call(widgets(wizard, "Table").get(0), "getItemCount")));
		press(wizard, "Cancel");
		assertTrue((Boolean) onDisplay(() -> call(wizard, "isDisposed")));
	}

	/** Runs after the member job's test, whose choice of projects the wizard remembers. */
	@Test
	public void severalResourcesInOneJob() throws Exception {
		String identifiers = "com.ez.rdz.resources.mainframe.analysis.";
		Object member = create(rdz, identifiers + "RDZPartitionedDataSetMemberIdentifier", "mvs1.example.com", "PAY.SRC", "PAYMAIN");
		Object again = create(rdz, identifiers + "RDZPartitionedDataSetMemberIdentifier", "mvs1.example.com", "PAY.SRC", "PAYMAIN");
		Object table = create(rdz, identifiers + "SQLTableIdentifier", "EMPLOYEE", "SQL Table", "mvs1.example.com");
		// The array's component type comes from the plug-in bundle, so it fits the job
		// constructor's IResourceIdentifier[] parameter, which an Object[] would not.
		Object array = java.lang.reflect.Array.newInstance(rdz.loadClass(identifiers + "IResourceIdentifier"), 3);
		java.lang.reflect.Array.set(array, 0, member);
		java.lang.reflect.Array.set(array, 1, table);
		java.lang.reflect.Array.set(array, 2, again);
		call(create(rdz, identifiers + "RDZMainframeAnalysisJob", "job", array), "schedule");
		Object wizard = shell("Mainframe Analysis");
		// Both projects start on the chosen side, as the previous test left them.
		assertEquals("[[], [PAYROLL, BILLING]]", onDisplay(() -> lists(wizard)));
		press(wizard, "Next >");
		// the member's four resources on PAYROLL and the table on both projects
		assertEquals(6, onDisplay(() -> call(widgets(wizard, "Table").get(0), "getItemCount")));
		press(wizard, "Cancel");
	}

	/** The analysis types the catalogue has for a transaction found on PAYROLL, and its inputs. */
	private static Object[] transactionAnalysis() throws Exception {
		// The projects service class is loaded through the host bundle; the first project it lists
		// is PAYROLL, as the ProjectData name assumes.
		Object service = call(host.loadClass("com.ez.internal.utils.ServiceUtils"), "getService",
				host.loadClass("com.ez.analysis.base.projects.service.IProjectsService"));
		Object payroll = ((List<?>) call(service, "getProjects")).get(0);
		Object identifier = create(rdz, "com.ez.rdz.resources.mainframe.analysis.CICSTransactionIdentifier",
				"mvs1.example.com", "PAY1", "CICS Transaction");
		List<?> found = (List<?>) call(identifier, "getIdentifierData",
				create(host, "com.ez.ezsource.connection.EZSourceConnection", payroll));
		// The found transaction is attached to its project before the object types are built,
		// which give it the PAYROLL project segment.
		Object projectData = create(rdz, "com.ez.rdz.resources.mainframe.analysis.manager.model.ProjectData", "PAYROLL", payroll);
		call(projectData, "addResource", found.get(0));
		Map<?, ?> types = (Map<?, ?>) call(manager(), "createEZObjectTypes", found);
		Object workspace = call(host.loadClass("com.ez.workspace.model.EZWorkspace"), "getInstance");
		// The workspace is asked for the analysis types of the first object type; the returned
		// list and the type map go back to the caller as two array slots.
		List<?> catalogue = new ArrayList<Object>((java.util.Collection<?>) call(workspace, "getSpecificAnalysisType",
				types.values().iterator().next()));
		return new Object[] { catalogue, types };
	}

	private static Class<?> manager() throws Exception {
		return rdz.loadClass("com.ez.rdz.resources.mainframe.analysis.manager.MainframeAnalysisManager");
	}

	@Test
	public void refusedLicenceOffersNoAnalysis() throws Exception {
		Object[] analysis = transactionAnalysis();
		// The catalogue offers one analysis type while the manager offers none for the same
		// inputs.
		assertEquals("[Transaction Flow]", analysis[0].toString());
		assertEquals("[]", call(manager(), "getSpecificAnalysisTypes", analysis[1]).toString());
	}

	/** Runs the transaction's analysis as the job does once Finish is pressed; true when it reported its inputs. */
	private static boolean runAnalysis() throws Exception {
		Object[] analysis = transactionAnalysis();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("projects", new ArrayList<Object>());
		// Cleared so a report left by an earlier run cannot satisfy the wait.
		log.reset();
		call(manager(), "runAnalysis", ((List<?>) analysis[0]).get(0), analysis[1], properties);
		// The report must match exactly, including the toString forms of the transaction and its
		// segments.
		String report = "Analysis Transaction Flow runs on [Transaction [name=PAY1, properties={}, segments=[EZSourceProjectIDSg"
				+ "{project=PAYROLL}, EZSourceTransactionIDSg{name=PAY1}]]] with the context keys [projects]";
		// Waits up to 100 rounds of 100 ms, about 10 seconds, since the report is printed while
		// the analysis runs.
		for (int i = 0; i < 100 && !log.toString().contains(report); i++) {
			Thread.sleep(100);
		}
		return log.toString().contains(report);
	}

	@Test
	public void analysisSwitchesPerspectiveAsThePreferenceSays() throws Exception {
		// "never" keeps the host perspective and "always" switches to the analysis browser; @After
		// puts the key back afterwards.
		call(store(), "setValue", KEY, "never");
		assertTrue(runAnalysis());
		assertEquals("com.ez.host.perspective", perspective());
		call(store(), "setValue", KEY, "always");
		assertTrue(runAnalysis());
		assertEquals(BROWSER, perspective());
	}

	@Test
	public void promptAsksAndRemembersTheAnswer() throws Exception {
		Object[] ran = new Object[1];
		// With the key at "prompt" the analysis waits on a question dialog, so it runs on its own
		// thread while this one answers; the slot holds its Boolean result or the exception it
		// threw.
		Thread analysis = new Thread(() -> {
			try {
				ran[0] = runAnalysis();
			} catch (Exception e) {
				ran[0] = e;
			}
		});
		analysis.start();
		Object question = shell("Switch to the Analysis Browser");
		// Checking the box before Yes makes the answer stick, so the key is stored as "always".
		press(question, "Remember my decision");
		press(question, "Yes");
		analysis.join(20000);
		assertEquals(Boolean.TRUE, ran[0]);
		assertEquals(BROWSER, perspective());
		assertEquals("always", call(store(), "getString", KEY));
	}
}
