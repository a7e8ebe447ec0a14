package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;

import java.util.List;

import org.eclipse.swt.widgets.Table;

/**
 * addTableColumns and getColumnText must agree. The indices a call adds beyond 0 and 1 are the
 * ones getColumnText answers for, and every other index gets an empty string. executeSQL in
 * AbstractResourceIdentifier never returns null.
 */
public interface IResourceIdentifier {

	/** return data from the database by using this identifier. 
	 * @param conn EZSourceConnection
	 * @return a list of objects matching the criteria
	 */
	public List<ResourceData> getIdentifierData(EZSourceConnection conn);

	/** method to execute an sql query. Auxiliary methods are used to execute parameterized
	 * prepared statements, and the sql result is converted to nice String data (VT_NULL removed) 
	 * @param conn EZSourceConnection
	 * @param query the sql query
	 * @param params parameters for query
	 * @return data from the query
	 */
	public String[][] executeSQL(EZSourceConnection conn, String query, Object[] params);

	/** adds table columns into a specific table. Return the column order
	 * @param programTable
	 * @param multiple 
	 * @return the order of columns
	 */
	public int[] addTableColumns(Table programTable, boolean multiple);

	/** get specific identifier description as labeled data 
	 * @return a list containing label text and description text
	 */
	public List<Pair<String,String>> getLabledFields();

	/** returns the column text for a specified column
	 * @param index index of column
	 * @return the column text for a specified column
	 */
	public String getColumnText(int index);

}
