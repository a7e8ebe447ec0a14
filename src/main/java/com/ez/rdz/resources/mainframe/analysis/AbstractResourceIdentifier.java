/*
 * Runs queries for each resource identifier and hands subclasses rows of plain strings with null
 * markers blanked out.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;

public abstract class AbstractResourceIdentifier implements IResourceIdentifier {

	@Override
	public String[][] executeSQL(EZSourceConnection conn, String query, Object[] namedParamsValues) {
		String[][] result = null; 
		// Null parameters select the plain query call; otherwise the values bind to the query's
		// placeholders in order.
		if (namedParamsValues != null) {
			result = conn.executeSQL(query, namedParamsValues);
		} else {
			result = conn.executeSQL(query);
		}
		// An empty array instead of null lets callers loop over rows without a check.
		if (result == null) {
			result = new String[0][];
		}
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				// Cells are replaced in place, so a row {"12", "VT_NULL"} becomes {"12", ""}.
				if ("VT_NULL".equals(result[i][j])) { //$NON-NLS-1$
					result[i][j] = ""; //$NON-NLS-1$
				}
			}
		}
		return result;
	}

}
