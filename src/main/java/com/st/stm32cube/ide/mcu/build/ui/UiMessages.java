/*
 * Holds the build UI's localized strings. The static block has NLS fill each public static String
 * field from a message bundle named after this class's canonical name, matching keys to field
 * names, so the fields are set once the class loads.
 */
package com.st.stm32cube.ide.mcu.build.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Class to handle Build plugin ui messages
 */
public class UiMessages extends NLS {

	private UiMessages() {
		// private empty constructor
	}

	static {
		// initializing messages
		NLS.initializeMessages(UiMessages.class.getCanonicalName(), UiMessages.class);
	}

	// Dialog messages
	public static String BuildSettings_RestoreDefaults_Error_Dialog_Title;
	public static String BuildSettings_RestoreDefaults_Error_Dialog_Text;
	public static String BuildSettings_RestoreDefaults_Error_UnSupported_Dialog_Details_Text;
	public static String Convert_CCPP_Popup_Title;
	public static String Convert_CCPP_Popup_Content;
	public static String Convert_CCPP_Popup_Doit_Button;
	public static String Convert_CCPP_Popup_Cancel_Button;
}
