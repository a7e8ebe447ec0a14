/*
 * Looks up programs by alias name and turns each matching row into program data for display.
 * getIdentifierData builds a case-insensitive query, binds three forms of the name, runs it
 * through the inherited executeSQL and wraps every row, keeping all matches. addTableColumns and
 * getColumnText work together: the extra column added for several results is filled with the
 * stored program name. getLabledFields pairs that same name with a label key.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.Pair;
import com.ez.rdz.resources.mainframe.analysis.manager.model.CICSProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.utils.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CICSProgramIdentifier extends AbstractResourceIdentifier {

    private static final Logger L = LoggerFactory.getLogger(CICSProgramIdentifier.class);

    private final String programName;

    /** build a cics program identifier using a program name. 
     *	It is possible that more programs match this identifier.
     * @param programName a cics program name
     */
    public CICSProgramIdentifier(String programName) {
        this.programName = programName;
    }

    @Override
    public int[] addTableColumns(Table programTable, boolean multiple) {
        if (multiple) {
            TableColumn column = new TableColumn(programTable, SWT.LEFT);
            column.setText(Messages.getString(CICSProgramIdentifier.class, "table.column.name.availableAnalysis.programName")); //$NON-NLS-1$
            column.setWidth(150);
            column.setResizable(true);
            column.setAlignment(SWT.LEFT);
            // The order puts index 2, which getColumnText fills with the program name, between
            // indices 0 and 1; a single result adds no column.
            return new int[]{0, 2, 1};
        } else {
            return new int[] {0, 1};
        }
    }

    @Override
    public List<ResourceData> getIdentifierData(EZSourceConnection conn) {
        List<ResourceData> list = new ArrayList<>();
        list.clear();
        String programQuery = cicsProgramQuery(programName);
        // The three values match an alias equal to the name, ending in ":" plus the name, or
        // starting with the name plus ":". For PAYR that is PAYR, X:PAYR and PAYR:Y, in any letter
        // case. A % or _ inside the name also acts as a LIKE wildcard.
        String[][] queryResult = executeSQL(conn, programQuery, new Object[] { programName, "%:".concat(programName), programName.concat(":%") }); //$NON-NLS-1$ //$NON-NLS-2$
        if (queryResult.length > 1){
            // Several matches are only logged; every row is still returned.
            L.warn("more than one program was identified by name {}", programName);
        }
        for (String[] result : queryResult) {
            CICSProgramData resourceData = new CICSProgramData(result);
            list.add(resourceData);
        }
        return list;
    }

    private static String cicsProgramQuery(String programName) {
        // Only aliases with AliasType 0 are joined; the left joins keep programs that have no
        // occurrence or path, leaving PathStr null.
        String programQuery = "select Programs.ProgramID, ProgramAliases.AliasName, Ancestor, ProgramTypes.ProgramTypeID, ProgramTypes.ProgramType,  CAST(NULL AS VARCHAR(150)), Programs.OccurID, pth.PathStr\r\n" + 
            "from Programs \r\n" + 
            "inner join ProgramTypes on programs.ProgramTypeID = ProgramTypes.ProgramTypeID\r\n" + 
            "left JOIN  Occurrences occ ON occ.Occurid = Programs.Occurid \r\n" + 
            "inner join ProgramAliases on ProgramAliases.ProgramId=Programs.ProgramID and ProgramAliases.AliasType = 0 \r\n" + 
            "LEFT OUTER JOIN Paths pth ON pth.PathID = occ.PathID\r\n" + 
            "where UPPER(ProgramAliases.AliasName) = UPPER(?) or UPPER(ProgramAliases.AliasName) like UPPER(?) or UPPER(ProgramAliases.AliasName) like UPPER(?)"; //$NON-NLS-1$
        return programQuery;
    }

    @Override
    public List<Pair<String, String>> getLabledFields() {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<String,String>(programName, "label.text.programName")); //$NON-NLS-1$
        return results;
    }

    @Override
    public String getColumnText(int index) {
        switch (index) {
        case 2:
            return programName;
        default:
            return ""; //$NON-NLS-1$
        }
    }

}
