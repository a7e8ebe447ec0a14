package com.ez.rdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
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
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Starts the host stand-in's workbench with the plug-in in this process, as stubs/run does, and
 * works on the plug-in's classes as the framework loads them (hence the reflection).
 */
public class WorkbenchIT {

	private static final String KEY = "switch_to_ezsource_analysis_browser";
	private static final String BROWSER = "com.ez.analysisbrowser.perspectives.ViewerPerspective";
	private static Thread application;
	private static Bundle rdz;
	private static Bundle host;
	private static Object display;
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@BeforeClass
	public static void startWorkbench() throws Exception {
		File bundles = new File(System.getProperty("bundles"));
		File area = Files.createTempDirectory("workbench").toFile();
		StringBuilder list = new StringBuilder();
		for (File jar : bundles.listFiles()) {
			String name = jar.getName();
			if (!name.equals("org.eclipse.osgi.jar") && !name.equals("org.eclipse.equinox.launcher.jar")) {
				list.append(",reference:file:").append(jar.getAbsolutePath()).append(name.equals("org.apache.felix.scr.jar") ? "@2:start" : "");
			}
		}
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", list.substring(1));
		properties.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
		properties.put("osgi.clean", "true");
		EclipseStarter.setInitialProperties(properties);
		System.setProperty("ez.datastore", area.getPath());
		System.setErr(new PrintStream(log, true));
		application = new Thread(() -> {
			try {
				EclipseStarter.run(new String[] { "-application", "com.ez.host.application" }, null);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		});
		application.start();
		for (int i = 0; i < 300 && display == null; i++) {
			Thread.sleep(100);
			if (EclipseStarter.isRunning()) {
				for (Bundle bundle : EclipseStarter.getSystemBundleContext().getBundles()) {
					rdz = "com.ez.rdz".equals(bundle.getSymbolicName()) ? bundle : rdz;
					host = "com.ez.host".equals(bundle.getSymbolicName()) ? bundle : host;
				}
				Class<?> platformUI = rdz.loadClass("org.eclipse.ui.PlatformUI");
				if ((Boolean) call(platformUI, "isWorkbenchRunning") && windows().length > 0) {
					display = call(call(platformUI, "getWorkbench"), "getDisplay");
				}
			}
		}
		assertNotNull("the workbench did not start", display);
		rdz.start();
	}

	@After
	public void restoreDefault() throws Exception {
		call(store(), "setToDefault", KEY);
	}

	@AfterClass
	public static void closeWorkbench() throws Exception {
		if (display != null) {
			onDisplay(() -> call(call(rdz.loadClass("org.eclipse.ui.PlatformUI"), "getWorkbench"), "close"));
		}
		application.join(30000);
	}

	private static Object[] windows() throws Exception {
		return (Object[]) call(call(rdz.loadClass("org.eclipse.ui.PlatformUI"), "getWorkbench"), "getWorkbenchWindows");
	}

	private static Object store() throws Exception {
		return call(rdz.loadClass("com.ez.rdz.preferences.PreferenceUtils"), "getPreferenceStore");
	}

	/** Calls the public method of that name and number of arguments, static when the target is a class. */
	static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(type + "." + name);
	}

	static Object create(Bundle bundle, String className, Object... args) throws Exception {
		for (Constructor<?> constructor : bundle.loadClass(className).getConstructors()) {
			if (constructor.getParameterCount() == args.length) {
				return constructor.newInstance(args);
			}
		}
		throw new NoSuchMethodException(className);
	}

	static Object onDisplay(Callable<Object> work) throws Exception {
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
		return (String) onDisplay(() -> call(call(call(windows()[0], "getActivePage"), "getPerspective"), "getId"));
	}

	@Test
	public void freshWorkspaceStoresPrompt() throws Exception {
		assertEquals("prompt", call(store(), "getString", KEY));
	}
}
