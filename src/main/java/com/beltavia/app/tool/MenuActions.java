/*
 * Builds one window's menu bar and toolbar from fixed name tables and rebuilds its recent-files
 * submenu. Each name becomes a new CommandAction labelled from the "Framework" bundle and
 * registered with ActionManager under that name, so a name in both the menus and the toolbar
 * yields two action objects registered under one name. The recent-files submenu is filled from
 * AppControl's stored list, each time updateRecentMenu runs.
 */
package com.beltavia.app.tool;

import com.beltavia.app.tool.actions.ActionManager;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import unnamed.OdmaHandler;
import unnamed.Resources;

/**
 * Builds a window's menus and toolbar from CommandAction, one action per command name; labels
 * come from the "Framework" bundle (action.NAME.text).
 */
final class MenuActions
{
	private static final Logger LOGGER = Logger.getLogger(MenuActions.class.getName());

	/**
	 * In each row the first name labels the menu itself, the rest become its items in order, and
	 * "-" stands for a separator.
	 */
	private static final String[][] MENUS = {
		{ "file", "openDocument", "closeDocument", "save", "saveAs", "saveReadOnlyAs", "-", "odmaOpenDoc", "odmaSaveDoc",
			"odmaSaveDocAs", "odmaSaveReadOnlyDoc", "-", "openPageSetup", "printDialog", "print", "printPreview", "printPDF",
			"printValues", "-", "attachToEmail", "sendBack", "-", "openPreferences", "exit" },
		{ "data", "importDATA", "cmdImport", "exportXML", "exportCSV", "exportBIN", "cmdExport", "purgeValues", "verifyData",
			"setPassword", "showDocSettings", "showAttachments", "eSign", "eSignature", "cmdPurchase" },
		{ "view", "viewActualSize", "viewFitWindow", "viewFitWidth", "-", "navigateFirstPage", "navigatePrevPage",
			"navigateNextPage", "navigateLastPage", "navigateBack", "navigateForward", "-", "showThumbnails", "contextHelp" },
		{ "options", "optionsTaxCalculator", "optionsConfiguration" },
		{ "help", "helpUserManual", "helpLiveUpdates", "helpOnlineSupport", "helpKursliste", "helpAboutDialog" } };

	private static final String[] TOOLBAR = { "openDocument", "save", "print", "printPDF", "navigatePrevPage",
		"navigateNextPage", "viewFitWidth" };

	private final MainController controller;
	/**
	 * One submenu per window, kept so updateRecentMenu can empty and refill it instead of building
	 * a new one.
	 */
	private final JMenu recentMenu = new JMenu(label("recent"));

	MenuActions(MainController controller)
	{
		this.controller = controller;
	}

	final MainController getController()
	{
		return controller;
	}

	static Logger getLogger()
	{
		return LOGGER;
	}

	private static String label(String name)
	{
		return Resources.getString("Framework", "action." + name + ".text");
	}

	private Action action(String name)
	{
		Action a = new CommandAction(this, name);
		a.putValue(Action.NAME, label(name));
		// The tooltip reuses the label text.
		a.putValue(Action.SHORT_DESCRIPTION, label(name));
		ActionManager.register(name, a);
		return a;
	}

	final JMenuBar buildMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		for (int i = 0; i < MENUS.length; i++)
		{
			JMenu menu = new JMenu(label(MENUS[i][0]));
			for (int j = 1; j < MENUS[i].length; j++)
			{
				if (MENUS[i][j].equals("-")) menu.addSeparator(); else menu.add(action(MENUS[i][j]));
			}
			// Position 5 counts the five items before the first separator, so the recent-files
			// submenu goes after saveReadOnlyAs and before that separator.
			if (i == 0) menu.insert(recentMenu, 5);
			bar.add(menu);
		}
		// The submenu is filled here once; later changes arrive through
		// AppControl.updateRecentMenus.
		updateRecentMenu();
		return bar;
	}

	final JToolBar buildToolBar()
	{
		JToolBar bar = new JToolBar();
		for (int i = 0; i < TOOLBAR.length; i++) bar.add(action(TOOLBAR[i]));
		return bar;
	}

	/** Lists the recent files; an entry of the ODMA store opens through ODMA. */
	final void updateRecentMenu()
	{
		// Emptying first keeps a rebuild from adding the items a second time.
		recentMenu.removeAll();
		List files = AppControl.getRecentFiles();
		for (int i = 0; i < files.size(); i++)
		{
			final String path = (String) files.get(i);
			// Both values are final so the listener below keeps this entry's path and route.
			final boolean odma = OdmaHandler.isOdmaPath(new File(path));
			JMenuItem item = new JMenuItem(odma ? OdmaHandler.getDisplayName(path) : path);
			item.addActionListener(e -> {
				if (odma) controller.openOdmaDocumentFromMRU(path); else controller.openDocument(path);
			});
			recentMenu.add(item);
		}
	}
}
