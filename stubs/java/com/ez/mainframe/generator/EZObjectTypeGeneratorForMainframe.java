package com.ez.mainframe.generator;

import com.ez.internal.analysis.config.inputs.EZObjectType;

import java.util.Map;

/**
 * Stand-in for the host's factory of analysis inputs. A type id is a program type id of the
 * repositories' ProgramTypes table or, for the kind EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE, a
 * resource type id of their ResourceTypes table; an id it does not know gives null.
 */
public class EZObjectTypeGeneratorForMainframe {

	private static final EZObjectTypeGeneratorForMainframe INSTANCE = new EZObjectTypeGeneratorForMainframe();

	private static final Map<Integer, String> PROGRAM_TYPES = Map.of(1, "Program", 2, "Program", 3, "Program");

	private static final Map<Integer, String> RESOURCE_TYPES = Map.of(1, "SQLTable", 5, "Include", 6, "Include",
			14, "Transaction", 22, "Job");

	public static EZObjectTypeGeneratorForMainframe getInstanceGenerator() {
		return INSTANCE;
	}

	public Object createInstance(Integer typeId) {
		return create(PROGRAM_TYPES.get(typeId));
	}

	public Object createInstance(Integer typeId, String kind) {
		return create(("EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE".equals(kind) ? RESOURCE_TYPES : PROGRAM_TYPES).get(typeId));
	}

	private static EZObjectType create(String type) {
		return type == null ? null : new EZObjectType(type);
	}
}
