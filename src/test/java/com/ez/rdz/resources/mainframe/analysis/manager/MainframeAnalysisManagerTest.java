/*
 * Turns the rows each identifier finds into the analysis object types the manager builds, and
 * checks their text. found reuses IdentifierTest.lookup and adds each row to a ProjectData for the
 * named project, and the project then shows up in each type's segments. types keys
 * createEZObjectTypes' result by "name id" in a TreeMap, so its text is sorted and stable, and
 * assertHas checks pieces of a type's text where the whole string would be long.
 */
package com.ez.rdz.resources.mainframe.analysis.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.rdz.resources.mainframe.analysis.CICSProgramIdentifier;
import com.ez.rdz.resources.mainframe.analysis.CICSTransactionIdentifier;
import com.ez.rdz.resources.mainframe.analysis.IResourceIdentifier;
import com.ez.rdz.resources.mainframe.analysis.IdentifierTest;
import com.ez.rdz.resources.mainframe.analysis.RDZDataSetIdentifier;
import com.ez.rdz.resources.mainframe.analysis.RDZPartitionedDataSetMemberIdentifier;
import com.ez.rdz.resources.mainframe.analysis.SQLTableIdentifier;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ProjectData;
import com.ez.rdz.resources.mainframe.analysis.manager.model.ResourceData;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The analysis inputs built for each kind of resource found, as the wizard's tree builds them. */
public class MainframeAnalysisManagerTest {

	/** Looks the resource up and attaches the rows to their project, as the analysis page does. */
	static List<ResourceData> found(String project, IResourceIdentifier identifier) throws Exception {
		List<ResourceData> found = IdentifierTest.lookup(project, identifier);
		IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
		ProjectData projectData = new ProjectData(project, service.getProjects().stream()
				.filter(p -> p.getName().equals(project)).findFirst().get());
		for (ResourceData data : found) {
			projectData.addResource(data);
		}
		return found;
	}

	/** The object types by resource name and id. */
	private static Map<String, String> types(List<ResourceData> found) {
		// Rows that share a name and an id fall on one key, so the map can hold fewer entries than
		// rows were found.
		Map<String, String> types = new TreeMap<String, String>();
		for (Map.Entry<ResourceData, EZObjectType> entry : MainframeAnalysisManager.createEZObjectTypes(found).entrySet()) {
			types.put(entry.getKey().getName() + " " + entry.getKey().getId(), String.valueOf(entry.getValue()));
		}
		return types;
	}

	private static void assertHas(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text + " lacks " + part, text.contains(part));
		}
	}

	@Test
	public void memberResourcesBecomeProgramJobAndIncludeInputs() throws Exception {
		Map<String, String> types = types(found("PAYROLL",
				new RDZPartitionedDataSetMemberIdentifier("mvs1.example.com", "PAY.SRC", "PAYMAIN")));
		// The member's four rows give four entries, one per distinct name and id.
		assertEquals(4, types.size());
		// The program found through its member has occurrence=true, while the alias-named program
		// below gets occurrence=false.
		assertHas(types.get("PAYMAIN 1"), "Program [name=null, properties={}, segments=[EZSourceProjectIDSg{project=PAYROLL}, "
				+ "EZSourceProgramIDSg{name=PAYMAIN, id=1, typeID=1, occurrence=true, ancestor=}]");
		// The deleted job keeps deleted=true and its member name, and it gets a second segment
		// whose application is null.
		assertHas(types.get("PAYOLD 2"), "Job [", "EZSourceJobIDSg{name=PAYOLD, id=2, typeID=22, member=PAYMAIN, deleted=true}",
				"EZSourceAAUTOJobIDSg{name=PAYOLD, application=null}");
		assertHas(types.get("PAYJOB 1"), "deleted=false");
		// The include's own identity sits in the properties, and its program type 1 comes as a
		// segment.
		assertHas(types.get("PAYREC 1"), "Include [name=null, properties={mainframe resource id sg=EZSourceIncludeIDSg{name=PAYREC, id=1}}",
				"EZSourceProgramTypeIDSg{typeID=1}");
	}

	@Test
	public void programWithoutOccurrence() throws Exception {
		Map<String, String> types = types(found("PAYROLL", new CICSProgramIdentifier("PAYINQ")));
		assertHas(types.get("CICS1:PAYINQ 6"), "EZSourceProgramIDSg{name=CICS1:PAYINQ, id=6, typeID=1, occurrence=false, ancestor=}");
	}

	@Test
	public void otherResourcesBecomeDataSetTransactionAndTableInputs() throws Exception {
		// On BILLING the data set becomes one Dataset input with an empty member, no generation,
		// incomplete=true and the load-module property set to true.
		assertEquals("{PAY.LOADLIB 1=Dataset [name=null, properties={holds the load modules of the program to be executed in the JCL=true}, "
				+ "segments=[EZSourceProjectIDSg{project=BILLING}, EZSourceDatasetIDSg{name=PAY.LOADLIB, id=1, member=, generation=null, incomplete=true}]]}",
				types(found("BILLING", new RDZDataSetIdentifier("mvs1.example.com", "PAY.LOADLIB", "Data Set"))).toString());
		assertEquals("{PAY1 2=Transaction [name=PAY1, properties={}, segments=[EZSourceProjectIDSg{project=PAYROLL}, EZSourceTransactionIDSg{name=PAY1}]]}",
				types(found("PAYROLL", new CICSTransactionIdentifier("mvs1.example.com", "PAY1", "CICS Transaction"))).toString());
		// The lower-case name "invoice" comes back as INVOICE in both the type name and its
		// segment.
		assertEquals("{INVOICE 1=SQLTable [name=INVOICE, properties={}, segments=[EZSourceProjectIDSg{project=BILLING}, EZSourceSQLTableIDSg{name=INVOICE}]]}",
				types(found("BILLING", new SQLTableIdentifier("invoice", "SQL Table", "mvs1.example.com"))).toString());
	}

	@Test
	public void rejectsNullAndUnsupportedInput() {
		try {
			// A null list and a null single row both give IllegalArgumentException.
			MainframeAnalysisManager.createEZObjectTypes(null);
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			MainframeAnalysisManager.createEZObjectType(null);
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			// An anonymous ResourceData subclass is none of the supported kinds, so the manager
			// throws IllegalStateException with the message "unsupported type".
			MainframeAnalysisManager.createEZObjectType(new ResourceData(1, "X", 0, "Other", "CONN1") {
			});
			fail();
		} catch (IllegalStateException e) {
			assertEquals("unsupported type", e.getMessage());
		}
	}
}
