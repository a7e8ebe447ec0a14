package com.ez.internal.utils;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.host.ProjectsService;
import com.ez.mainframe.projects.info.IMFConnectionService;

/** Stand-in for the host's service lookup: hands out the host's projects and repository services. */
public class ServiceUtils {

	private static final ProjectsService PROJECTS = new ProjectsService();

	public static Object getService(Class<?> serviceClass) {
		if (serviceClass == IProjectsService.class || serviceClass == IMFConnectionService.class) {
			return PROJECTS;
		}
		return null;
	}
}
