/*
 * Command handler that adds or removes the selected folders as include paths across a project's
 * build configurations. getTodos groups the selected folders' project-relative paths by project,
 * and execution requires exactly one project before asking which managed-build configurations
 * should contain the paths. Each ticked configuration gets the paths added to its assembler and C
 * compiler include options, plus the C++ compiler option for C++ projects, while each unticked
 * configuration has them removed. Paths are compared after macro expansion and normalization, and
 * build info is saved once if any option changed. isEnabled repeats the project and configuration
 * checks without dialogs.
 */
package com.st.stm32cube.ide.mcu.build.ui.handlers;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Make a modification to include paths based on selection of paths
 * Modified include paths match the relative resource Id.
 * 
 */
public class ModifyIncludePathsBySelection implements IHandler {

	public ModifyIncludePathsBySelection() {
	}

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
		// not used
	}

	@Override
    public void dispose() {
		// not used
	}

	@Override
	public boolean isHandled() {
		// Always reports itself as handled; whether the command can run is decided by isEnabled.
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
		//	not used
	}

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	// Reads the context-menu selection, whereas isEnabled reads the window's selection
    	// service.
    	ISelection selection = HandlerUtil.getActiveMenuSelection(event);
    	if (selection instanceof StructuredSelection) {
    		try {
				handleSelection((StructuredSelection)selection);
			} catch (CoreException e) {
				// Only a fixed message is logged. The CoreException itself, which comes from the
				// project nature checks in handleSelection, is dropped.
				MCULoggerPlugin.logErrorMessage(
						"com.st.stm32cube.ide.mcu.build",
						"Add include paths failed to handle selection");
			}
    	}
        return null;
    }

	private void handleSelection(StructuredSelection ss) throws CoreException {
		Map<IProject, List<IPath>> todo = getTodos(ss);
		// An empty map means no selected element was a folder or C container belonging to a
		// project.
		if (todo.size() == 0) {
			MCULoggerPlugin.logErrorMessage(
					"com.st.stm32cube.ide.mcu.build", 
					"Add include paths failed to find project for selection " + ss);
		} else if (todo.size() > 1) {
			MessageDialog.openError(Display.getDefault().getActiveShell(),
					"Too many project selected", 
					"Please select folders from a single project only.");
		} else {
			// The map has exactly one key here, so the first array entry is the project.
			IProject project = (IProject) todo.keySet().toArray()[0];
			IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
			if (info == null) {
				MCULoggerPlugin.logErrorMessage(
						"com.st.stm32cube.ide.mcu.build", 
						"Add include paths failed find build info for project " + project);
			} else {
				IManagedProject mProj = info.getManagedProject();
				if (mProj == null) {
					MCULoggerPlugin.logErrorMessage(
							"com.st.stm32cube.ide.mcu.build", 
							"Add include paths failed to get managed project for project " + project);
				} else {
					// The natures decide which tools are touched. Any C or C++ project updates the
					// assembler and C compiler, and only a C++ project also updates the C++
					// compiler.
					boolean cNature = project.hasNature(CProjectNature.C_NATURE_ID);
					boolean ccNature = project.hasNature(CCProjectNature.CC_NATURE_ID);
					IConfiguration[] allConfigs = mProj.getConfigurations();
					if (allConfigs == null) {
						MCULoggerPlugin.logErrorMessage(
								"com.st.stm32cube.ide.mcu.build", 
								"Add include paths failed to get configurations for project " + project);
					} else {
						// Only configurations with managed build on and a resolvable toolchain are
						// offered, and all of them start ticked.
						Map<IConfiguration, IToolChainInfo> supportedConfigs = filterConfigs(allConfigs);
						ListSelectionDialog dlg = new ListSelectionDialog(Display.getDefault().getActiveShell(), 
								supportedConfigs.keySet().toArray(), 
								new ArrayContentProvider(), 
								new LabelProvider(), "Please select the configurations " + //$NON-NLS-1$
										"that should include the selected directories " + //$NON-NLS-1$
										"in their include paths.");  //$NON-NLS-1$
						dlg.setInitialSelections(supportedConfigs.keySet().toArray());
						dlg.setTitle("Select configurations to modify");
						if (dlg.open() == Window.OK) {
							// A null result is treated as nothing ticked, so every supported
							// configuration would then have the paths removed.
							Object[] resultsArr = dlg.getResult();
							List<Object> results = new ArrayList<Object>();
							if (resultsArr != null) {
								results.addAll(Arrays.asList(resultsArr));
							}
							boolean modified = false;
							// The loop covers every supported configuration, not just the ticked
							// ones: ticked configurations get the paths added and unticked ones
							// get them removed.
							for (Entry<IConfiguration, IToolChainInfo> entry : supportedConfigs.entrySet()) {
								IConfiguration config = entry.getKey();
								IToolChainInfo tcInfo = entry.getValue();
								
								String toolAssemblerId = tcInfo.getToolAssemblerId();
								String toolCcompilerId = tcInfo.getToolCCompilerId();
								String toolCCcompilerId = tcInfo.getToolCppCompilerId();
								String as_includeDirectoriesId = tcInfo.getToolAssemblerIncludepathId();
								String c_includeDirectoriesId = tcInfo.getToolCCompilerIncludepathId();
								String cc_includeDirectoriesId = tcInfo.getToolCppCompilerIncludepathId();
								boolean addToConfig = results.contains(config);
								List<IPath> paths = todo.get(project);
								List<String> strPaths = new ArrayList<String>();
								for (IPath path : paths) {
									// Each path is wrapped as a quoted workspace_loc macro under
									// ${ProjName}. For example, Core/Inc becomes
									// "${workspace_loc:/${ProjName}/Core/Inc}", and
									// resolveIncludePath strips the quotes before comparing.
									strPaths.add("\"${workspace_loc:/${ProjName}/" + path.toString() + "}\"");
								}
								try {
									String[] strPathsArr = strPaths.toArray(new String[0]);
									if (cNature || ccNature) {
										// modified is ORed after the call, so every update still
										// runs even after an earlier one returned true.
										modified =  updateIncludes(config, toolAssemblerId, as_includeDirectoriesId, strPathsArr, addToConfig) || modified;
										modified =  updateIncludes(config, toolCcompilerId, c_includeDirectoriesId, strPathsArr, addToConfig) || modified;
									}
									if (ccNature) {
										modified =  updateIncludes(config, toolCCcompilerId, cc_includeDirectoriesId, strPathsArr, addToConfig) || modified;
									}
								} catch (Exception e) {
									// A failure in one configuration is logged and shown, and the
									// loop continues. Changes made to other configurations are
									// still saved if modified is set.
									MCULoggerPlugin.logErrorMessage(
											"com.st.stm32cube.ide.mcu.build", 
											"Add include paths failed update for configuration " + config.getName());
									MessageDialog.openError(Display.getDefault().getActiveShell(), 
											"Update failure", "Failed to update configuration: " + config.getName());
								}
								
							}
							if (modified) {
								// Build info is written once, after all configurations, and only
								// when some option value changed.
								ManagedBuildManager.saveBuildInfo(project, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds or removes the given literal paths in one tool's include option and returns whether its
	 * value changed. Existing entries and new paths are both resolved first, so the same folder
	 * written in relative and absolute form still counts as one entry.
	 */
	private boolean updateIncludes(IConfiguration config, String toolId,
			String includeOptionId,
			String[] strPathsArr,
			final boolean addToConfig)
					throws BuildException, BuildMacroException {
		// Takes the first tool of the configuration whose superclass chain includes toolId.
		ITool tool = config.getToolsBySuperClassId(toolId)[0];
		if (tool == null)  {
			throw new BuildException("Unable to find tool " + toolId);
		}
		IOption tmpOption = tool.getOptionById(includeOptionId);
		if (tmpOption == null) {
			throw new BuildException("Unable to find option " + includeOptionId);
		}
		// Writes go through the option that getOptionToSet returns for this tool, not through the
		// one looked up by ID.
		IOption optionToSet = tool.getOptionToSet(tmpOption, false);
		String[] includesArray = optionToSet.getIncludePaths();
		List<String> literalIncludes = new ArrayList<String>();
		List<String> resolvedIncludes = new ArrayList<String>();
		boolean modified = false;
		// literalIncludes and resolvedIncludes stay index-aligned: entry i of one is the raw text
		// of entry i of the other.
		for (String literal : includesArray) {
			String resolved = resolveIncludePath(config, literal);
			literalIncludes.add(literal);
			resolvedIncludes.add(resolved);
		}
		for (String literal : strPathsArr) {
			String resolved = resolveIncludePath(config, literal);
			if (addToConfig) {
				if (!resolvedIncludes.contains(resolved)) {
					// The literal form is stored rather than the resolved one, so macros remain in
					// the option value.
					literalIncludes.add(literal);
					modified = true;
				}
			} else {
				// Removal drops only the first matching entry, so an include listed twice keeps
				// one copy.
				int removeIndex = resolvedIncludes.indexOf(resolved);
				if (removeIndex >= 0) {
					literalIncludes.remove(removeIndex);
					// keep both lists aligned for the following removals
					resolvedIncludes.remove(removeIndex);
					modified = true;
				}
			}
		}
		if (modified) {
			// The option is rewritten only when something changed, and untouched entries keep
			// their original text.
			optionToSet.setValue(literalIncludes.toArray(new String[0]));
		}
		return modified;
	}

	/**
	 * Turns an include entry into a comparable absolute path. It expands build macros for the
	 * configuration and removes quotes, then prefixes a relative result with ${PWD}/ and expands
	 * again, and finally makes the path absolute and normalized. For example, "../Core/Inc"
	 * becomes ${PWD}'s value plus /../Core/Inc, which normalizes to a path without the .. segment.
	 */
	private String resolveIncludePath(IConfiguration config, String literal) throws BuildMacroException {
		// Unknown macros expand to an empty string, and list values are joined with spaces.
		String expanded = ManagedBuildManager.getBuildMacroProvider().resolveValue(literal, "", " ", 
			IBuildMacroProvider.CONTEXT_CONFIGURATION, config);
		expanded = expanded.replace("\"", "");
		try {
			if (!Paths.get(expanded).isAbsolute()) {
				// need to create the proper absolute path
				expanded = ManagedBuildManager.getBuildMacroProvider().resolveValue("${PWD}/" + expanded, "", " ", 
					IBuildMacroProvider.CONTEXT_CONFIGURATION, config);
			}
			// toAbsolutePath still applies if the ${PWD} step left a relative path, resolving it
			// against the JVM working directory.
			expanded = new File(expanded).toPath().toAbsolutePath().normalize().toString();
		} catch (InvalidPathException e) {
			// An invalid path string is logged and returned as expanded text without quotes, so
			// comparisons fall back to that text.
			MCULoggerPlugin.logErrorMessage("com.st.stm32cube.ide.mcu.build", 
					"Failed to check relative, returning possibly relative path: "  + expanded + " literal was " + literal);
		}
		return expanded;
	}

	/**
	 * Returns the path inside its project for C containers and folders, and null for anything
	 * else, which getTodos skips.
	 */
	private IPath getProjectRelativePath(Object selectedObject) {
		if (selectedObject instanceof ICContainer) {
			// Using project-relative path
			ICContainer container = (ICContainer) selectedObject;
			// Container paths are workspace paths that start with the project name, so dropping
			// the first segment turns /Proj/Core/Inc into Core/Inc.
			return container.getPath().removeFirstSegments(1);
		} else if (selectedObject instanceof IFolder) {
			IFolder folder = (IFolder) selectedObject;
			return folder.getProjectRelativePath();
		}
		return null;
	}

	/**
	 * Adapts the element to a resource to find its project. Elements that are not adaptable, or
	 * that have no resource, give null.
	 */
	private IProject getProject(Object selectedObject) {
		if (selectedObject instanceof IAdaptable) {
			IResource res = ((IAdaptable)selectedObject).getAdapter(IResource.class);
			if (res != null) {
				return res.getProject();
			}
		}
		return null;
	}

	/**
	 * Keeps configurations with managed build on whose toolchain info lookup doesn't throw; a
	 * BuildException silently drops the configuration. HashMap gives no fixed order, so the
	 * dialog's list order is unspecified.
	 */
	private Map<IConfiguration, IToolChainInfo> filterConfigs(
	        IConfiguration[] configs) {
	    Map<IConfiguration, IToolChainInfo> filtered = new HashMap<IConfiguration, IToolChainInfo>();
	    for (IConfiguration config : configs) {
	        try {
	            IToolChainInfo info = ToolChainHelper.getToolChainInfo(config);
	            if (config.isManagedBuildOn()) {
	                filtered.put(config, info);
	            }
	        } catch (BuildException e) {
	            // do nothing
	            continue;
	        }
	    }
	    return filtered;
	}

	/**
	 * Groups the project-relative paths of selected folders and C containers by owning project.
	 * Elements without a project or path are skipped.
	 */
	private Map<IProject, List<IPath>> getTodos(StructuredSelection ss) {
		Map<IProject, List<IPath>> todo = new HashMap<IProject, List<IPath>>();
		IProject project = null;
		for (Object selectedObject : ss.toList()) {
			project = getProject(selectedObject);
			if (project != null) {
				IPath path = getProjectRelativePath(selectedObject);
				if (path != null) {
					todo.putIfAbsent(project, new ArrayList<IPath>());
					List<IPath> paths = todo.get(project);
					paths.add(path);
				}
			}
		}
		return todo;
	}

    /**
     * Enabled only when the window's current selection maps to exactly one project that has
     * managed build info and at least one supported configuration.
     */
    @Override
    public boolean isEnabled() {
    	boolean enabled = false;
    	// With no active window, for example when called off the UI thread, the handler stays
    	// disabled.
    	IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	if (win != null) {
    		ISelection selection = win.getSelectionService().getSelection();
        	if (selection instanceof StructuredSelection) {
        		Map<IProject, List<IPath>> todo = getTodos((StructuredSelection)selection);
        		// All paths must come from the same project
        		if (todo.size() == 1) {
        			IProject project = (IProject) todo.keySet().toArray()[0];
        			IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
        			if (info != null) {
        				IManagedProject mProj = info.getManagedProject();
        				if (mProj != null) {
        					IConfiguration[] allConfigs = mProj.getConfigurations();
        					if (allConfigs != null) {
        						Map<IConfiguration, IToolChainInfo> supportedConfigs = filterConfigs(allConfigs);
        						// Must be modifiable configurations available
        						enabled = supportedConfigs.size() > 0;
        					}
        				}
        			}
        		}
        	}
    	}
    	return enabled;
    }
}
