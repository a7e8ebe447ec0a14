package com.ez.analysis.base.projects.service;

import com.ez.mainframe.model.ProjectInfo;

import java.util.List;

/** Stand-in for the host's projects service. */
public interface IProjectsService {

	/** A new, modifiable list of the host's projects. */
	List<ProjectInfo> getProjects();
}
