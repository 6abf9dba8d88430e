/*
 * Holds the program's shared static state and drives its start and end. The start methods choose
 * the layout: startApplet, startEmbedded and startInHostWindow use the module from getMainModule,
 * which is created without a frame when none is current, while openFrame builds one JFrame per
 * document, keeps it in windows and makes it current. initialize must run before the preferences
 * are read, since they back the forms folder, export options, field highlighting and the
 * recent-files list. The run ends through exit, which stops the JVM with the status last given to
 * setExitStatus.
 */
package com.beltavia.app.tool;

import com.beltavia.app.SnapformApplet;
import com.jgoodies.swing.application.Globals;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import unnamed.AppLauncher;
import unnamed.BatchContext;
import unnamed.CommandLine;
import unnamed.FormManager;
import unnamed.MainPageBuilder;
import unnamed.OdmaHandler;
import unnamed.PrintArguments;
import unnamed.ZoomSettings;

/**
 * The program's static centre: its mode (batch, applet, embedded, hosted, silent), globals and
 * preferences, its windows and their recent-files menus, and the end of the run.
 */
public final class AppControl
{
	/**
	 * Preferences key of the recent-files list, which is stored as one string with the paths
	 * joined by newlines.
	 */
	private static final String RECENT_KEY = "Recent-Files";
	private static Globals globals;
	/**
	 * Only read here, and isHostedMode tests it for null, so a non-null value is what turns on
	 * hosted mode and the custom viewer.
	 */
	private static Globals hostInfo;
	private static AppLauncher application;
	private static Preferences preferences;
	private static SnapformApplet applet;
	private static SnapformComponent component;
	private static boolean silentMode, silentPrintMode;
	/**
	 * Passed to System.exit; it stays 0 unless a failure calls setExitStatus, as runPrintCommand
	 * does with 1.
	 */
	private static int exitStatus = 0;
	/**
	 * MainModule objects of the open frames, in the order they were opened; closeWindow falls back
	 * to the first one left.
	 */
	private static final List windows = new ArrayList();
	/**
	 * The active module: set by openFrame and on each window activation, or lazily created by
	 * getMainModule.
	 */
	private static MainModule current;
	private static final FormManager formManager = new FormManager();

	private AppControl()
	{
	}

	public static void initialize()
	{
		// Until this runs, preferences is null, and every reader of it (forms folder, export
		// options, recent files) depends on it.
		preferences = Preferences.userRoot().node("com/beltavia/app");
		AppState.setPrefs(preferences);
		AppState.setProductName("Snapform Viewer");
	}

	/**
	 * Storing the component before initialize makes isEmbeddedMode true from then on.
	 */
	public static void initialize(SnapformComponent c)
	{
		component = c;
		initialize();
	}

	/**
	 * Needs the component given to initialize(SnapformComponent); its parent frame becomes the
	 * root for dialogs.
	 */
	public static void prepareStart()
	{
		AppState.setRootComponent(component.getParentFrame());
	}

	/** Batch mode is chosen by the setting snapform.batch, before initialize. */
	public static boolean isBatchMode() { return Boolean.getBoolean("snapform.batch"); }
	public static boolean isAppletMode() { return applet != null; }
	public static boolean isEmbeddedMode() { return component != null; }
	public static boolean isHostedMode() { return hostInfo != null; }
	public static boolean hasHostWindow() { return AppState.getRootFrame() != null; }
	public static Globals getHostInfo() { return hostInfo; }
	public static void setApplet(SnapformApplet a) { applet = a; }
	public static Globals getGlobals() { return globals; }
	public static void setGlobals(Globals g) { globals = g; }
	public static AppLauncher getApplication() { return application; }
	public static void setApplication(AppLauncher a) { application = a; }
	public static String getProductName() { return "Snapform Viewer"; }
	public static Preferences getPreferences() { return preferences; }
	public static boolean isSilentMode() { return silentMode; }
	public static void setSilentMode(boolean s) { silentMode = s; }
	public static void initSilentMode() { silentPrintMode = true; }
	public static boolean isSingleWindowMode() { return isAppletMode() || isEmbeddedMode(); }
	/**
	 * True with no current module, or when its document has no unsaved changes.
	 */
	public static boolean canReplaceDocument() { return current == null || !current.isDirty(); }
	/**
	 * False only after initSilentMode.
	 */
	public static boolean canRunWithoutDocument() { return !silentPrintMode; }
	/**
	 * The recent-files menu is off in batch runs and when the viewer lives in an applet or an
	 * embedded component.
	 */
	public static boolean isMruEnabled() { return !isBatchMode() && !isSingleWindowMode(); }
	public static boolean isCustomViewerEnabled() { return isHostedMode(); }
	public static boolean isChangeCheckEnabled() { return true; }
	public static boolean isReadOnlyMode() { return false; }
	public static String getXmlExportOptions() { return preferences.get("Xml-Encoding", "UTF-8"); }
	public static FormManager getFormManager() { return formManager; }
	public static void setExitStatus(int status) { exitStatus = status; }
	public static void notifyDocumentClosing() { }

	/** The forms folder, from the setting snapform.forms or the preferences; null when none. */
	public static File getFormsFolder()
	{
		// The system property wins over the stored preference; with neither set the result is
		// null.
		String path = System.getProperty("snapform.forms", preferences.get("Forms-Folder", null));
		return path == null ? null : new File(path);
	}

	public static MainModule getMainModule()
	{
		// The lazily made module has no frame, so setMainTitle and getMainFrame have nothing to
		// act on for it.
		if (current == null) current = new MainModule(null);
		return current;
	}

	public static MainController getMainController()
	{
		return getMainModule().getController();
	}

	public static Frame getMainFrame()
	{
		// Null both without a current module and when the current one was made without a frame.
		return current == null ? null : current.getFrame();
	}

	static void setCurrent(MainModule module)
	{
		current = module;
		// Only a module with a frame becomes the root component; a frameless one leaves the
		// earlier root in place.
		if (module.getFrame() != null) AppState.setRootComponent(module.getFrame());
	}

	public static void openMainFrame(String fileName)
	{
		openFrame(fileName);
	}

	/** Opens a window with menus, toolbar and form view, and the file in it unless empty. */
	public static MainModule openFrame(String fileName)
	{
		final JFrame frame = new JFrame(getProductName());
		// The module comes first because the menu actions and the page panel are built around its
		// controller.
		final MainModule module = new MainModule(frame);
		MenuActions actions = new MenuActions(module.getController());
		module.setMenuActions(actions);
		frame.setJMenuBar(actions.buildMenuBar());
		frame.getContentPane().add(actions.buildToolBar(), BorderLayout.NORTH);
		frame.getContentPane().add(new MainPageBuilder(module).buildPanel(), BorderLayout.CENTER);
		// With DO_NOTHING_ON_CLOSE the close button only reaches closeWindow, which can keep the
		// window open when the user cancels saving.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) { setCurrent(module); }
			public void windowClosing(WindowEvent e) { closeWindow(module); }
		});
		// Registered and made current before it becomes visible, so dialogs raised while opening
		// the file already find this frame.
		windows.add(module);
		setCurrent(module);
		frame.setSize(800, 900);
		frame.setVisible(true);
		// An empty or null name leaves the window empty; openOdmaInNewWindow relies on this by
		// passing "".
		if (fileName != null && fileName.length() > 0) module.getController().openDocument(fileName);
		return module;
	}

	public static void openInNewWindow(String path)
	{
		openFrame(path);
	}

	public static void openOdmaInNewWindow(OdmaHandler odma)
	{
		openFrame("").getController().openDocumentFromOdmaHandler(odma);
	}

	static void closeWindow(MainModule module)
	{
		// saveIfDirty returning false means the user cancelled, so the window stays open and
		// listed.
		if (!module.getController().saveIfDirty()) return;
		windows.remove(module);
		module.getFrame().dispose();
		// When the closed window was the current one, the first window still open takes over, or
		// null when none is left.
		if (current == module) current = windows.isEmpty() ? null : (MainModule) windows.get(0);
		// Closing the last window ends the program.
		if (windows.isEmpty()) exit();
	}

	/** Asks each window to save its document; a cancel keeps the program running. */
	public static void exitApplication()
	{
		// Stops at the first window whose save is cancelled; windows before it may already have
		// saved, and nothing is closed.
		for (int i = 0; i < windows.size(); i++)
		{
			if (!((MainModule) windows.get(i)).getController().saveIfDirty()) return;
		}
		exit();
	}

	public static void exit()
	{
		System.exit(exitStatus);
	}

	private static void startIn(Container container)
	{
		MainModule module = getMainModule();
		// The page panel goes into the centre of the given container; no menu bar or toolbar is
		// built in this layout.
		container.add(new MainPageBuilder(module).buildPanel(), BorderLayout.CENTER);
	}

	public static void startApplet()
	{
		AppState.setRootComponent(applet);
		startIn(applet.getContentPane());
		ZoomSettings.setDefaultZoom(applet.getParameter_ZoomLevel());
		if (applet.getParameter_FormName() != null)
		{
			unnamed.DocumentSource src = new FormLoader().load(applet.getParameter_FormName());
			// load gives null for a form name that is not a valid URL, and then no document is
			// opened.
			if (src != null) getMainController().openDocument(src);
		}
	}

	public static void startEmbedded()
	{
		MainModule module = getMainModule();
		// setup, build and openForm run in this order, so the component has its module, controller
		// and actions before it builds and opens the form.
		component.setup(module, module.getController(), new com.beltavia.app.tool.actions.ActionManager());
		component.build();
		component.openForm();
	}

	public static void startHosted()
	{
		openMainFrame("");
	}

	public static void startInHostWindow()
	{
		// Needs the root frame set by the host to be a JFrame, since its content pane is taken
		// through that cast.
		startIn(((JFrame) AppState.getRootFrame()).getContentPane());
	}

	/** Runs the viewer's -print or -pdf command on one file, then the document closes. */
	public static void runPrintCommand(CommandLine commandLine)
	{
		String[] args = commandLine.getArguments();
		if (args.length == 0)
		{
			System.err.println("Missing QDF file.");
			setExitStatus(1);
			// exit stops the JVM here, so the code below never runs with an empty argument list.
			exit();
		}
		MainModule module = getMainModule();
		// The first argument is the file to open, and the second, when given, goes to
		// PrintArguments as its extra value; a third is ignored.
		module.setPrintArguments(new PrintArguments(commandLine.isPdf(), args.length > 1 ? args[1] : null, args[0]));
		try
		{
			module.getController().doOpenAndPrintDocument(args[0]);
		}
		catch (Exception e)
		{
			System.err.println("File: '" + args[0] + "'. Error: " + e.getMessage());
			// The status is set but the run still reaches exit below, so a failure ends with
			// status 1 and a success with the status set before.
			setExitStatus(1);
		}
		exit();
	}

	/** Moves a batch run to its next file, or ends the run after the last one. */
	public static void finishBatch(BatchContext context)
	{
		// The context is itself the next step: it is queued on the event thread while files
		// remain, and the JVM stops after the last.
		if (context.hasNext()) EventQueue.invokeLater(context); else exit();
	}

	public static List getRecentFiles()
	{
		String s = preferences.get(RECENT_KEY, "");
		// An empty stored value gives an empty list; the copy into a new ArrayList makes the
		// result growable, since the list from Arrays.asList has a fixed size and addRecentFile
		// needs to insert into it.
		return new ArrayList(s.length() == 0 ? new ArrayList() : Arrays.asList(s.split("\n")));
	}

	private static void storeRecentFiles(List files)
	{
		while (files.size() > 8) files.remove(files.size() - 1);
		// Trimming from the end drops the oldest paths: with eight stored, adding a ninth at the
		// front removes the last.
		preferences.put(RECENT_KEY, String.join("\n", files));
	}

	public static void processInitArgument(String name)
	{
	}

	/** Puts the path first in the recent files. */
	public static void addRecentFile(String path)
	{
		List files = getRecentFiles();
		// Removing first turns a repeated path into a move: with [b, a] stored, adding a gives [a,
		// b] with no duplicate.
		files.remove(path);
		files.add(0, path);
		storeRecentFiles(files);
	}

	/** Rebuilds the recent-files menu of every window. */
	public static void updateRecentMenus(String path)
	{
		// Each menu is rebuilt from the preferences, so this belongs after addRecentFile or
		// removeRecentFile has stored the list.
		for (int i = 0; i < windows.size(); i++) ((MainModule) windows.get(i)).updateRecentMenu();
	}

	public static void removeRecentFile(String path)
	{
		List files = getRecentFiles();
		files.remove(path);
		storeRecentFiles(files);
	}

	public static void removeRecentMenuItem(String path)
	{
		// No single item is removed; every window's menu is rebuilt from the stored list, so the
		// path must be gone from the preferences first.
		updateRecentMenus(path);
	}
}
