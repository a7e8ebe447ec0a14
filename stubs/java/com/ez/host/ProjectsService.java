package com.ez.host;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the host's projects and repository services. The projects are the lines of
 * projects/projects.txt ("NAME ENGINE", ENGINE being SqlServer, Db2Z or Eclipse); a project's
 * handler runs work on a connection to that project's repository.
 */
public class ProjectsService implements IProjectsService, IMFConnectionService {

	@Override
	public List<ProjectInfo> getProjects() {
		List<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/projects/projects.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words.length == 2 && !line.startsWith("#")) {
					projects.add(new ProjectInfo(words[0], "Eclipse".equals(words[1]) ? null : ServerType.valueOf(words[1])));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the project list", e);
		}
		return projects;
	}

	@Override
	public IMFProjectHandler getProjectHandler(String projectName, Object options) {
		for (final ProjectInfo project : getProjects()) {
			if (project.getName().equals(projectName)) {
				return new IMFProjectHandler() {
					public void executeWithLock(IMFProjectHandler handler, IMFRunnable runnable, LockType lockType,
							IProgressMonitor monitor) throws ExecutionException {
						try (EZSourceConnection conn = new EZSourceConnection(project)) {
							runnable.run(conn, monitor);
						} catch (Exception e) {
							throw new ExecutionException(e);
						}
					}
				};
			}
		}
		throw new IllegalArgumentException("no project " + projectName);
	}
}
