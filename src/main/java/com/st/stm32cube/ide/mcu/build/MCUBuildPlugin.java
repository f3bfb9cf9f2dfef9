/*
 * Static helpers keyed by the plugin id: a folder named by it under the OSGi configuration area,
 * and console tracing gated by a platform debug option.
 */
package com.st.stm32cube.ide.mcu.build;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * The MCU build plugin: its identifier, configuration folder and debug tracing.
 */
public class MCUBuildPlugin {

	private static final String PLUGIN_ID = "com.st.stm32cube.ide.mcu.build"; //$NON-NLS-1$

	private MCUBuildPlugin() {
		// static helpers only
	}

	public static String getUniqueIdentifier() {
		return PLUGIN_ID;
	}

	/**
	 * @return the folder of this plugin in the configuration area named by the
	 *         "osgi.configuration.area" URL, made when missing
	 */
	public static File getPluginConfigurationLocation() {
		// Turns a URL such as "file:/ws/configuration/" into "/ws/configuration/"; an unset
		// property throws NullPointerException.
		String area = System.getProperty("osgi.configuration.area").replaceFirst("^file:", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File location = new File(area, PLUGIN_ID);
		location.mkdirs();
		return location;
	}

	/**
	 * Prints the message when the debug option is "true".
	 */
	public static void debugLog(String option, String message) {
		// An unset option gives null, which equalsIgnoreCase treats as no match.
		if ("true".equalsIgnoreCase(Platform.getDebugOption(option))) { //$NON-NLS-1$
			System.out.println(message);
		}
	}
}
