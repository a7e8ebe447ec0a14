package com.ez.mainframe.projects.info;

/** Stand-in for the host's repository connection service. */
public interface IMFConnectionService {

	IMFProjectHandler getProjectHandler(String projectName, Object options);
}
