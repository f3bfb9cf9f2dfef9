/*
 * Accepts only configurations on the MCU toolchain and returns an IToolChainInfo that makes every
 * id by appending fixed suffixes to the toolchain id. Include-path ids are the tool id plus
 * ".option.includepaths".
 */
package com.st.stm32cube.ide.mcu.toolchain;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * Finds the tool and option ids of a configuration's MCU toolchain.
 */
public class ToolChainHelper {

	/** Id of the MCU toolchain. The ids of its tools and options derive from it. */
	public static final String MCU_TOOLCHAIN_ID = "com.st.stm32cube.ide.mcu.toolchain"; //$NON-NLS-1$

	private ToolChainHelper() {
		// static helpers only
	}

	/**
	 * @return the ids of the configuration's toolchain
	 * @throws BuildException if the configuration is not on the MCU toolchain
	 */
	public static IToolChainInfo getToolChainInfo(IConfiguration config) throws BuildException {
		IToolChain toolChain = config.getToolChain();
		// A missing toolchain or any other id throws, so ToolChainInfo is only ever built with
		// MCU_TOOLCHAIN_ID.
		if (toolChain == null || !MCU_TOOLCHAIN_ID.equals(toolChain.getId())) {
			throw new BuildException("Configuration " + config.getName() + " is not on the MCU toolchain"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new ToolChainInfo(toolChain.getId());
	}

	private static class ToolChainInfo implements IToolChainInfo {

		/**
		 * For the C compiler this gives
		 * "com.st.stm32cube.ide.mcu.toolchain.tool.c.compiler.option.includepaths".
		 */
		private static final String INCLUDE_PATHS = ".option.includepaths"; //$NON-NLS-1$

		private final String toolChainId;

		ToolChainInfo(String toolChainId) {
			this.toolChainId = toolChainId;
		}

		@Override
		public String getToolAssemblerId() {
			return toolChainId + ".tool.assembler"; //$NON-NLS-1$
		}

		@Override
		public String getToolCCompilerId() {
			return toolChainId + ".tool.c.compiler"; //$NON-NLS-1$
		}

		@Override
		public String getToolCppCompilerId() {
			return toolChainId + ".tool.cpp.compiler"; //$NON-NLS-1$
		}

		@Override
		public String getToolAssemblerIncludepathId() {
			// Include-path ids are built from the tool ids, so changing a tool suffix also changes
			// its option id.
			return getToolAssemblerId() + INCLUDE_PATHS;
		}

		@Override
		public String getToolCCompilerIncludepathId() {
			return getToolCCompilerId() + INCLUDE_PATHS;
		}

		@Override
		public String getToolCppCompilerIncludepathId() {
			return getToolCppCompilerId() + INCLUDE_PATHS;
		}

		@Override
		public String getBuildOptionDefaultsId() {
			// Belongs to the toolchain itself rather than a tool, so it has no tool part:
			// "com.st.stm32cube.ide.mcu.toolchain.option.defaults".
			return toolChainId + ".option.defaults"; //$NON-NLS-1$
		}
	}
}
