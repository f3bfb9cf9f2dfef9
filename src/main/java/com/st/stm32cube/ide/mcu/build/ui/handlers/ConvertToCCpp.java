/*
 * Command handler that switches the selected project's language to C or C++. It takes the first
 * element of the active window's selection, adapts it to a project and asks the user to confirm.
 * The command's type parameter then picks the conversion: it sets the project language, runs the
 * build setup conversion, and records and sends an analytics event. Conversion failures show an
 * error dialog, while a bad selection, a missing project or an unknown type is only logged.
 */
package com.st.stm32cube.ide.mcu.build.ui.handlers;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.projectcreation.core.ProjectLanguageEnum;
import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;
import com.st.stm32cube.ide.mcu.analytics.core.MCUAnalytics;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities;
import com.st.stm32cube.ide.mcu.build.ui.UiMessages;

import java.lang.instrument.IllegalClassFormatException;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Convert a project from C/C++ to C only or C++
 */
public class ConvertToCCpp extends AbstractHandler {

	/**
	 * The parameter name and its two accepted values are built by appending suffixes, so
	 * CONVERT_TYPE_VALUE_C is COMMAND_ID followed by ".type.c" and CONVERT_TYPE_VALUE_CPP is
	 * COMMAND_ID followed by ".type.cpp".
	 */
	public static final String COMMAND_ID       = "com.st.stm32cube.ide.mcu.build.ui.commands.convert2ccpp"; //$NON-NLS-1$
	public static final String CONVERT_TYPE_PARAM       = COMMAND_ID + ".type"; //$NON-NLS-1$
	public static final String CONVERT_TYPE_VALUE_C = CONVERT_TYPE_PARAM + ".c"; //$NON-NLS-1$
	public static final String CONVERT_TYPE_VALUE_CPP = CONVERT_TYPE_PARAM + ".cpp"; //$NON-NLS-1$

	public ConvertToCCpp() {
	}

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

    	// get which project should be converted
        IWorkbenchWindow iw = HandlerUtil.getActiveWorkbenchWindow(event);
        IStructuredSelection selection = (IStructuredSelection) iw.getSelectionService().getSelection();
        // Only the first element is converted; any other elements of a multi-selection are
        // ignored.
        Object obj = selection.getFirstElement();
		if (obj instanceof IAdaptable) {
			IProject project = ((IAdaptable) obj).getAdapter(IProject.class);
			if (project != null) {
				// Ask user to confirm the conversion using dedicated popup
				String[] buttonLabels = { UiMessages.Convert_CCPP_Popup_Doit_Button, UiMessages.Convert_CCPP_Popup_Cancel_Button };
				// MessageDialog.open returns the index of the pressed button, and the Doit label
				// is at index 0. Matching Window.OK (0) therefore means the user chose to convert,
				// while Cancel (index 1) skips the conversion.
				int ret = MessageDialog.open(MessageDialog.QUESTION,
						HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
						UiMessages.Convert_CCPP_Popup_Title,
						UiMessages.Convert_CCPP_Popup_Content, 
						SWT.NONE, buttonLabels);

				if (ret == Window.OK) {
					// The type comes from the command parameter, not from the dialog. A missing
					// parameter gives null, which matches neither constant and falls through to
					// the logged error.
					String type = event.getParameter(CONVERT_TYPE_PARAM);

					// do the action, here do the convert C or C++
					try {
						if (CONVERT_TYPE_VALUE_C.equals(type) ) {
							// The language is recorded before the build settings are converted,
							// and the analytics event is sent only when both steps return without
							// an exception.
							ProjectUtilities.setProjectLanguage(project, ProjectLanguageEnum.C);
							BuildSetupUtilities.convertToC(project);
							MCUAnalytics.registerEvent(project, "CubeIDE_convertProject_toC");
							MCUAnalytics.sendAnalyticsData();
						} else if (CONVERT_TYPE_VALUE_CPP.equals(type) ) {
							ProjectUtilities.setProjectLanguage(project, ProjectLanguageEnum.CPP);
							BuildSetupUtilities.convertToCpp(project);
							MCUAnalytics.registerEvent(project, "CubeIDE_convertProject_toCPP");
							MCUAnalytics.sendAnalyticsData();
						} else {
							MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), 
									new IllegalArgumentException(
											String.format(
													"Unsupported convertion type '%s'", //$NON-NLS-1$
													type)));
						}
					} catch (CoreException | BuildException e) {
						// Only the C and C++ branches can throw, so the ternary maps the C value
						// to "C" and any other value to "C++" in the message.
						ErrorDialog.openError(HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
								"Failed to convert...", //$NON-NLS-1$
								String.format(
										"Failed to convert project to '%s'", //$NON-NLS-1$
										CONVERT_TYPE_VALUE_C.equals(type) ? "C" : "C++"), //$NON-NLS-1$ //$NON-NLS-2$
								new Status(IStatus.ERROR, MCUBuildPlugin.getUniqueIdentifier(), e.getMessage(), e));
					}
				}
			} else {
				MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), 
						new IllegalArgumentException(
								"Project is null")); //$NON-NLS-1$
			}

		} else {
			MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), 
					new IllegalClassFormatException("unexpected selection (null or unknown type)")); //$NON-NLS-1$
		}

        // Always returns null; outcomes are reported only through dialogs and the log.
        return null;
    }
}
