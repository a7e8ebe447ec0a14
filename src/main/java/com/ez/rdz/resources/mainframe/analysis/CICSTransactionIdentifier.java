/*
 * Finds transaction resources whose name matches, ignoring case, and turns each row into
 * transaction data. getIdentifierData runs the query through the inherited executeSQL. Because the
 * query returns only the resource id and name, it attaches the type name and system identifier
 * given at construction to every row. With several results one extra column is added, and
 * getColumnText fills index 2 with the transaction name.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.TransactionData;
import com.ez.rdz.utils.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CICSTransactionIdentifier extends AbstractResourceIdentifier {

    private final String systemIp;
    private final String transactionName;
    private final String typeName;

    /** build a cics transaction identifier using a system, a transaction name and a type name.
     * @param systemIp the identifier of RDz ZOS system 
     * @param transactionName the transaction name
     * @param typeName the type name
     */
    public CICSTransactionIdentifier(String systemIp, String transactionName, String typeName) {
        this.systemIp = systemIp;
        this.transactionName = transactionName;
        this.typeName = typeName;
    }

    @Override
    public int[] addTableColumns(Table programTable, boolean multiple) {
        if (multiple) {
            TableColumn column = new TableColumn(programTable, SWT.RIGHT);
            column.setText(Messages.getString(CICSTransactionIdentifier.class, "table.column.name.availableAnalysis.transactionName")); //$NON-NLS-1$
            column.setWidth(130);
            column.setResizable(true);
            column.setAlignment(SWT.LEFT);
            // Index 2, filled by getColumnText with the transaction name, is shown between 0 and
            // 1; a single result adds no column and keeps 0 then 1.
            return new int[]{0, 2, 1};
        } else {
            return new int[] {0, 1};
        }
    }

    @Override
    public List<ResourceData> getIdentifierData(EZSourceConnection conn) {
        List<ResourceData> list = new ArrayList<>();
        list.clear();
        String transactionQuery = cicsTransactionQuery(transactionName);
        String[][] queryResult = executeSQL(conn, transactionQuery, new Object[] { transactionName });
        for (String[] result : queryResult) {
            // The first column is the resource id and must parse as an int, or
            // NumberFormatException propagates out of this method.
            TransactionData resourceData = new TransactionData(Integer.parseInt(result[0]), result[1], typeName, systemIp);
            list.add(resourceData);
        }
        return list;
    }

    private static String cicsTransactionQuery(String transactionName) {
        // The match is exact apart from case, so unlike the program lookup no prefix or suffix
        // forms are tried; rows are limited to one resource type.
        String transactionQuery = "SELECT \n" + 
            "	A.ResourceID, \n" + 
            "	A.Name \n" + 
            "FROM Resources A \n" + 
            "WHERE A.ResourceType = 14 \n" + 
            "	AND UPPER(A.Name) = UPPER(?)"; //$NON-NLS-1$ 
        return transactionQuery;
    }

    @Override
    public List<Pair<String, String>> getLabledFields() {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<String,String>(transactionName, "label.text.transactionName")); //$NON-NLS-1$
        return results;
    }

    @Override
    public String getColumnText(int index) {
        switch (index) {
        case 2:
            return transactionName;
        default:
            return ""; //$NON-NLS-1$
        }
    }

}
