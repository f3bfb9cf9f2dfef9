package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/** Stand-in for CDT's folder element of the C/C++ model. */
public interface ICContainer extends IAdaptable {
	/** @return the workspace path, the project first */
	IPath getPath();
}
