/*
 * Starts the plugin twice on a fresh temporary folder. The first start sets the
 * configuration-relations preference to 2 and writes a marker file holding
 * MCUBuildConfiguration.KEY. The second start must leave a changed value alone.
 */
package com.st.stm32cube.ide.mcu.build.ui.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;

import ide.Ide;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionWorkspacePreferences;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MCUBuildConfigurationTest {
	private final ICProjectDescriptionManager manager = CCorePlugin.getDefault().getProjectDescriptionManager();

	@Test
	void setsTheIndexerPreferenceOnlyAtTheFirstStart(@TempDir File root) throws Exception {
		Ide ide = new Ide(root);
		ide.startup();
		ICProjectDescriptionWorkspacePreferences prefs = manager.getProjectDescriptionWorkspacePreferences(true);
		assertEquals(2, prefs.getConfigurationRelations());
		// Ide points the configuration area inside root, so each test run starts without a marker.
		File marker = new File(MCUBuildPlugin.getPluginConfigurationLocation(), "MCUBuildConfiguration.xml");
		assertTrue(Files.readString(marker.toPath()).contains(MCUBuildConfiguration.KEY));

		// A value of 1 stands for a user's change; with the marker present, the second startup
		// must not put 2 back.
		prefs.setConfigurationRelations(1);
		manager.setProjectDescriptionWorkspacePreferences(prefs, false, null);
		ide.startup();
		assertEquals(1, manager.getProjectDescriptionWorkspacePreferences(false).getConfigurationRelations());
	}
}
