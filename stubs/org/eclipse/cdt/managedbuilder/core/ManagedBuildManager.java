package org.eclipse.cdt.managedbuilder.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/** Stand-in for CDT's managed build manager: build info of projects in memory, and the macro provider. */
public class ManagedBuildManager {
	private static final Map<IResource, IManagedBuildInfo> INFOS = new HashMap<IResource, IManagedBuildInfo>();
	private static final IBuildMacroProvider MACROS = new IBuildMacroProvider();
	/** How often build info was saved, in all. */
	public static int saves;

	public static IManagedBuildInfo createBuildInfo(IResource resource, IConfiguration... configurations) {
		IManagedBuildInfo info = new IManagedBuildInfo(new IManagedProject(configurations));
		INFOS.put(resource, info);
		return info;
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		return INFOS.get(resource);
	}

	/**
	 * This stub only counts the call and always returns true, whereas CDT writes the build info to
	 * disk and can fail.
	 */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		saves++;
		return true;
	}

	public static IBuildMacroProvider getBuildMacroProvider() {
		return MACROS;
	}
}
