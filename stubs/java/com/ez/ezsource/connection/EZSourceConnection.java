package com.ez.ezsource.connection;

import com.ez.mainframe.model.ProjectInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.hsqldb.jdbc.JDBCDriver;

/**
 * Stand-in for the host's connection to a project's repository server. The repository is an
 * in-memory HSQLDB database, loaded once from projects/schema.sql and the project's script
 * projects/NAME.sql, that runs the plug-in's SQL Server and Db2 for z/OS queries unchanged with
 * the functions below.
 */
public class EZSourceConnection implements AutoCloseable {

	private static final String[] FUNCTIONS = {
			"CREATE FUNCTION CHARINDEX(S VARCHAR(4000), T VARCHAR(4000)) RETURNS INTEGER RETURN LOCATE(S, T)",
			"CREATE FUNCTION CHARINDEX(S VARCHAR(4000), T VARCHAR(4000), N INTEGER) RETURNS INTEGER RETURN LOCATE(S, T, N)",
			"CREATE FUNCTION LOCATE_IN_STRING(T VARCHAR(4000), S VARCHAR(4000)) RETURNS INTEGER RETURN LOCATE(S, T)",
			"CREATE FUNCTION LOCATE_IN_STRING(T VARCHAR(4000), S VARCHAR(4000), N INTEGER) RETURNS INTEGER RETURN LOCATE(S, T, N)" };

	private static final Set<String> LOADED = new HashSet<String>();

	private final Connection connection;
	private final ProjectInfo projectInfo;

	public EZSourceConnection(ProjectInfo projectInfo) throws SQLException {
		this.projectInfo = projectInfo;
		Properties user = new Properties();
		user.setProperty("user", "SA");
		user.setProperty("password", "");
		connection = new JDBCDriver().connect("jdbc:hsqldb:mem:" + projectInfo.getName(), user);
		synchronized (LOADED) {
			if (LOADED.add(projectInfo.getName())) {
				try (Statement st = connection.createStatement()) {
					for (String function : FUNCTIONS) {
						st.execute(function);
					}
					for (String sql : readScript("schema")) {
						st.execute(sql);
					}
					for (String sql : readScript(projectInfo.getName())) {
						st.execute(sql);
					}
				}
			}
		}
	}

	private static List<String> readScript(String scriptName) throws SQLException {
		List<String> statements = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		try (InputStream in = EZSourceConnection.class.getResourceAsStream("/projects/" + scriptName + ".sql");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					statements.add(sql.substring(0, sql.lastIndexOf(";")));
					sql.setLength(0);
				}
			}
		} catch (Exception e) {
			throw new SQLException("cannot read the repository script " + scriptName, e);
		}
		return statements;
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public String[][] executeSQL(String query) {
		return executeSQL(query, null);
	}

	/** Runs a query with its ? parameters bound; SQL NULL comes back as "VT_NULL". */
	public String[][] executeSQL(String query, Object[] params) {
		try (PreparedStatement st = connection.prepareStatement(query)) {
			for (int i = 0; params != null && i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			List<String[]> rows = new ArrayList<String[]>();
			try (ResultSet rs = st.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[columns];
					for (int c = 0; c < columns; c++) {
						String value = rs.getString(c + 1);
						row[c] = value == null ? "VT_NULL" : value;
					}
					rows.add(row);
				}
			}
			return rows.toArray(new String[rows.size()][]);
		} catch (SQLException e) {
			throw new IllegalStateException("query failed on " + projectInfo.getName() + ": " + query, e);
		}
	}

	@Override
	public void close() throws SQLException {
		connection.close();
	}
}
