package org.eclipse.cdt.core;

import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;

/** Stand-in for CDT's core plugin: serves the project description manager. */
public class CCorePlugin {
	private static final CCorePlugin DEFAULT = new CCorePlugin();
	private final ICProjectDescriptionManager manager = new ICProjectDescriptionManager();

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return manager;
	}
}
