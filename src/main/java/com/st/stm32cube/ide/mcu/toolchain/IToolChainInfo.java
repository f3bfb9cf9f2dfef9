/*
 * Ids a caller needs to reach a toolchain's assembler, C and C++ compilers, their include-path
 * options and the build-option defaults.
 */
package com.st.stm32cube.ide.mcu.toolchain;

/**
 * Ids of the tools and options of an MCU toolchain.
 */
public interface IToolChainInfo {

	String getToolAssemblerId();

	String getToolCCompilerId();

	String getToolCppCompilerId();

	String getToolAssemblerIncludepathId();

	String getToolCCompilerIncludepathId();

	String getToolCppCompilerIncludepathId();

	/** @return the id of the toolchain option holding the build option defaults */
	String getBuildOptionDefaultsId();
}
