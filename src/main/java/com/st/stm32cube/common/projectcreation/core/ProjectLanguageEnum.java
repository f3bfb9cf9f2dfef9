/*
 * Lists the two project languages; ProjectUtilities stores the constant's name, C or CPP.
 */
package com.st.stm32cube.common.projectcreation.core;

/**
 * The language of a project.
 */
public enum ProjectLanguageEnum {
	C, CPP
}
