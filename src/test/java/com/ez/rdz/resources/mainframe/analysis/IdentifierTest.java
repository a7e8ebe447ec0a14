/*
 * Runs each kind of resource identifier against the PAYROLL and BILLING sample repositories the
 * way the analysis page does: lookup gets a project handler from the connection service and runs
 * the identifier's query under a shared lock, collecting the rows it returns. rows prints each row
 * as one line of class name, id, name, type id, type name and connection, so a whole result is
 * checked with one string comparison. The tests fix case matching, deleted and generation flags,
 * alias matching of program names and which rows each identifier gives.
 */
package com.ez.rdz.resources.mainframe.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.rdz.resources.mainframe.analysis.manager.model.CICSProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.DataSetData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.IncludeData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.JobData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProgramData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.SQLTableData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.TransactionData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each lookup on the sample repositories, run as the wizard's analysis page runs it. */
public class IdentifierTest {

	public static List<ResourceData> lookup(String project, final IResourceIdentifier identifier) throws Exception {
		// lookup is public and static so the manager tests can reuse it to fetch rows the same
		// way.
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler handler = service.getProjectHandler(project, null);
		final List<ResourceData> found = new ArrayList<ResourceData>();
		// The callback adds to a final list because a lambda cannot assign a local; rows are
		// collected only while the shared lock is held.
		handler.executeWithLock(handler, (conn, monitor) -> found.addAll(identifier.getIdentifierData(conn)),
				LockType.Shared, null);
		return found;
	}

	private static String rows(List<ResourceData> found) {
		StringBuilder text = new StringBuilder();
		for (ResourceData data : found) {
			text.append(data.getClass().getSimpleName()).append(' ').append(data.getId()).append(' ')
					.append(data.getName()).append(' ').append(data.getTypeID()).append(' ')
					.append(data.getTypeName()).append(' ').append(data.getConnection()).append('\n');
		}
		return text.toString();
	}

	@Test
	public void memberOnSqlServerHoldsProgramJobsAndInclude() throws Exception {
		List<ResourceData> found = lookup("PAYROLL",
				new RDZPartitionedDataSetMemberIdentifier("mvs1.example.com", "PAY.SRC", "PAYMAIN"));
		// Sorting by name gives PAYJOB, PAYMAIN, PAYOLD, PAYREC, which the casts at positions 0 to
		// 3 below rely on.
		found.sort((a, b) -> a.getName().compareTo(b.getName()));
		assertEquals("JobData 1 PAYJOB 22 JCL CONN1\n" + "ProgramData 1 PAYMAIN 1 COBOL CONN1\n"
				+ "JobData 2 PAYOLD 22 JCL CONN1\n" + "IncludeData 1 PAYREC 5 COBOL Copybook CONN1\n", rows(found));
		ProgramData program = (ProgramData) found.get(1);
		// A program found through its own member has an empty ancestor and occurrence "1".
		assertEquals("", program.getAncestorName());
		assertEquals("1", program.getOccurID());
		assertFalse(((JobData) found.get(0)).isDeleted());
		// PAYOLD is returned even though it is marked deleted, so callers see the flag rather than
		// losing the row.
		assertTrue(((JobData) found.get(2)).isDeleted());
		assertEquals("PAYMAIN", ((JobData) found.get(0)).getMemberName());
		// The include carries the type of the program that uses it, here 1 and COBOL.
		assertEquals(1, ((IncludeData) found.get(3)).getProgramTypeID());
		assertEquals("COBOL", ((IncludeData) found.get(3)).getProgramTypeName());
	}

	@Test
	public void memberOnDb2ZIgnoresCase() throws Exception {
		// Lower-case data set and member names and an upper-case host name still find BILLMAIN;
		// the rows are compared in the order the query returns them.
		List<ResourceData> found = lookup("BILLING",
				new RDZPartitionedDataSetMemberIdentifier("MVS1.example.com", "bill.src", "billmain"));
		assertEquals("ProgramData 1 BILLMAIN 1 COBOL CONN1\n" + "JobData 1 BILLJOB 22 JCL CONN1\n"
				+ "IncludeData 1 BILLREC 6 PL/I Include CONN1\n", rows(found));
	}

	@Test
	public void memberRules() throws Exception {
		// the same member on another system's address is not found; SQL Server matches case
		assertEquals(1, lookup("PAYROLL", new RDZPartitionedDataSetMemberIdentifier("mvs2.example.com", "PAY.SRC", "PAYCALC")).size());
		assertEquals(0, lookup("PAYROLL", new RDZPartitionedDataSetMemberIdentifier("mvs1.example.com", "PAY.SRC", "PAYCALC")).size());
		assertEquals(0, lookup("PAYROLL", new RDZPartitionedDataSetMemberIdentifier("mvs1.example.com", "pay.src", "paymain")).size());
		// a quote in a name is kept inside the SQL literal
		List<ResourceData> quoted = lookup("PAYROLL",
				new RDZPartitionedDataSetMemberIdentifier("mvs1.example.com", "PAY.O'NEIL", "PAYQ"));
		assertEquals("ProgramData 5 PAYQ 2 PL/I CONN1\n", rows(quoted));
		// PAYQ is found as a program whose ancestor is PAYMAIN, unlike PAYMAIN itself, whose
		// ancestor is empty.
		assertEquals("PAYMAIN", ((ProgramData) quoted.get(0)).getAncestorName());
	}

	@Test
	public void dataSetRowsPerMemberAndLibraryUse() throws Exception {
		// A lower-case data set name finds PAY.LOADLIB, and the connection column holds the host
		// name given, not CONN1 as for members.
		List<ResourceData> found = lookup("PAYROLL", new RDZDataSetIdentifier("mvs1.example.com", "pay.loadlib", "Data Set"));
		// Descending by the isLib string puts the library row ("1") before the member row ("0").
		found.sort((a, b) -> ((DataSetData) b).getIsLib().compareTo(((DataSetData) a).getIsLib()));
		assertEquals("DataSetData 1 PAY.LOADLIB 0 Data Set mvs1.example.com\n"
				+ "DataSetData 1 PAY.LOADLIB 0 Data Set mvs1.example.com\n", rows(found));
		DataSetData library = (DataSetData) found.get(0);
		DataSetData member = (DataSetData) found.get(1);
		assertEquals("1", library.getIsLib());
		assertEquals("", library.getMemberName());
		assertNull(library.getGenerationNumber());
		assertEquals("0", member.getIsLib());
		assertEquals("PAYMAIN", member.getMemberName());
		DataSetData generation = (DataSetData) lookup("PAYROLL", new RDZDataSetIdentifier("mvs1.example.com", "PAY.HIST", "Data Set")).get(0);
		assertEquals(Integer.valueOf(4), generation.getGenerationNumber());
		// a generation number is only given for a generation data set
		assertNull(((DataSetData) lookup("PAYROLL", new RDZDataSetIdentifier("s", "PAY.OLD", "Data Set")).get(0)).getGenerationNumber());
	}

	@Test
	public void cicsProgramsByNameAndAlias() throws Exception {
		List<ResourceData> found = lookup("PAYROLL", new CICSProgramIdentifier("PAYCICS"));
		// Sorting by id puts rows 3 and 4 in that order; subtraction is enough for ids this small.
		found.sort((a, b) -> a.getId() - b.getId());
		assertEquals("CICSProgramData 3 PAYCICS 1 COBOL \n" + "CICSProgramData 4 PAYCICS 1 COBOL \n", rows(found));
		assertEquals("C:\\Repo\\PAYROLL\\Mainframe Library Members\\CONN1\\PAY.CICS.V2\\PAYCICS", ((CICSProgramData) found.get(1)).getPath());
		// X:NAME and NAME:Y match ignoring case; a longer name and other alias types do not
		found = lookup("PAYROLL", new CICSProgramIdentifier("PayInq"));
		found.sort((a, b) -> a.getId() - b.getId());
		// Mixed-case "PayInq" finds both alias forms, with their different type ids 1 and 3.
		assertEquals("CICSProgramData 6 CICS1:PAYINQ 1 COBOL \n" + "CICSProgramData 7 payinq:V2 3 Assembler \n", rows(found));
		assertEquals("", ((CICSProgramData) found.get(0)).getPath());
	}

	@Test
	public void transactionsOfResourceType14Only() throws Exception {
		List<ResourceData> found = lookup("PAYROLL", new CICSTransactionIdentifier("mvs1.example.com", "pay1", "CICS Transaction"));
		// Lower-case "pay1" finds PAY1 with id 2, type id 0 and the host name as its connection.
		assertEquals("TransactionData 2 PAY1 0 CICS Transaction mvs1.example.com\n", rows(found));
		assertTrue(found.get(0) instanceof TransactionData);
	}

	@Test
	public void sqlTableIgnoresCase() throws Exception {
		// Lower-case "employee" finds EMPLOYEE with id 2 on BILLING.
		List<ResourceData> found = lookup("BILLING", new SQLTableIdentifier("employee", "SQL Table", "mvs1.example.com"));
		assertEquals("SQLTableData 2 EMPLOYEE 0 SQL Table mvs1.example.com\n", rows(found));
		assertTrue(found.get(0) instanceof SQLTableData);
	}
}
