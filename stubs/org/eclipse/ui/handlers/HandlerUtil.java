package org.eclipse.ui.handlers;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;

/** Stand-in for the workbench's handler helpers: variables of the event's evaluation context. */
public class HandlerUtil {

	public static IWorkbenchWindow getActiveWorkbenchWindow(ExecutionEvent event) {
		return (IWorkbenchWindow) variable(event, "activeWorkbenchWindow");
	}

	public static ISelection getActiveMenuSelection(ExecutionEvent event) {
		return (ISelection) variable(event, "activeMenuSelection");
	}

	private static Object variable(ExecutionEvent event, String name) {
		Object context = event.getApplicationContext();
		// Unlike the workbench helper, an undefined variable is not turned into null here.
		return context instanceof IEvaluationContext ? ((IEvaluationContext) context).getVariable(name) : null;
	}
}
