package ide;

import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.ui.handlers.ConvertToCCpp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the IDE that loads this plug-in: creates the startup class and the command
 * handlers that plugin.xml names, keeps a workspace and the configuration area in a folder, sets
 * the selection, runs one command and prints what it changed. Dialogs open on the display.
 */
public class Ide {
	public static final String INCLUDE_COMMAND_ID = "com.st.stm32cube.ide.mcu.build.ui.commands.modifyincludepaths";
	public final Workspace workspace;
	private StructuredSelection selection = StructuredSelection.EMPTY;

	public Ide(File root) {
		workspace = new Workspace(root);
		System.setProperty("osgi.configuration.area", new File(root, ".metadata/configuration").toURI().toString());
	}

	public static void main(String[] args) throws Exception {
		Display.getDefault();
		Ide ide = new Ide(new File("target/workspace"));
		String command = args.length > 1 || args.length == 1 && args[0].equals("startup") ? args[0] : "";
		switch (command) {
		case "startup":
			ide.startup();
			System.out.println("configuration relations: " + CCorePlugin.getDefault().getProjectDescriptionManager()
					.getProjectDescriptionWorkspacePreferences(false).getConfigurationRelations());
			File marker = new File(MCUBuildPlugin.getPluginConfigurationLocation(), "MCUBuildConfiguration.xml");
			System.out.println(marker + ":\n" + (marker.exists() ? Files.readString(marker.toPath()) : "missing"));
			break;
		case "convert":
			IResource resource = ide.workspace.resource(args[2]);
			printNatures("before", resource.getProject());
			ide.select(resource);
			ide.run(ConvertToCCpp.COMMAND_ID, ConvertToCCpp.CONVERT_TYPE_PARAM, ConvertToCCpp.CONVERT_TYPE_PARAM + "." + args[1]);
			printNatures("after", resource.getProject());
			break;
		case "include":
			IResource[] folders = Arrays.stream(args, 1, args.length).map(ide.workspace::resource).toArray(IResource[]::new);
			int saves = ManagedBuildManager.saves;
			ide.select((Object[]) folders);
			if (!ide.run(INCLUDE_COMMAND_ID, null, null)) {
				System.out.println("The command is not enabled for this selection.");
			}
			Arrays.stream(folders).map(IResource::getProject).distinct().forEach(Ide::printOptions);
			System.out.println("build info saved " + (ManagedBuildManager.saves - saves) + " time(s)");
			break;
		case "defaults":
			IProject project = ide.workspace.project(args[1]);
			printOptions(project);
			System.out.println("generated default: " + ide.restoreDefaults(project, args.length > 2 ? args[2] : ""));
			printOptions(project);
			break;
		default:
			System.err.println("commands: startup | convert <type> <project> | include <project/folder>... | defaults <project> <inputs>");
		}
	}

	/** Runs the startup class of plugin.xml, as the IDE does once it is up. */
	public void startup() throws Exception {
		((IStartup) create("startup", null)).earlyStartup();
	}

	/** Sets the window's and the menu's selection. */
	public void select(Object... elements) {
		selection = new StructuredSelection(elements);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().setSelection(selection);
	}

	/** Runs the handler that plugin.xml names for the command; false when it is not enabled. */
	public boolean run(String commandId, String parameter, String value) throws Exception {
		// The workbench creates a command's handler once and keeps it; this makes a new instance
		// on every run, so handler state does not carry over between runs.
		IHandler handler = (IHandler) create("handler", commandId);
		if (!handler.isEnabled()) {
			return false;
		}
		handler.execute(event(parameter == null ? Map.of() : Map.of(parameter, value)));
		return true;
	}

	/** @return an event on the selection, as the IDE hands it to a handler */
	public ExecutionEvent event(Map<String, String> parameters) {
		EvaluationContext context = new EvaluationContext(null, selection);
		context.addVariable("activeWorkbenchWindow", PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		context.addVariable("activeMenuSelection", selection);
		// The event has no Command here, while the workbench builds it on the command being run.
		return new ExecutionEvent(null, parameters, null, context);
	}

	/**
	 * Sets Debug's build option defaults to the inputs and generates the option's default, as
	 * CDT does on "Restore Defaults" with the project selected.
	 */
	public Object restoreDefaults(IProject project, String inputs) {
		select(project);
		IOption option = Workspace.configuration(project, "Debug").getToolChain().getOptions()[0];
		option.setValue(inputs);
		return option.getDefaultValueGenerator().generateDefaultValue(option);
	}

	/**
	 * Only the first matching element of plugin.xml is used, while the workbench runs every
	 * startup extension. The workbench also calls earlyStartup on a separate thread, whereas
	 * startup here runs it on the caller's thread.
	 */
	private static Object create(String tag, String commandId) throws Exception {
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Ide.class.getResourceAsStream("/plugin.xml")).getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (commandId == null || commandId.equals(element.getAttribute("commandId"))) {
				return Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
			}
		}
		throw new IllegalArgumentException("plugin.xml has no " + tag + " for " + commandId);
	}

	private static void printNatures(String when, IProject project) throws Exception {
		System.out.println(when + ": " + project + " natures " + Arrays.toString(project.getDescription().getNatureIds())
				+ ", language " + project.getPersistentProperty(ProjectUtilities.LANGUAGE));
	}

	private static void printOptions(IProject project) {
		for (IConfiguration config : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()) {
			print(config, config.getToolChain());
			for (ITool tool : config.getTools()) {
				print(config, tool);
			}
		}
	}

	private static void print(IConfiguration config, IHoldsOptions holder) {
		for (IOption option : holder.getOptions()) {
			Object value = option.getValue();
			System.out.println("  " + config.getName() + " " + option.getId() + " = "
					+ (value instanceof String[] ? Arrays.toString((String[]) value) : "\"" + value + "\""));
		}
	}
}
