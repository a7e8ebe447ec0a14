/*
 * Looks up SQL tables whose name matches the given name ignoring case, and turns each row into
 * resource data tagged with the type name and system address fixed at construction. When several
 * resources are listed, it also adds a name column to a selection table. The table name is also
 * returned as a labeled field and as the text of column 2.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.SQLTableData;
import com.ez.rdz.utils.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/*
 * AnalysisIdentifier for SQL tables
 *
 */
public class SQLTableIdentifier extends AbstractResourceIdentifier {

    private final String tableName;
    private final String typeName;
    private final String systemIp;

    public SQLTableIdentifier(String tableName, String typeName, String systemIp) {

        this.tableName = tableName;
        this.typeName = typeName;
        this.systemIp = systemIp;

    }

    @Override
    public List<ResourceData> getIdentifierData(EZSourceConnection conn) {

        int tableID;
        String name;
        SQLTableData resourceData;

        List<ResourceData> list = new ArrayList<ResourceData>();
        list.clear();

        String tableQuery = sqlTableQuery(tableName);
        // The table name is bound to the query's single placeholder. UPPER on both sides makes the
        // match ignore case, so "orders" finds a row named "ORDERS".
        String[][] queryResult = executeSQL(conn, tableQuery, new Object[] { tableName });

        for (String[] result : queryResult) {

            // Columns follow the SELECT order: 0 is SqlTableID and 1 is TableName. If the ID is
            // not numeric, parseInt throws NumberFormatException.
            tableID = Integer.parseInt(result[0]);
            name = result[1];

            resourceData = new SQLTableData(tableID, name, typeName, systemIp);
            list.add(resourceData);

        }

        return list;
    }

    private static String sqlTableQuery(String tableName) {

        String tableQuery = "SELECT \n" +
                "	A.SqlTableID, \n" +
                "	A.TableName \n" +
                "FROM SqlTables A \n" +
                "WHERE UPPER(A.TableName) = UPPER(?)";

        return tableQuery;
    }

    @Override
    public int[] addTableColumns(Table programTable, boolean multiple) {

        if (multiple) {

            TableColumn column = new TableColumn(programTable, SWT.RIGHT);
            column.setText(Messages.getString(RDZSelectAnalysisPage.class, "table.column.name.availableAnalysis.tableName"));
            column.setWidth(130);
            column.setResizable(true);
            column.setAlignment(SWT.LEFT);

            // The new column is created third, as index 2, but this order places it between 0 and
            // 1. getColumnText fills index 2 with the table name.
            return new int[] { 0, 2, 1 };

        } else {
            return new int[] { 0, 1 };
        }

    }

    @Override
    public List<Pair<String, String>> getLabledFields() {

        List<Pair<String, String>> results = new ArrayList<Pair<String, String>>();
        results.add(new Pair<String, String>(this.tableName, "label.text.tableName"));

        return results;
    }

    @Override
    public String getColumnText(int columnIndex) {

        // Only index 2, the column added in multiple mode, shows text. Every other index gets an
        // empty string.
        if (columnIndex == 2) {
            return this.tableName;
        } else {
            return "";
        }

    }

}
