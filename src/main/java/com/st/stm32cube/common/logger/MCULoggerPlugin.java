/*
 * Every entry point builds an ERROR status and passes it to the private log method. That method
 * writes to the platform log while the OSGi platform runs and to standard error otherwise.
 * errorDialog logs first and then opens a dialog on that same status.
 */
package com.st.stm32cube.common.logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Logs errors of the MCU plugins to the platform log, or to standard error when the platform
 * does not run, and shows them to the user on request.
 */
public class MCULoggerPlugin {

	private MCULoggerPlugin() {
		// static helpers only
	}

	public static void logException(String pluginId, Throwable e) {
		// The status text is the throwable's message, which can be null; the throwable is kept for
		// its stack trace.
		log(new Status(IStatus.ERROR, pluginId, e.getMessage(), e));
	}

	public static void logErrorMessage(String pluginId, String message) {
		log(new Status(IStatus.ERROR, pluginId, message));
	}

	/**
	 * Logs the error and opens an error dialog. A {@link CoreException} shows its own status as
	 * the details.
	 */
	public static void errorDialog(String pluginId, String title, String message, Throwable e) {
		IStatus status = e instanceof CoreException ? ((CoreException) e).getStatus()
				: new Status(IStatus.ERROR, pluginId, e.getMessage(), e);
		log(status);
		ErrorDialog.openError(Display.getDefault().getActiveShell(), title, message, status);
	}

	private static void log(IStatus status) {
		if (Platform.isRunning()) {
			Platform.getLog(MCULoggerPlugin.class).log(status);
		} else {
			System.err.println(status);
		}
	}
}
