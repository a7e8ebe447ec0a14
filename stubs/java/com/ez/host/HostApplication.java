package com.ez.host;

import com.ez.rdz.resources.mainframe.analysis.CICSProgramIdentifier;
import com.ez.rdz.resources.mainframe.analysis.CICSTransactionIdentifier;
import com.ez.rdz.resources.mainframe.analysis.IResourceIdentifier;
import com.ez.rdz.resources.mainframe.analysis.RDZDataSetIdentifier;
import com.ez.rdz.resources.mainframe.analysis.RDZMainframeAnalysisJob;
import com.ez.rdz.resources.mainframe.analysis.RDZPartitionedDataSetMemberIdentifier;
import com.ez.rdz.resources.mainframe.analysis.SQLTableIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Stand-in for the host IDE's start: a workbench window with a Window > Preferences menu. The
 * resources named on the command line (see README) are what the user picked: once the window is
 * open, one RDZMainframeAnalysisJob is scheduled for all of them.
 */
public class HostApplication implements IApplication {

	@Override
	public Object start(IApplicationContext context) {
		final String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return "com.ez.host.perspective";
				}

				@Override
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return new WorkbenchWindowAdvisor(configurer) {
						@Override
						public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBars) {
							return new ActionBarAdvisor(actionBars) {
								@Override
								protected void fillMenuBar(IMenuManager menuBar) {
									IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
									MenuManager windowMenu = new MenuManager("&Window");
									windowMenu.add(ActionFactory.PREFERENCES.create(window));
									menuBar.add(windowMenu);
								}
							};
						}
					};
				}

				@Override
				public void postStartup() {
					RDZMainframeAnalysisJob job = createJob(args);
					if (job != null) {
						job.schedule();
					}
				}
			});
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * member SYSTEM LIBRARY MEMBER, dataset SYSTEM LIBRARY, program NAME, transaction SYSTEM NAME,
	 * table SYSTEM NAME; any number of them. Null when none is named.
	 */
	static RDZMainframeAnalysisJob createJob(String[] args) {
		List<String> words = new ArrayList<String>();
		for (String arg : args) {
			if (!arg.startsWith("-")) {
				words.add(arg);
			}
		}
		List<IResourceIdentifier> identifiers = new ArrayList<IResourceIdentifier>();
		for (int i = 0; i < words.size(); i++) {
			String kind = words.get(i);
			if ("member".equals(kind)) {
				identifiers.add(new RDZPartitionedDataSetMemberIdentifier(words.get(++i), words.get(++i), words.get(++i)));
			} else if ("dataset".equals(kind)) {
				identifiers.add(new RDZDataSetIdentifier(words.get(++i), words.get(++i), "Data Set"));
			} else if ("program".equals(kind)) {
				identifiers.add(new CICSProgramIdentifier(words.get(++i)));
			} else if ("transaction".equals(kind)) {
				identifiers.add(new CICSTransactionIdentifier(words.get(++i), words.get(++i), "CICS Transaction"));
			} else if ("table".equals(kind)) {
				String system = words.get(++i);
				identifiers.add(new SQLTableIdentifier(words.get(++i), "SQL Table", system));
			} else {
				throw new IllegalArgumentException("unknown resource kind " + kind);
			}
		}
		String name = "Mainframe analysis";
		if (identifiers.isEmpty()) {
			return null;
		} else if (identifiers.size() > 1) {
			return new RDZMainframeAnalysisJob(name, identifiers);
		} else if ("member".equals(words.get(0))) {
			return new RDZMainframeAnalysisJob(name, words.get(1), words.get(2), words.get(3));
		}
		return new RDZMainframeAnalysisJob(name, identifiers.get(0));
	}

	@Override
	public void stop() {
	}
}
