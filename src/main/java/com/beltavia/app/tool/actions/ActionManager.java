/*
 * Keeps command actions in one static name-to-action map that the whole program shares. register
 * replaces any action already stored under that name, and get returns null for an unknown name.
 */
package com.beltavia.app.tool.actions;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * Registry of the program's command actions by name.
 */
public final class ActionManager {
	private static final Map ACTIONS = new HashMap();

	public static Action get(String name) {
		return (Action) ACTIONS.get(name);
	}

	public static void register(String name, Action action) {
		ACTIONS.put(name, action);
	}

	public void dispose() {
	}
}
