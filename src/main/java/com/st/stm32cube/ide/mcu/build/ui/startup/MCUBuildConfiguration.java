/*
 * At early workbench startup, sets the CDT workspace configuration-relations preference to 2 one
 * time only. It then records a marker key in an XML dialog settings file kept in the plugin
 * configuration location, so later startups find the key and leave the preference alone. The
 * settings are read by getDialogSettings and written back by storeSettings.
 */
package com.st.stm32cube.ide.mcu.build.ui.startup;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionWorkspacePreferences;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.ui.IStartup;

/**
 * EarlyStartup hook which makes sure that the "Use active build configuration
 * for indexer" preference is only set once in the workspace and thereby
 * configured as expected.
 *
 */

public class MCUBuildConfiguration implements IStartup {

	/**
	 * Only whether this key is present matters; the stored "true" is never read back.
	 */
	public static final String KEY = "activeBuildConf";

	@Override
	public void earlyStartup() {
		useActiveBuildConfiguration();
	}

	private void useActiveBuildConfiguration() {
		ICProjectDescriptionManager prjDescMgr = CCorePlugin.getDefault().getProjectDescriptionManager();
		if (prjDescMgr != null) {
			// Use active build configuration for indexer
			ICProjectDescriptionWorkspacePreferences prefs = prjDescMgr.getProjectDescriptionWorkspacePreferences(true);
			if (prefs != null) {
				DialogSettings dialogSettings =  getDialogSettings();
				String stringValue = dialogSettings.get(KEY);
				// Null means the marker was never saved, the file is missing, or loading it
				// failed; any of these causes the preference to be applied again.
				if (stringValue == null) {
					prefs.setConfigurationRelations(2);
					prjDescMgr.setProjectDescriptionWorkspacePreferences(prefs, false, new NullProgressMonitor());

					// The marker is written only after the preference is set, so if saving fails
					// (the error is only logged) the preference is simply reapplied on the next
					// startup.
					dialogSettings.put(KEY, "true");
					storeSettings(dialogSettings);
				}
			}
		}

	}

	private File getDialogSettingsFile() {
		File plugConfLoc = MCUBuildPlugin.getPluginConfigurationLocation();
		return new File(plugConfLoc, MCUBuildConfiguration.class.getSimpleName() + ".xml"); //$NON-NLS-1$
	}

	private DialogSettings getDialogSettings() {
		File settingsFile = getDialogSettingsFile();
		// If the file is absent or fails to load, these empty settings are returned, so any lookup
		// of KEY yields null.
		DialogSettings d = new DialogSettings(MCUBuildConfiguration.class.getName());
		if (settingsFile.exists()) {
			try {
				d.load(settingsFile.getAbsolutePath());
				MCUBuildPlugin.debugLog("com.st.stm32cube.ide.mcu.build/build_configuration",
						String.format("Loaded build configuration for the indexer from '%s'",
								settingsFile.getAbsolutePath()));
			} catch (IOException e) {
				MCULoggerPlugin.logException("com.st.stm32cube.ide.mcu.build", e);
			}
		}
		return d;

	}

	private void storeSettings(DialogSettings dialogSettings) {
		if (dialogSettings != null) {
			File settingsFile = getDialogSettingsFile();
			try {
				dialogSettings.save(settingsFile.getAbsolutePath());
				MCUBuildPlugin.debugLog("com.st.stm32cube.ide.mcu.build/build_configuration",
						String.format("Saved build configuration for the indexer into '%s'",
								settingsFile.getAbsolutePath()));
			} catch (IOException e) {
				MCULoggerPlugin.logException("com.st.stm32cube.ide.mcu.build", e);
			}
		}

	}

}
