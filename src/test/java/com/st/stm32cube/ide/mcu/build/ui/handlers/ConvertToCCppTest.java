/*
 * Runs the ConvertToCCpp command on a selected project through the Ide harness, with Dialogs
 * pressing the buttons. After each run it checks the nature ids and the LANGUAGE property.
 */
package com.st.stm32cube.ide.mcu.build.ui.handlers;

import static com.st.stm32cube.ide.mcu.build.ui.handlers.ConvertToCCpp.CONVERT_TYPE_PARAM;
import static com.st.stm32cube.ide.mcu.build.ui.handlers.ConvertToCCpp.CONVERT_TYPE_VALUE_C;
import static com.st.stm32cube.ide.mcu.build.ui.handlers.ConvertToCCpp.CONVERT_TYPE_VALUE_CPP;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;

import ide.Dialogs;
import ide.Ide;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

class ConvertToCCppTest {
	private static final String[] C = { CProjectNature.C_NATURE_ID };
	private final Ide ide = new Ide(new File("target/test-workspace"));

	/**
	 * Dialogs must exist before the command runs so its timer can answer the dialogs the handler
	 * opens; the returned titles list each dialog answered, in order.
	 */
	private List<String> convert(IProject project, String type, String... buttons) throws Exception {
		ide.select(project);
		Dialogs dialogs = new Dialogs(buttons);
		ide.run(ConvertToCCpp.COMMAND_ID, CONVERT_TYPE_PARAM, type);
		return dialogs.titles;
	}

	@Test
	void convertsToCppAndBackToC() throws Exception {
		IProject project = ide.workspace.project("Demo");
		assertEquals(List.of("Convert project"), convert(project, CONVERT_TYPE_VALUE_CPP, "Convert"));
		// The C nature stays first and C++ is appended, and the language is stored as the enum
		// name.
		assertArrayEquals(new String[] { C[0], CCProjectNature.CC_NATURE_ID }, project.getDescription().getNatureIds());
		assertEquals("CPP", project.getPersistentProperty(ProjectUtilities.LANGUAGE));
		convert(project, CONVERT_TYPE_VALUE_C, "Convert");
		assertArrayEquals(C, project.getDescription().getNatureIds());
		assertEquals("C", project.getPersistentProperty(ProjectUtilities.LANGUAGE));
	}

	@Test
	void cancelUnknownTypeOrNoBuildInfoConvertNothing() throws Exception {
		IProject project = ide.workspace.project("Demo");
		// Cancel converts nothing. A type value that is neither C nor CPP still asks for
		// confirmation but leaves natures and language as they were.
		convert(project, CONVERT_TYPE_VALUE_CPP, "Cancel");
		assertEquals(List.of("Convert project"), convert(project, CONVERT_TYPE_PARAM + ".java", "Convert"));
		assertArrayEquals(C, project.getDescription().getNatureIds());
		assertNull(project.getPersistentProperty(ProjectUtilities.LANGUAGE));

		IProject bare = ide.workspace.newProject("Bare");
		// Without build info the confirmed run fails, shows an error dialog closed with OK, and
		// leaves the natures C only.
		assertEquals(List.of("Convert project", "Failed to convert..."), convert(bare, CONVERT_TYPE_VALUE_CPP, "Convert", "OK"));
		assertArrayEquals(C, bare.getDescription().getNatureIds());
	}
}
