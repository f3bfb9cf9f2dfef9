package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

/** Stand-in for CDT's build configuration: its project, toolchain and tools in memory. */
public class IConfiguration {
	private final String name;
	private final IResource owner;
	private final IToolChain toolChain;
	private final List<ITool> tools = new ArrayList<ITool>();

	public IConfiguration(String name, IResource owner, String toolChainId) {
		this.name = name;
		this.owner = owner;
		this.toolChain = new IToolChain(toolChainId, this);
	}

	public ITool addTool(String superClassId) {
		ITool tool = new ITool(superClassId);
		tools.add(tool);
		return tool;
	}

	public String getName() {
		return name;
	}

	public IResource getOwner() {
		return owner;
	}

	public IToolChain getToolChain() {
		return toolChain;
	}

	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	public ITool[] getToolsBySuperClassId(String id) {
		return tools.stream().filter(tool -> tool.superClassId.equals(id)).toArray(ITool[]::new);
	}

	/**
	 * Always true in this stub, whereas CDT reports whether the configuration uses managed build.
	 */
	public boolean isManagedBuildOn() {
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
