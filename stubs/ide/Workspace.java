package ide;

import com.st.stm32cube.ide.mcu.build.ui.setup.options.OptionsDefaultGenerator;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the IDE's workspace: projects, folders and project descriptions are core.resources
 * interfaces served by proxies, their natures and persistent properties in memory. A project made
 * here is a C project with managed build info: Debug and Release on the MCU toolchain, Host on
 * another.
 */
public class Workspace {
	private static final String[] TOOLS = { "assembler", "c.compiler", "cpp.compiler" };
	private final IPath root;
	private final Map<String, IProject> projects = new HashMap<String, IProject>();

	public Workspace(File root) {
		this.root = new Path(root.getAbsolutePath());
	}

	/** @return the project or folder at "project/folder…", the project made when missing */
	public IResource resource(String path) {
		IPath fullPath = new Path(path).makeAbsolute();
		IProject project = project(fullPath.segment(0));
		return fullPath.segmentCount() == 1 ? project : proxy(IFolder.class, new Resource(project, fullPath));
	}

	/** @return the project of that name, made with build info when missing */
	public IProject project(String name) {
		IProject project = projects.get(name);
		if (project == null) {
			project = newProject(name);
			ManagedBuildManager.createBuildInfo(project, newConfiguration("Debug", project, ToolChainHelper.MCU_TOOLCHAIN_ID),
					newConfiguration("Release", project, ToolChainHelper.MCU_TOOLCHAIN_ID),
					newConfiguration("Host", project, "host.toolchain"));
		}
		return project;
	}

	/** @return a new C project of that name, with no build info */
	public IProject newProject(String name) {
		IProject project = proxy(IProject.class, new Resource(null, new Path(name).makeAbsolute()));
		projects.put(name, project);
		return project;
	}

	/** @return the project's configuration of that name */
	public static IConfiguration configuration(IProject project, String name) {
		return Arrays.stream(ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations())
				.filter(config -> config.getName().equals(name)).findFirst().get();
	}

	private static IConfiguration newConfiguration(String name, IProject project, String toolChainId) {
		IConfiguration config = new IConfiguration(name, project, toolChainId);
		config.getToolChain().addOption(toolChainId + ".option.defaults", "", new OptionsDefaultGenerator());
		for (String tool : TOOLS) {
			String toolId = toolChainId + ".tool." + tool;
			config.addTool(toolId).addOption(toolId + ".option.includepaths", new String[] { "../Core/Inc" }, null);
		}
		return config;
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/** A project (with no project of its own), a folder of a project, or a project description. */
	private class Resource implements InvocationHandler {
		private final IProject project;
		private final IPath fullPath;
		private final Map<Object, Object> properties = new HashMap<Object, Object>();
		private List<String> natures = new ArrayList<String>(List.of(CProjectNature.C_NATURE_ID));

		Resource(IProject project, IPath fullPath) {
			this.project = project;
			this.fullPath = fullPath;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			switch (method.getName()) {
			case "getProject":
				return project == null ? proxy : project;
			case "getName":
				return fullPath.lastSegment();
			case "getFullPath":
				return fullPath;
			case "getProjectRelativePath":
				return fullPath.removeFirstSegments(1);
			case "getLocation":
				return root.append(fullPath);
			case "getAdapter":
				return ((Class<?>) args[0]).isInstance(proxy) ? proxy : null;
			// Every path exists here, unlike IResource.exists, which is false for a resource not
			// in the workspace.
			case "exists":
				return true;
			case "hasNature":
				return natures.contains(args[0]);
			case "getDescription":
				Resource description = new Resource(null, fullPath);
				description.natures = new ArrayList<String>(natures);
				return proxy(IProjectDescription.class, description);
			case "setDescription":
				// Only the nature ids are copied; Eclipse also configures added natures and
				// deconfigures removed ones.
				natures = Arrays.asList(((IProjectDescription) args[0]).getNatureIds());
				return null;
			case "getNatureIds":
				return natures.toArray(new String[0]);
			case "setNatureIds":
				natures = Arrays.asList((String[]) args[0]);
				return null;
			// Properties stay in this map, whereas Eclipse keeps persistent properties on disk
			// across sessions.
			case "getPersistentProperty":
				return properties.get(args[0]);
			case "setPersistentProperty":
				properties.put(args[0], args[1]);
				return null;
			case "equals":
				// Equality is by proxy identity, unlike Eclipse resources, which are equal when
				// type and full path match; two resource() calls for one folder give unequal
				// handles here.
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return fullPath.toString();
			default:
				// Methods not listed throw, whereas Eclipse's resources implement them all.
				throw new UnsupportedOperationException(method.toString());
			}
		}
	}
}
