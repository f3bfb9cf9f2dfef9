/*
 * Drives the generator behind the toolchain's build-option defaults option. Well-formed inputs
 * come back as the default and land in the C compiler's include paths. Other options, empty or
 * malformed inputs and an empty selection change nothing.
 */
package com.st.stm32cube.ide.mcu.build.ui.setup.options;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import ide.Dialogs;
import ide.Ide;
import ide.Workspace;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

class OptionsDefaultGeneratorTest {
	private static final String INCLUDES = ToolChainHelper.MCU_TOOLCHAIN_ID + ".tool.c.compiler.option.includepaths";
	private final Ide ide = new Ide(new File("target/test-workspace"));
	private final IProject project = ide.workspace.project("Demo");
	private final IConfiguration debug = Workspace.configuration(project, "Debug");

	private Object includes() {
		// Tools are made in the order assembler, C compiler, C++ compiler, so index 1 is the C
		// compiler.
		return debug.getTools()[1].getOptionById(INCLUDES).getValue();
	}

	@Test
	void restoringDefaultsAppliesTheBuildInputs() {
		String inputs = INCLUDES + "=../Core/Inc,../Src";
		assertEquals(inputs, ide.restoreDefaults(project, inputs));
		assertArrayEquals(new String[] { "../Core/Inc", "../Src" }, (String[]) includes());
	}

	@Test
	void otherOptionsEmptyOrMalformedInputsApplyNothing() {
		IOption other = debug.getToolChain().addOption("other.option", "kept", null);
		// An option other than the defaults option gets its own value back.
		assertEquals("kept", new OptionsDefaultGenerator().generateDefaultValue(other));
		Dialogs dialogs = new Dialogs("OK", "OK");
		// An empty text and a text without '=' each open a "Restore Defaults" dialog and keep the
		// initial path.
		assertEquals("", ide.restoreDefaults(project, ""));
		ide.restoreDefaults(project, INCLUDES);
		assertEquals(List.of("Restore Defaults", "Restore Defaults"), dialogs.titles);
		assertArrayEquals(new String[] { "../Core/Inc" }, (String[]) includes());
		ide.select();
		// With nothing selected there is no project to apply to, and the result is null.
		assertNull(new OptionsDefaultGenerator().generateDefaultValue(debug.getToolChain().getOptions()[0]));
	}
}
