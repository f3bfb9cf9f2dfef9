package com.st.stm32cube.ide.mcu.analytics.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/** Stand-in for the analytics service: events are recorded and printed, nothing leaves the machine. */
public class MCUAnalytics {
	private static final List<String> EVENTS = new ArrayList<String>();

	public static void registerEvent(IProject project, String event) {
		EVENTS.add(event + " (" + project.getName() + ")");
	}

	public static void sendAnalyticsData() {
		System.out.println("analytics: " + EVENTS);
		EVENTS.clear();
	}
}
