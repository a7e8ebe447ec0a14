/*
 * Finds the analysed programs, JCL jobs and include resources that come from one library member on
 * one mainframe system, and supplies the table columns, cell texts and labelled fields that
 * describe that member. getIdentifierData reads the database engine from the connection's project
 * info. For each of the three resource kinds it picks a SqlServer or Db2Z query template, fills in
 * library, member and system address with String.format after doubling single quotes, and runs the
 * text through executeSQL. Result rows are wrapped as ProgramData, JobData or IncludeData and
 * gathered into one list field that each call clears and reuses. Equality and hashing rest on the
 * three identifying strings alone.
 */
package com.ez.rdz.resources.mainframe.analysis;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.Pair;
import com.ez.rdz.resources.mainframe.analysis.manager.model.IncludeData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.JobData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.utils.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RDZPartitionedDataSetMemberIdentifier extends AbstractResourceIdentifier
{
    /**
     * The three identifying values are fixed at construction and drive equality, hashing, the cell
     * texts, the labelled fields and the query filters.
     */
    private final String         systemIp;
    private final String         libraryName;
    private final String         memberName;

    /**
     * Result holder for getIdentifierData, which clears it at the start of each call and returns
     * this same instance, so a list a caller got earlier is emptied and refilled when the method
     * runs again.
     */
    private List<ResourceData>   list     = new ArrayList<ResourceData>();

    /**
     * SqlServer template for programs. The derived table keeps paths that contain the phrase and
     * cuts out the segment right after it as Connection. The phrase is 25 characters, so CHARINDEX
     * + 26 skips it and the backslash that follows, and the length runs up to the next backslash.
     * In ...\Mainframe Library Members\SYSA\LIB\MEM that segment is SYSA. Connection must match an
     * MFLPARInfo row whose IPAddress equals the third format value. The slots take library, then
     * member, then address, and each %% becomes a literal % wildcard after formatting.
     */
    private static String        programQuery      = "SELECT DISTINCT \n" +
                                                        "\tA.ProgramID, \n" +
                                                        "\tA.ProgramName, \n" +
                                                        "\tA.Ancestor, \n" +
                                                        "\tA.ProgramTypeID, \n" +
                                                        "\tD.ProgramType, \n" +
                                                        "\tC.Connection, \n" +
                                                        "\tA.OccurID \n" +
                                                        "FROM Programs A \n" +
                                                        "\tINNER JOIN Occurrences B ON A.OccurID = B.OccurID \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PathID, \n" +
                                                        "\t\t\tT.PathStr, \n" +
                                                        "\t\t\tSUBSTRING(T.PathStr, \n" +
                                                        "\t\t\t\tCHARINDEX('Mainframe Library Members', T.PathStr) + 26, \n" +
                                                        "\t\t\t\tCHARINDEX('\\', T.PathStr, CHARINDEX('Mainframe Library Members', T.PathStr) + 26) - (CHARINDEX('Mainframe Library Members', T.PathStr) + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM Paths T \n" +
                                                        "\t\tWHERE CHARINDEX('Mainframe Library Members', T.PathStr) > 0 \n" +
                                                        "\t) C ON B.PathID = C.PathID \n" +
                                                        "\tINNER JOIN ProgramTypes D ON A.ProgramTypeID = D.ProgramTypeID \n" +
                                                        "\tINNER JOIN MFLPARInfo E ON C.Connection = E.MVSConnectionName \n" +
                                                        "WHERE (C.PathStr LIKE '%%\\Mainframe Library Members\\%%\\%s\\%s') \n" +
                                                        "\tAND (E.IPAddress = '%s') ";
    
    /**
     * Db2Z counterpart of programQuery, using LOCATE_IN_STRING and SUBSTR in place of CHARINDEX
     * and SUBSTRING. Path and address are compared upper-cased, so the match ignores case.
     * Connection is cut from the upper-cased path and so comes back in capitals. The backslash
     * search runs on the original path, which gives the same position.
     */
    private static String        programQueryDB2      = "SELECT DISTINCT \n" +
                                                        "\tA.ProgramID, \n" +
                                                        "\tA.ProgramName, \n" +
                                                        "\tA.Ancestor, \n" +
                                                        "\tA.ProgramTypeID, \n" +
                                                        "\tD.ProgramType, \n" +
                                                        "\tC.Connection, \n" +
                                                        "\tA.OccurID \n" +
                                                        "FROM Programs A \n" +
                                                        "\tINNER JOIN Occurrences B ON A.OccurID = B.OccurID \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PathID, \n" +
                                                        "\t\t\tT.PathStr, \n" +
                                                        "\t\t\tSUBSTR(UPPER(T.PathStr), \n" +
                                                        "\t\t\t\tLOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26, \n" +
                                                        "\t\t\t\tLOCATE_IN_STRING(T.PathStr, '\\', LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26) - (LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM Paths T \n" +
                                                        "\t\tWHERE LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') > 0 \n" +
                                                        "\t) C ON B.PathID = C.PathID \n" +
                                                        "\tINNER JOIN ProgramTypes D ON A.ProgramTypeID = D.ProgramTypeID \n" +
                                                        "\tINNER JOIN MFLPARInfo E ON C.Connection = E.MVSConnectionName \n" +
                                                        "WHERE (UPPER(C.PathStr) LIKE UPPER('%%\\MAINFRAME LIBRARY MEMBERS\\%%\\%s\\%s')) \n" +
                                                        "\tAND (UPPER(E.IPAddress) = UPPER('%s')) ";
    
    /**
     * SqlServer template for JCL jobs. It uses the same Connection extraction and the same
     * library, member and address filter as programQuery, but applies them to
     * JCLPosition.ResourceFilePath, which is joined to JCLJob by PositionID.
     */
    private static String        jobQuery      = "SELECT DISTINCT \n" +
                                                        "\tA.JobID, \n" +
                                                        "\tA.JobName, \n" +
                                                        "\tA.MemberName, \n" +
                                                        "\tB.Connection, \n" +
                                                        "\tA.BuildStatus \n" +
                                                        "FROM JCLJob A \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PositionID, \n" +
                                                        "\t\t\tT.ResourceFilePath, \n" +
                                                        "\t\t\tSUBSTRING(T.ResourceFilePath, \n" +
                                                        "\t\t\t\tCHARINDEX('Mainframe Library Members', T.ResourceFilePath) + 26, \n" +                                                                  
                                                        "\t\t\t\tCHARINDEX('\\', T.ResourceFilePath, CHARINDEX('Mainframe Library Members', T.ResourceFilePath) + 26) - (CHARINDEX('Mainframe Library Members', T.ResourceFilePath) + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM JCLPosition T \n" +
                                                        "\t\tWHERE CHARINDEX('Mainframe Library Members', T.ResourceFilePath) > 0 \n" +
                                                        "\t) B ON A.PositionID = B.PositionID \n" +
                                                        "\tINNER JOIN MFLPARInfo C ON B.Connection = C.MVSConnectionName \n" +
                                                        "WHERE (B.ResourceFilePath LIKE '%%\\Mainframe Library Members\\%%\\%s\\%s') \n" +
                                                        "\tAND (C.IPAddress = '%s') ";
    
    /**
     * Db2Z counterpart of jobQuery, with the same upper-cased, case-insensitive matching as
     * programQueryDB2.
     */
    private static String        jobQueryDB2      = "SELECT DISTINCT \n" +
                                                        "\tA.JobID, \n" +
                                                        "\tA.JobName, \n" +
                                                        "\tA.MemberName, \n" +
                                                        "\tB.Connection, \n" +
                                                        "\tA.BuildStatus \n" +
                                                        "FROM JCLJob A \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PositionID, \n" +
                                                        "\t\t\tT.ResourceFilePath, \n" +
                                                        "\t\t\tSUBSTR(UPPER(T.ResourceFilePath), \n" +
                                                        "\t\t\t\tLOCATE_IN_STRING(UPPER(T.ResourceFilePath), 'MAINFRAME LIBRARY MEMBERS') + 26, \n" +                                                                  
                                                        "\t\t\t\tLOCATE_IN_STRING(T.ResourceFilePath, '\\', LOCATE_IN_STRING(UPPER(T.ResourceFilePath), 'MAINFRAME LIBRARY MEMBERS') + 26) - (LOCATE_IN_STRING(UPPER(T.ResourceFilePath), 'MAINFRAME LIBRARY MEMBERS') + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM JCLPosition T \n" +
                                                        "\t\tWHERE LOCATE_IN_STRING(UPPER(T.ResourceFilePath), 'MAINFRAME LIBRARY MEMBERS') > 0 \n" +
                                                        "\t) B ON A.PositionID = B.PositionID \n" +
                                                        "\tINNER JOIN MFLPARInfo C ON B.Connection = C.MVSConnectionName \n" +
                                                        "WHERE (UPPER(B.ResourceFilePath) LIKE UPPER('%%\\MAINFRAME LIBRARY MEMBERS\\%%\\%s\\%s')) \n" +
                                                        "\tAND (UPPER(C.IPAddress) = UPPER('%s')) ";
    
    /**
     * SqlServer template for include resources: Resources rows that StatementReference points to,
     * located through Occurrences and the same path filter. The program owning each occurrence is
     * joined in for its type, and ResourceTypes supplies the type name. No StatementReference
     * column is selected, so DISTINCT folds the rows produced by several references to one
     * resource into one.
     */
    private static String        includeQuery      = "SELECT DISTINCT \n" +
                                                        "\tD.PathID, \n" +
                                                        "\tA.Name, \n" +
                                                        "\tA.ResourceType AS ResourceTypeID, \n" +
                                                        "\tG.Name AS ResourceType, \n" +
                                                        "\tE.ProgramTypeID, \n" +
                                                        "\tF.ProgramType, \n" +
                                                        "\tD.Connection \n" +
                                                        "FROM Resources A \n" +
                                                        "\tINNER JOIN StatementReference B ON A.ResourceID = B.ResourceID \n" +
                                                        "\tINNER JOIN Occurrences C ON A.OccurID = C.OccurID \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PathID, \n" +
                                                        "\t\t\tT.PathStr, \n" +
                                                        "\t\t\tSUBSTRING(T.PathStr, \n" +
                                                        "\t\t\t\tCHARINDEX('Mainframe Library Members', T.PathStr) + 26, \n" +                                                                  
                                                        "\t\t\t\tCHARINDEX('\\', T.PathStr, CHARINDEX('Mainframe Library Members', T.PathStr) + 26) - (CHARINDEX('Mainframe Library Members', T.PathStr) + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM Paths T \n" +
                                                        "\t\tWHERE CHARINDEX('Mainframe Library Members', T.PathStr) > 0 \n" +
                                                        "\t) D ON C.PathID = D.PathID \n" +
                                                        "\tINNER JOIN Programs E ON C.ProgID = E.ProgramID \n" +
                                                        "\tINNER JOIN ProgramTypes F ON E.ProgramTypeID = F.ProgramTypeID \n" +
                                                        "\tINNER JOIN ResourceTypes G ON A.ResourceType = G.ResourceID \n" +
                                                        "\tINNER JOIN MFLPARInfo H ON D.Connection = H.MVSConnectionName \n" +
                                                        "WHERE (D.PathStr LIKE '%%\\Mainframe Library Members\\%%\\%s\\%s') \n" +
                                                        "\tAND (H.IPAddress = '%s') ";
    
    /**
     * Db2Z counterpart of includeQuery, upper-casing path and address before comparing.
     */
    private static String        includeQueryDB2      = "SELECT DISTINCT \n" +
                                                        "\tD.PathID, \n" +
                                                        "\tA.Name, \n" +
                                                        "\tA.ResourceType AS ResourceTypeID, \n" +
                                                        "\tG.Name AS ResourceType, \n" +
                                                        "\tE.ProgramTypeID, \n" +
                                                        "\tF.ProgramType, \n" +
                                                        "\tD.Connection \n" +
                                                        "FROM Resources A \n" +
                                                        "\tINNER JOIN StatementReference B ON A.ResourceID = B.ResourceID \n" +
                                                        "\tINNER JOIN Occurrences C ON A.OccurID = C.OccurID \n" +
                                                        "\tINNER JOIN ( \n" +
                                                        "\t\tSELECT \n" +
                                                        "\t\t\tT.PathID, \n" +
                                                        "\t\t\tT.PathStr, \n" +
                                                        "\t\t\tSUBSTR(UPPER(T.PathStr), \n" +
                                                        "\t\t\t\tLOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26, \n" +                                                                  
                                                        "\t\t\t\tLOCATE_IN_STRING(T.PathStr, '\\', LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26) - (LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') + 26) \n" +
                                                        "\t\t\t) AS Connection \n" +
                                                        "\t\tFROM Paths T \n" +
                                                        "\t\tWHERE LOCATE_IN_STRING(UPPER(T.PathStr), 'MAINFRAME LIBRARY MEMBERS') > 0 \n" +
                                                        "\t) D ON C.PathID = D.PathID \n" +
                                                        "\tINNER JOIN Programs E ON C.ProgID = E.ProgramID \n" +
                                                        "\tINNER JOIN ProgramTypes F ON E.ProgramTypeID = F.ProgramTypeID \n" +
                                                        "\tINNER JOIN ResourceTypes G ON A.ResourceType = G.ResourceID \n" +
                                                        "\tINNER JOIN MFLPARInfo H ON D.Connection = H.MVSConnectionName \n" +
                                                        "WHERE (UPPER(D.PathStr) LIKE UPPER('%%\\MAINFRAME LIBRARY MEMBERS\\%%\\%s\\%s')) \n" +
                                                        "\tAND (UPPER(H.IPAddress) = UPPER('%s')) ";               
    
    /**
     * Values are stored as given. equals and hashCode accept null, but a null value is formatted
     * into the queries as the text null.
     */
    public RDZPartitionedDataSetMemberIdentifier(String systemIp, String libraryName, String memberName)
    {
        this.systemIp = systemIp;
        this.libraryName = libraryName;
        this.memberName = memberName;
    }

    /**
     * Always adds an ancestor column, and when multiple is true adds member, system and library
     * columns too, then returns an index array to the caller. In the multiple case the array holds
     * 3, 4 and 5, the indices for which getColumnText answers member, system address and library.
     * The single case lists only 0 to 2, for which getColumnText gives an empty string.
     */
    @Override
    public int[] addTableColumns(Table programTable, boolean multiple)
    {
        TableColumn column = new TableColumn( programTable, SWT.RIGHT );
        column.setText(Messages.getString(RDZPartitionedDataSetMemberIdentifier.class, "table.column.name.availableAnalysis.ancestor"));
        column.setWidth(89);
        column.setAlignment( SWT.LEFT );
        
        if (multiple)
        {
            column = new TableColumn( programTable, SWT.RIGHT );
            column.setText(Messages.getString(RDZPartitionedDataSetMemberIdentifier.class, "table.column.name.availableAnalysis.memberName"));
            column.setWidth(110);
            column.setResizable( true );
            column.setAlignment( SWT.LEFT );
            
            column = new TableColumn( programTable, SWT.RIGHT );
            column.setText(Messages.getString(RDZPartitionedDataSetMemberIdentifier.class, "table.column.name.availableAnalysis.systemName"));
            column.setWidth(120);
            column.setResizable( true );
            column.setAlignment( SWT.LEFT );           
            
            column = new TableColumn( programTable, SWT.RIGHT );
            column.setText(Messages.getString(RDZPartitionedDataSetMemberIdentifier.class, "table.column.name.availableAnalysis.libraryName"));
            column.setWidth(120);
            column.setResizable( true );
            column.setAlignment( SWT.LEFT );
         
            return new int[] {0, 5, 3, 1, 2, 4};
        }
        else
        {
            return new int[] {0, 1, 2};
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Folds the three fields in with the usual multiply-by-31 scheme, taking 0 for a null
        // field, so any two objects that equals accepts hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( libraryName == null ) ? 0 : libraryName.hashCode() );
        result = prime * result + ( ( memberName == null ) ? 0 : memberName.hashCode() );
        result = prime * result + ( ( systemIp == null ) ? 0 : systemIp.hashCode() );
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // getClass is used rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if ( getClass() != obj.getClass() )
            return false;
        RDZPartitionedDataSetMemberIdentifier other = (RDZPartitionedDataSetMemberIdentifier) obj;
        // Each field is compared null-safely: two nulls match, and a null never matches a
        // non-null.
        if ( libraryName == null )
        {
            if ( other.libraryName != null )
                return false;
        }
        else if ( !libraryName.equals( other.libraryName ) )
            return false;
        if ( memberName == null )
        {
            if ( other.memberName != null )
                return false;
        }
        else if ( !memberName.equals( other.memberName ) )
            return false;
        if ( systemIp == null )
        {
            if ( other.systemIp != null )
                return false;
        }
        else if ( !systemIp.equals( other.systemIp ) )
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return new StringBuilder("RDZPartitionedDataSetMemberIdentifier [systemIp=").append(systemIp)
                .append(", libraryName=").append(libraryName)
                .append(", memberName=").append(memberName).append("]").toString();
    }

    /**
     * Supplies the cells for the columns added in the multiple case. Indexes 0 to 2, and any other
     * value not listed, fall to the default and show an empty string.
     */
    @Override
    public String getColumnText(int columnIndex)
    {
        switch (columnIndex)
        {
            case 4:
                return systemIp;                
            case 5:
                return libraryName;                
            case 3:
                return memberName;
            default:
                return "";
        }
    }
    
    @Override
    public List<ResourceData> getIdentifierData(EZSourceConnection conn)
    {
        // Clearing first keeps rows from an earlier call out of this result.
        list.clear();                
        
        // programs
        String programQuery = programAnalysisQuery(systemIp, libraryName, memberName, conn.getProjectInfo().getDbEngine());
        // The text runs with no parameters. For an engine other than SqlServer or Db2Z the builder
        // returns an empty string, and that empty string is what executeSQL receives.
        String[][] queryResult = executeSQL(conn, programQuery, null);

        for (String[] result : queryResult) 
        {
            // Each row follows the SELECT order of the program template: ID, name, ancestor, type
            // ID, type name, connection, occurrence ID.
            ProgramData resourceData = new ProgramData(result);
            list.add(resourceData);
        }
        
        // jobs        
        String jobQuery = jobAnalysisQuery(systemIp, libraryName, memberName, conn.getProjectInfo().getDbEngine());
        queryResult = executeSQL(conn, jobQuery, null);

        for (String[] result : queryResult) 
        {
            // Job rows arrive as ID, job name, member name, connection, build status.
            JobData resourceData = new JobData(result);
            list.add(resourceData);
        }
        
        // includes
        String includeQuery = includeAnalysisQuery(systemIp, libraryName, memberName, conn.getProjectInfo().getDbEngine());        
        queryResult = executeSQL(conn, includeQuery, null);

        for (String[] result : queryResult) 
        {
            // Include rows arrive as path ID, name, resource type ID and name, program type ID and
            // name, connection.
            IncludeData resourceData = new IncludeData(result);
            list.add(resourceData);
        }

        // Programs come first in the list, then jobs, then includes, each group in the row order
        // executeSQL returned.
        return list;
    }
    
    @Override
    public List<Pair<String, String>> getLabledFields()
    {
        // Each pair holds a value and the message key for its label, in system, library, member
        // order. The keys are returned as keys, not resolved text.
        List<Pair<String, String>> results = new ArrayList<Pair<String, String>>();
        results.add(new Pair<String, String>(systemIp, "label.text.systemName"));
        results.add(new Pair<String, String>(libraryName, "label.text.libraryName"));
        results.add(new Pair<String, String>(memberName, "label.text.memberName"));
        
        return results;
    }   
       
    /**
     * Return the query for analyzing a direct program.
     * The query is altered depending on the type of the database server using a prepopulated query for that server type.
     * 
     * @param systemName
     * @param libraryName
     * @param memberName 
     * @param dbServerType The server type of the database/
     * @return
     */
    private static String programAnalysisQuery(String systemName, String libraryName, String memberName, ServerType dbServerType)
    {
        // Starts empty, so any engine other than SqlServer or Db2Z yields an empty query. A null
        // server type makes the switch throw NullPointerException.
        String query = "";
        switch(dbServerType)
        {
            case SqlServer:
                // Arguments go library, member, system, matching the slot order in the template.
                // For library A.B, member X and system SYSA the filter becomes LIKE '%\Mainframe
                // Library Members\%\A.B\X' AND IPAddress = 'SYSA'.
                query = String.format(programQuery, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            case Db2Z:
                query = String.format(programQueryDB2, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            default:
                break;
        }        
        return query;
    }

    /**
     * Return the query for analyzing a jobs.
     * The query is altered depending on the type of the database server using a prepopulated query for that server type.
     * 
     * @param systemName
     * @param libraryName
     * @param memberName  
     * @param dbServerType The server type of the database/
     * @return
     */
    private static String jobAnalysisQuery(String systemName, String libraryName, String memberName, ServerType dbServerType)
    {
        // Same engine choice and empty default as programAnalysisQuery, applied to the job
        // templates.
        String query = "";
        switch(dbServerType)
        {
            case SqlServer:
                // Library, member and system fill the three slots in that order.
                query = String.format(jobQuery, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            case Db2Z:
                query = String.format(jobQueryDB2, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            default:
                break;
        }        
        return query;           
    }

    /**
     * Return the query for analyzing an include file.
     * The query is altered depending on the type of the database server using a prepopulated query for that server type.
     * @param systemName
     * @param libraryName
     * @param memberName 
     * @param dbServerType The server type of the database/
     * @return
     */
    private static String includeAnalysisQuery(String systemName, String libraryName, String memberName, ServerType dbServerType)
    {
        // Same engine choice and empty default as programAnalysisQuery, applied to the include
        // templates.
        String query = "";
        switch(dbServerType)
        {
            case SqlServer:
                // Library, member and system fill the three slots in that order.
                query = String.format(includeQuery, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            case Db2Z:
                query = String.format(includeQueryDB2, escapeSql(libraryName), escapeSql(memberName), escapeSql(systemName));
                break;
            default:
                break;
        }        
        return query;
    }

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String escapeSql(String value)
    {
        // Example: A'B becomes A''B, which the quoted SQL literal reads back as A'B. Null passes
        // through unchanged, and String.format then writes it as null.
        return value == null ? null : value.replace("'", "''");
    }
}
