/*
 * Finds dataset references by dataset name and turns each row into dataset data for display.
 * getIdentifierData runs a case-insensitive query through the inherited executeSQL and combines
 * each row with the system identifier and type name held by the identifier. addTableColumns,
 * getColumnText and getLabledFields share the system identifier and library name. The column order
 * returned by addTableColumns decides where indices 4 and 5, filled from those two fields, appear.
 * equals and hashCode compare only those two fields.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.StringUtils;
import com.ez.rdz.resources.mainframe.analysis.manager.model.DataSetData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.utils.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RDZDataSetIdentifier extends AbstractResourceIdentifier {

	private final String systemIp;
	private final String libraryName;
	private final String typeName;

	/** build a dataset identifier using a system, a dataset name and a type name.
	 *	It is possible that more datasets match this identifier.
	 * @param systemId the identifier of RDz ZOS system 
	 * @param libraryName the dataset name
	 * @param typeName the type name
	 */
	public RDZDataSetIdentifier(String systemId, String libraryName, String typeName) {
		this.systemIp = systemId;
		this.libraryName = libraryName;
		this.typeName = typeName;
	}

	@Override
	public int[] addTableColumns(Table programTable, boolean multiple) {
		int[] colsOrder;
		// This first column is created whatever the value of multiple, before the extra columns
		// added for several results.
		TableColumn column = new TableColumn(programTable, SWT.RIGHT);
		column.setText(Messages.getString(RDZDataSetIdentifier.class, "table.column.name.availableAnalysis.ancestor")); //$NON-NLS-1$
		column.setWidth(89);
		column.setAlignment(SWT.LEFT);

		if (multiple) {
			column = new TableColumn(programTable, SWT.RIGHT);
			column.setText(Messages.getString(RDZDataSetIdentifier.class, "table.column.name.availableAnalysis.memberName")); //$NON-NLS-1$
			column.setWidth(110);
			column.setResizable(true);
			column.setAlignment(SWT.LEFT);

			column = new TableColumn(programTable, SWT.RIGHT);
			column.setText(Messages.getString(RDZDataSetIdentifier.class, "table.column.name.availableAnalysis.systemName")); //$NON-NLS-1$
			column.setWidth(120);
			column.setResizable(true);
			column.setAlignment(SWT.LEFT);

			column = new TableColumn(programTable, SWT.RIGHT);
			column.setText(Messages.getString(RDZDataSetIdentifier.class, "table.column.name.availableAnalysis.libraryName")); //$NON-NLS-1$
			column.setWidth(120);
			column.setResizable(true);
			column.setAlignment(SWT.LEFT);
			// Index 5, the library name from getColumnText, comes right after 0, and index 4, the
			// system identifier, comes last; a single result keeps 0, 1 and 2 in sequence.
			colsOrder = new int[] {0, 5, 3, 1, 2, 4};
		} else {
			colsOrder = new int[] {0, 1, 2};
		}
		return colsOrder;
	}

	@Override
	public List<Pair<String, String>> getLabledFields() {
		List<Pair<String, String>> results = new ArrayList<>();
		results.add(new Pair<String,String>(systemIp, "label.text.systemName")); //$NON-NLS-1$
		results.add(new Pair<String,String>(libraryName, "label.text.libraryName")); //$NON-NLS-1$
		return results;
	}

	@Override
	public List<ResourceData> getIdentifierData(EZSourceConnection conn) {
		List<ResourceData> list = new ArrayList<>();
		list.clear();
		String dataSetQuery = dataSetAnalysisQuery(systemIp, libraryName);
		// Only the dataset name is bound; the query does not filter on the system, which is
		// instead copied onto every resulting row.
		String[][] queryResult = executeSQL(conn, dataSetQuery, new Object[] { libraryName });
		for (String[] result : queryResult) {
			// Columns follow the query's select list: id (parsed with Integer.parseInt, which
			// throws on non-numeric text), name, generation number, member name and the isLib
			// flag.
			DataSetData resourceData = new DataSetData(Integer.parseInt(result[0]), result[1], systemIp, StringUtils.parseInt(result[2]), typeName, result[3], result[4]);
			list.add(resourceData);
		}
		return list;
	}

	/**
	 * DISTINCT collapses repeated rows when several DD references give the same dataset, member
	 * and flag; the generation number is null unless the dataset is marked as a generation.
	 */
	private static String dataSetAnalysisQuery(String systemName, String libraryName) {
		// isLib is 1 for datasets referenced from STEPLIB, JOBLIB or PROCLIB DDs
		String dataSetQuery = "SELECT \n" + 
		    "	T.DataSetID, \n" + 
		    "	T.DataSetName, \n" + 
		    "	T.GenerationNumber, \n" + 
		    "	T.MemberName, \n" + 
		    "	T.isLib \n" + 
		    "FROM ( \n" + 
		    "	SELECT DISTINCT \n" + 
		    "		A.DataSetID, \n" + 
		    "		A.DataSetName, \n" + 
		    "		CASE \n" + 
		    "			WHEN A.IsGeneration = 1 THEN A.GenerationNumber \n" + 
		    "			ELSE CAST(NULL AS INTEGER) \n" + 
		    "		END AS GenerationNumber, \n" + 
		    "		B.MemberName, \n" + 
		    "		CASE \n" + 
		    "			WHEN C.DDName IN ('STEPLIB', 'JOBLIB', 'PROCLIB') THEN 1 \n" + 
		    "			ELSE 0 \n" + 
		    "		END AS isLib \n" + 
		    "	FROM JCLPhysicalDataSet A \n" + 
		    "		INNER JOIN JCLDDRef B ON A.DataSetID = B.DataSetID \n" + 
		    "		INNER JOIN JCLDD C ON B.DDID = C.DDID \n" + 
		    "	WHERE UPPER(A.DataSetName) = UPPER(?) \n" + 
		    ") AS T "; //$NON-NLS-1$
		return dataSetQuery;
	}

	@Override
	public String getColumnText(int index) {
		switch (index) {
		case 4:
			// Indices 4 and 5 match the positions these values take in the column order built by
			// addTableColumns.
			return systemIp;
		case 5:
			return libraryName;
		default:
			return ""; //$NON-NLS-1$
		}
	}


	@Override
	public int hashCode() {
		// Only libraryName and systemIp feed the hash, matching equals; a null field adds 0, so
		// with both null the result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + (libraryName == null ? 0 : libraryName.hashCode());
		result = prime * result + (systemIp == null ? 0 : systemIp.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// typeName is ignored, so two identifiers with the same system and library but different
		// types are equal.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RDZDataSetIdentifier other = (RDZDataSetIdentifier) obj;
		if (libraryName == null) {
			if (other.libraryName != null) {
				return false;
			}
		} else if (!libraryName.equals(other.libraryName)) {
			return false;
		}
		if (systemIp == null) {
			if (other.systemIp != null) {
				return false;
			}
		} else if (!systemIp.equals(other.systemIp)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The text lists only the system identifier and library name.
		return new StringBuilder("RDZDataSetMemberIdentifier [systemIp=").append(systemIp).append(", libraryName=").append(libraryName).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
