package com.st.stm32cube.ide.mcu.build.ui.setup.options;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.common.services.build.BuildInputs;
import com.st.stm32cube.ide.common.services.build.BuildSetupService;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.ui.UiMessages;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionDefaultValueGenerator;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.PlatformUI;

/**
 * Generate the value of the our options
 */
public class OptionsDefaultGenerator implements IOptionDefaultValueGenerator {

	/**
	 * Generate the default value for the given option and apply the
	 * corresponding build setup to the option's configuration
	 *
	 * @param option the current option
	 * @return the default value of the option
	 */
	@Override
	public Object generateDefaultValue(IOption option) {
		// The project comes from the workbench's current selection, not from the option. With no
		// selection, or a selection that is not a resource, the value is rejected.
		IProject project = getCurrentSelectedProject();
		if (project == null || !project.exists()){
			//no build setup to apply => reject the value
			return null;
		}

		//get the toolschian and configuration
		IToolChain toolChain = null;
		IConfiguration config = null;
		// Only options whose parent is a tool chain yield a configuration. Any other parent ends
		// in the null return below.
		if (option.getParent() instanceof IToolChain) {
			toolChain = (IToolChain) option.getParent();
			config = toolChain.getParent();
		}
		if (config == null) {
			return null;
		}

		// ensure that the option is the build options defaults
		try {
			// Only the build-option-defaults option triggers a build setup. Every other option
			// keeps its current value untouched.
			if (!option.getBaseId().equals(ToolChainHelper.getToolChainInfo(config).getBuildOptionDefaultsId())) {
				//no build setup to apply => keep the current value
				return option.getValue();
			}
		} catch (BuildException e) {
			// If the tool chain info cannot be resolved, the value is rejected rather than kept.
			MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);
			return null;
		}

		// get the string value and if not empty generate the build setup and update it to the config
		try {
			// Applying the setup changes the whole configuration, not just this option.
			if (!option.getStringValue().isEmpty()) {
				BuildInputs buildInputs = BuildInputs.fromString(project, option.getStringValue());
				BuildSetupService.applyBuildSetup(config, buildInputs);
			} else {
				//empty value is not supported
		    	String titleError = UiMessages.BuildSettings_RestoreDefaults_Error_Dialog_Title;
		    	String textError  = UiMessages.BuildSettings_RestoreDefaults_Error_Dialog_Text;
		    	String detailsText = UiMessages.BuildSettings_RestoreDefaults_Error_UnSupported_Dialog_Details_Text;
		    	CoreException detailsException = new CoreException(new Status( IStatus.ERROR,MCUBuildPlugin.getUniqueIdentifier(), detailsText) );
				MCULoggerPlugin.errorDialog(MCUBuildPlugin.getUniqueIdentifier(), titleError, textError,detailsException);

			}
		} catch (CoreException | BuildException e) {
	    	// The error is only reported in a dialog. Execution continues, and the current value
	    	// is still returned below.
	    	String titleError = UiMessages.BuildSettings_RestoreDefaults_Error_Dialog_Title;
	    	String textError  = UiMessages.BuildSettings_RestoreDefaults_Error_Dialog_Text;
			MCULoggerPlugin.errorDialog(MCUBuildPlugin.getUniqueIdentifier(), titleError, textError, e);
		}

		return option.getValue();
	}

	/**
	 * Get current selected project
	 *
	 * @return the current selected {@link IProject} or <tt>null</tt> if it can not be found
	 */
	private static IProject getCurrentSelectedProject() {
		IProject project = null;

		// get the selection service
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();

		// get the current selection and find the project
		ISelection selection = selectionService.getSelection();
		// Only the first element of a structured selection is considered.
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IResource) {
				project = ((IResource) element).getProject();
			}
		}

		return project;
	}

}
