/*
 * Selects folders, runs the include-path command through the Ide harness and reads back each
 * configuration's include-path options. It covers adding folders, removing them from unchecked
 * configurations, and selections that must disable or refuse the command.
 */
package com.st.stm32cube.ide.mcu.build.ui.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import ide.Dialogs;
import ide.Ide;
import ide.Workspace;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;

class ModifyIncludePathsBySelectionTest {
	private static final String CORE = "../Core/Inc";
	private final Ide ide = new Ide(new File("target/test-workspace"));
	private final IProject project = ide.workspace.project("Demo");

	/**
	 * An enabled run must open exactly the configuration selection dialog, and a disabled one no
	 * dialog. A label naming a table row unchecks that configuration; the last label presses a
	 * button.
	 */
	private boolean run(String... buttons) throws Exception {
		Dialogs dialogs = new Dialogs(buttons);
		boolean enabled = ide.run(Ide.INCLUDE_COMMAND_ID, null, null);
		assertEquals(enabled ? List.of("Select configurations to modify") : List.of(), dialogs.titles);
		return enabled;
	}

	private IOption option(String config, String tool) {
		return Workspace.configuration(project, config).getToolsBySuperClassId(ToolChainHelper.MCU_TOOLCHAIN_ID + ".tool." + tool)[0]
				.getOptions()[0];
	}

	private Object paths(String config, String tool) {
		return option(config, tool).getValue();
	}

	@Test
	void addsTheFoldersNotYetIncludedToTheCTools() throws Exception {
		// ManagedBuildManager.saves counts build-info saves in this harness; both configurations
		// must be written in one save.
		int saves = ManagedBuildManager.saves;
		ide.select(ide.workspace.resource("Demo/Core/Inc"), ide.workspace.resource("Demo/Drivers/Inc"));
		assertTrue(run("OK"));
		// Core/Inc is already listed as "../Core/Inc" and is not repeated; Drivers/Inc is added as
		// a quoted workspace_loc path under ${ProjName}.
		String[] added = { CORE, "\"${workspace_loc:/${ProjName}/Drivers/Inc}\"" };
		for (String config : List.of("Debug", "Release")) {
			assertArrayEquals(added, (String[]) paths(config, "assembler"));
			assertArrayEquals(added, (String[]) paths(config, "c.compiler"));
			// The C++ compiler keeps only its initial path, so new folders reach the assembler and
			// the C compiler only.
			assertArrayEquals(new String[] { CORE }, (String[]) paths(config, "cpp.compiler"));
		}
		assertEquals(saves + 1, ManagedBuildManager.saves);
	}

	@Test
	void uncheckedConfigurationsLoseTheFoldersAndOtherSelectionsAreRefused() throws Exception {
		IResource core = ide.workspace.resource("Demo/Core/Inc");
		ide.select(new ICContainer() {
			@Override
			public IPath getPath() {
				return core.getFullPath();
			}

			@Override
			public <T> T getAdapter(Class<T> adapter) {
				return adapter.cast(core);
			}
		});
		// Both configurations start with the quoted form; unchecking Release must remove it there
		// while Debug keeps it.
		String[] quoted = { '"' + CORE + '"' };
		option("Debug", "c.compiler").setValue(quoted);
		option("Release", "c.compiler").setValue(quoted);
		assertTrue(run("Release", "OK"));
		assertArrayEquals(quoted, (String[]) paths("Debug", "c.compiler"));
		assertArrayEquals(new String[0], (String[]) paths("Release", "c.compiler"));

		// A whole project, or folders of two projects, leave the command disabled, so no dialog
		// opens.
		ide.select(project);
		assertFalse(run());
		ide.select(core, ide.workspace.resource("Other/Inc"));
		assertFalse(run());
		Dialogs dialogs = new Dialogs("OK");
		// Calling execute directly skips isEnabled, so the two-project selection reaches the
		// handler and is refused with a message.
		new ModifyIncludePathsBySelection().execute(ide.event(Map.of()));
		assertEquals(List.of("Too many project selected"), dialogs.titles);
	}
}
