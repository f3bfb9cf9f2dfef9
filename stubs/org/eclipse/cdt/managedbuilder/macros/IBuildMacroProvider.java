package org.eclipse.cdt.managedbuilder.macros;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for CDT's build macro provider: resolves ${ProjName}, ${workspace_loc:/path} and ${PWD}
 * of a configuration, innermost first.
 */
public class IBuildMacroProvider {
	public static final int CONTEXT_CONFIGURATION = 2;
	private static final Pattern INNERMOST = Pattern.compile("\\$\\{([^${}]*)\\}");

	/**
	 * @param nonexistentMacrosValue the value of an unknown macro
	 * @param contextData the configuration
	 */
	public String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter, int contextType,
			Object contextData) throws BuildMacroException {
		IConfiguration config = (IConfiguration) contextData;
		IPath project = config.getOwner().getLocation();
		Matcher macro = INNERMOST.matcher(value);
		while (macro.find()) {
			String name = macro.group(1);
			// Unknown macros take nonexistentMacrosValue, and a null one is spliced in as the text
			// null, whereas CDT throws BuildMacroException; listDelimiter and contextType are
			// ignored.
			String resolved = nonexistentMacrosValue;
			if (name.equals("ProjName")) {
				resolved = config.getOwner().getName();
			} else if (name.equals("PWD")) {
				resolved = project.append(config.getName()).toString();
			} else if (name.startsWith("workspace_loc:")) {
				resolved = project.removeLastSegments(1).append(name.substring("workspace_loc:".length())).toString();
			}
			value = value.substring(0, macro.start()) + resolved + value.substring(macro.end());
			macro = INNERMOST.matcher(value);
		}
		return value;
	}
}
