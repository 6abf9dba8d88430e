/*
 * Starts the application from a command line, an applet, an embedding context or a host, sets up
 * the splash screen and the look and feel, and routes each launch to help output, batch commands,
 * silent printing or viewer frames. The constructors parse the arguments into commandLine and
 * choose silent output. main then initializes AppControl, registers this object for later startup
 * and open-file events, and boots it with the globals from buildGlobals. Opening frames and
 * running print commands is wrapped in small Runnable tasks that run on the Swing event thread,
 * and opening is guarded by a lock on the class.
 */
package com.beltavia.app;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.windows.WindowsLookAndFeel;
import com.jgoodies.splash.Splash;
import com.jgoodies.swing.application.Globals;
import com.jgoodies.common.base.SystemUtils;
import com.beltavia.app.tool.AppState;
import com.beltavia.app.tool.AppUtil;
import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.ConnectionProvider;
import com.beltavia.app.tool.MessageBox;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import unnamed.AppContext;
import unnamed.StartupService;
import unnamed.CommandLine;
import unnamed.AppLauncher;
import unnamed.ImageSplash;
import unnamed.ResourceLoader;
import unnamed.LicenseStatus;
import unnamed.BatchProcessor;
import unnamed.StartupListener;

// ******************************************
// * Initialize and show the main frame.    *
// ******************************************
public final class MainClass extends AppLauncher implements StartupListener {
	/**
	 * Parsed arguments. Every constructor sets this, so it is never null after construction, and
	 * every launch decision reads it.
	 */
	private CommandLine commandLine = null;
	/**
	 * Path from an open-file event that arrived while AppControl had no globals yet. Empty means
	 * there is none, and main opens a stored path only after bootApplication returns.
	 */
	private String macFile = "";
	
	public MainClass(String[] args) {
        commandLine = new CommandLine(args);
        
        // Output is silent in batch mode or whenever the arguments carry a command; plain file
        // arguments outside batch mode keep normal output.
        setSilentMode(AppControl.isBatchMode() || !commandLine.hasNoCommand());

        // Points the work location at a log file in the user's home directory. The applet
        // constructor uses a different file name, so the two kinds of run never write to the same
        // file.
        AppState.setWorkDir(
        		new File(System.getProperty("user.home"), "Snapform Viewer.log")
        );
    }

   /**
    * Used by the applet: there are no arguments to parse, and output is always silent.
    */
   public MainClass(SnapformApplet applet) {
	   super();

	   commandLine = new CommandLine();

	   setSilentMode(true);

        AppState.setWorkDir(
        		new File(System.getProperty("user.home"), "Snapform Applet.log")
        );
   }

   /**
    * There are no arguments to parse and output is always silent. Unlike the first two
    * constructors, this one sets no work location.
    */
   public MainClass(ConnectionProvider connectionProvider) {
 	   super();

 	   commandLine = new CommandLine();
 	   
 	   // set output to silent
	   setSilentMode(true);
	}

   /**
    * Same setup as the ConnectionProvider constructor: empty command line, silent output, no work
    * location.
    */
   public MainClass(AppContext context) {
	   super();

	   commandLine = new CommandLine();
	   
	   // set output to silent
	   setSilentMode(true);
   }

   public final String getMacFile() {
	   return macFile;
	}

    /**
     * Returns true after showing help when help is requested, or when batch mode runs with an
     * empty command line; otherwise it returns false and has no side effect. The batch text lists
     * every batch command plus license details, while the viewer text lists only -print and -pdf.
     */
    final boolean isHelpRequest() {
   	 if (!commandLine.isHelp() && !(AppControl.isBatchMode() && commandLine.isEmpty())) {
      		return false;
      } else {
           StringBuffer helpInfo = new StringBuffer();

           if (AppControl.isBatchMode()) {
              helpInfo.append("\n");
              helpInfo.append("Snapform Viewer command line tool");
              helpInfo.append(" (version ");
              helpInfo.append("1.7.31");
              helpInfo.append(")");

              // The license text is requested with false here, whereas the -license command in
              // launchApplication passes true.
              helpInfo.append("\n\n" + new BatchProcessor().getLicenseInfo(false));

              helpInfo.append("\n\nUsage:  ");
              helpInfo.append("commander.exe");
              helpInfo.append("  ");
              helpInfo.append("-command");
              helpInfo.append("  [arg1] [arg2] [arg3]\n");

              helpInfo.append("\n");
              helpInfo.append("Command:\n");

              helpInfo.append("   ");
              helpInfo.append("\t");
              helpInfo.append("-register");
              helpInfo.append(" 'license file path' 'company name'");
              helpInfo.append(" - Use first time to register license.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-license");
              helpInfo.append(" - Display licensing info.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-print");
              helpInfo.append(" <QDF file(s) path> [<printer name>]");
              helpInfo.append(" - Print QDF file or files to printer specified as <printer name> or to default printer.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-pdf");
              helpInfo.append(" <QDF file(s) path> <target file name or output folder>");
              helpInfo.append(" - Export QDF file or files to PDF file(s) specified as <target>.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-xml2qdf");
              helpInfo.append(" <QDF template path> <XML file(s) path or folder> <output folder>");
              helpInfo.append(" - Create a new QDF file for every XML data file using given QDF template and save it to <output folder>.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-xml2pdf");
              helpInfo.append(" <QDF template path> <XML file(s) path or folder> <output folder>");
              helpInfo.append(" - Create a new PDF file for every XML data file using given QDF template and save it to <output folder>.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-xml2print");
              helpInfo.append(" <QDF template path> <XML file(s) path or folder> [<printer name>]");
              helpInfo.append(" - Create a new QDF file for every XML data file using given QDF template and print it to printer specified as <printer name> or to default printer.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-qdf2csv");
              helpInfo.append(" <QDF file(s) path> <CSV output path>");
              helpInfo.append(" - Exports the data content of one or multiple QDF files to a single CSV file.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-csv2qdf");
              helpInfo.append(" <QDF template path> <CSV file path> <output folder>");
              helpInfo.append(" - Create a new QDF file for every data row of CSV data file  using given QDF template and save it to <output folder>.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-csv2pdf");
              helpInfo.append(" <QDF template path> <CSV file path> <output folder>");
              helpInfo.append(" - Create a new PDF file for every Xdata row of CSV data file using given QDF template and save it to <output folder>.");
              helpInfo.append("\n");

              helpInfo.append("\n");
              helpInfo.append("\t");
              helpInfo.append("-csv2print");
              helpInfo.append(" <QDF template path> <CSV file path> [<printer name>]");
              helpInfo.append(" - Create a new QDF file for every data row of CSV data file using given QDF template and print it to printer specified as <printer name> or to default printer.");
              helpInfo.append("\n");

           } else {

              helpInfo.append("Snapform Viewer");
              helpInfo.append(" (version ");
              helpInfo.append("1.7.31");
              helpInfo.append(")");

              helpInfo.append("\n\nUsage:  ");
              helpInfo.append("Snapform Viewer.exe");
              helpInfo.append("  ");
              helpInfo.append("-command");
              helpInfo.append("  arg1  [arg2]\n");

              helpInfo.append("\n");
              helpInfo.append("Command:\n");

              helpInfo.append("   ");
              helpInfo.append("-print");
              helpInfo.append("  <QDF file path> [<printer name>]");
              helpInfo.append("  -  Print QDF file to printer specified as <target> or to default printer.");
              helpInfo.append("\n");

              helpInfo.append("   ");
              helpInfo.append("-pdf");
              helpInfo.append("  <QDF file path> <PDF file path>");
              helpInfo.append("  -  Export QDF file to PDF file.");
              helpInfo.append("\n");
           }

           // A batch run has no window, so help goes to standard output; the viewer shows it in a
           // message box instead.
           if (AppControl.isBatchMode()) {
              System.out.println(helpInfo.toString());
           } else {
              MessageBox.showMessage(helpInfo.toString());
           }

           return true;
      }
   }

    /**
     * True for a print or PDF command; these two are the only commands launchApplication treats as
     * a silent print request.
     */
    final boolean isSilentPrintRequest() {
   	 if (!commandLine.isPrint() && !commandLine.isPdf())
    	 return false;

    	 return true;
	}

    // ****************************************
   // * Configuration.                       *
   // ****************************************
   protected final void configureSplash() {
      // The splash image is loaded by resource key. The version text is drawn in a 440 by 50 box
      // whose top-left corner is at x 53, y 375 of the image.
      ImageSplash splashProvider = new ImageSplash(null, ResourceLoader.getImage("splash.image"), true);
      splashProvider.setText(getVersionText());
      splashProvider.setTextBounds(53, 375, 440, 50);
      Splash.setProvider(splashProvider);
   }

   private String getVersionText() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<html>");
      buffer.append("Release: ");
      buffer.append(globals.getVersion());
      buffer.append("<br>");
      buffer.append(globals.getCopyright());
      buffer.append(" ");
      buffer.append(globals.getVendor());
      buffer.append(". &nbsp &nbsp ");
      buffer.append(globals.getVendorURL());
      buffer.append("</html>");
      return buffer.toString();
   }
   
   /**
    * Sets the JGoodies options before any look is installed, and hands UIManager the class loader
    * of LookUtils so look classes can be loaded through it.
    */
   protected final void configureUI() throws Exception {
      Options.setUseSystemFonts(true);
      Options.setDefaultIconSize(new Dimension(18, 18));
      Options.setPopupDropShadowEnabled(true);
      Options.setUseNarrowButtons(false);

      // Asks the macOS Swing look to put menus in the screen menu bar; other platforms ignore this
      // property.
      System.setProperty(
         "apple.laf.useScreenMenuBar",
         "true"
      );

      // JGoodies UI Helper ***************************************************************
      UIManager.put(
         "ClassLoader", 
         LookUtils.class.getClassLoader()
      );
      
      // Look selection: on Windows, the system look when AppUtil allows it, otherwise the JGoodies
      // Windows look; on Mac OS, the system look; in every other case, the cross-platform look.
      if (SystemUtils.IS_OS_WINDOWS) {
         if (AppUtil.useSystemLookAndFeel()) {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // The font is replaced only when the current one is a FontUIResource, that is,
            // supplied by the look rather than set explicitly. The replacement is plain Tahoma at
            // 11 points.
            if (UIManager.get("TextArea.font") instanceof FontUIResource) {
               UIManager.put(
                  "TextArea.font", 
                  new FontUIResource(new Font("Tahoma", Font.PLAIN, 11))
               );
            }
         } else {
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
         }
      } else if (SystemUtils.IS_OS_MAC) {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } else {
         UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
   }
   
   /**
    * Any exception from clearing is swallowed, so the caller never sees a failure.
    */
   final void clearPreferences() {
      try {
         AppControl.getPreferences().clear();
      } catch (Exception e) {
         ;
      }
   }

   // ****************************************
   // * Launching.                           *
   // ****************************************
   protected final void launchApplication() {
	   // The base path is set from the version before any branch runs, so every mode sees the same
	   // value.
	   AppState.setBasePath(AppControl.getGlobals().getVersion());
	   
	   // Branches are tested in this order and only the first match runs: help, applet, embedded,
	   // hosted, batch, silent print, empty command line, then file arguments. Because help comes
	   // first, an empty batch call only prints the usage text.
	   if (isHelpRequest()) {
		   AppControl.exit();
	   } else if (AppControl.isAppletMode()) {
         AppControl.startApplet();
      } else if (AppControl.isEmbeddedMode()) {
         AppControl.startEmbedded();
      } else if (AppControl.isHostedMode()) {
         // A hosted run reuses an existing host window when there is one, and otherwise starts on
         // its own.
         if (AppControl.hasHostWindow())
        	 AppControl.startInHostWindow();
         else
        	 AppControl.startHosted();
      } else if (AppControl.isBatchMode()) {
         // BATCH MODE ///////////////////////////////////////////////////////////
    	 BatchProcessor processor = new BatchProcessor();
    	 
    	 // Register and license run before the license check, and each calls exit straight
    	 // afterwards.
    	 if (commandLine.isRegister()) {
    		 processor.register(commandLine);
    		 AppControl.exit();
    	 } else if (commandLine.isLicense()) {
    		 System.err.println("\n" + processor.getLicenseInfo(true));
    		 AppControl.exit();
    	 }
    	 
    	 // The license state is stored globally before any conversion runs. An invalid license
    	 // does not stop the run; it only prints the watermark warning to standard error.
    	 LicenseStatus.setLicensed(processor.isLicenseValid());
    	 
	 	 if (!LicenseStatus.isLicensed())
	 		 System.err.println("\n>>>>> Not licencesed! Output will contain watermarks. <<<<<\n");
    	 
         boolean result = false;
    
         // Only one conversion runs, chosen in this order; for example, a command line flagged as
         // both PDF and print exports a PDF. An unknown command leaves result false.
         if (commandLine.isPdf())
        	 result = BatchProcessor.exportPdf(commandLine);
         else if (commandLine.isPrint())
        	 result = BatchProcessor.print(commandLine);
         else if (commandLine.isXml2Qdf())
        	 result = BatchProcessor.xmlToQdf(commandLine);
         else if (commandLine.isXml2Pdf())
        	 result = BatchProcessor.xmlToPdf(commandLine);
         else if (commandLine.isXml2Print())
        	 result = BatchProcessor.xmlToPrint(commandLine);
         else if (commandLine.isQdf2Csv())
        	 result = BatchProcessor.qdfToCsv(commandLine);
         else if (commandLine.isCsv2Qdf())
        	 result = BatchProcessor.csvToQdf(commandLine);
         else if (commandLine.isCsv2Pdf())
        	 result = BatchProcessor.csvToPdf(commandLine);
         else if (commandLine.isCsv2Print())
        	 result = BatchProcessor.csvToPrint(commandLine);
         else
        	 System.err.println("Unknown command: " + commandLine.toString());
    
         // exit is called only when the command failed or was unknown; on success
         // launchApplication returns without calling it.
         if (!result)
	   	   AppControl.exit();
      } else if (isSilentPrintRequest()) {
          // SILENT MODE ///////////////////////////////////////////////////////////
    	 AppControl.initSilentMode();

         // print
   	   	LicenseStatus.setLicensed(true);
   	   	// A silent print is always marked as licensed, then handed to openPrintingFrame, which
   	   	// runs it on the event thread.
   	   	openPrintingFrame(commandLine);
      } else if (commandLine.isEmpty()) {
        // With no arguments, the main frame opens with an empty file name.
        AppControl.openMainFrame("");
      } else {
         // The class lock serializes this loop with startupPerformed and handleOpenFile callers
         // that also lock the class, so frames from a later startup event cannot interleave with
         // the initial files.
         synchronized (this.getClass()) {
            // handle each command line argument
              String[] files = commandLine.getFiles();
            for (int i = 0; i < files.length; i++) {
               openNewFrame(files[i]);
            }
         }
      }
   }

   // ****************************************
   // * Main entry point.                    *
   // ****************************************
   public static void main(String[] args) {
         MainClass app = new MainClass(args);
         // A version request prints the short version and does nothing else; AppControl.initialize
         // is not even called.
         if (app.commandLine.isVersion()) {
            System.out.println("1.7.31");
         } else {
        	 AppControl.initialize();
        	 
            // ********************* MAC Os X specific code *******************
            if (!AppControl.isBatchMode()) {
               // On Mac OS, the Apple Application object is given this launcher as its listener
               // for handleOpenFile. Otherwise StartupService registers it as a
               // StartupListener, whose callback is startupPerformed. Batch mode registers
               // neither.
               if (SystemUtils.IS_OS_MAC) {
                  new Application().addApplicationListener(app);
               } else {
                  StartupService.register(app);
               }
            }

            // call application
            // ********************************************************************
            bootApplication(app);

            // ********************* MAC Os X specific code *******************
            if (SystemUtils.IS_OS_MAC && app.getMacFile().length() > 0) {
               AppControl.openMainFrame(app.getMacFile());
            }
            // ********************* MAC Os X specific code *******************
         }
   }

    /**
     * Shared by main and the applet: boots the given instance with freshly built globals.
     */
    public static void bootApplication(MainClass app) {
         app.boot(buildGlobals());
    }
    
   public static Globals buildGlobals() {
	   // These defaults describe the standalone viewer. When AppControl has host info, all four
	   // values are taken from the host together.
	   String productName = "Snapform Viewer";
	   String productId = "SFViewer";
      String appName = "1.7.31 (2012-09-27)";
      String appVersionShort = "1.7.31";
	   
      // use the host's product data when available
      if (AppControl.getHostInfo() != null) {
    	  productName = AppControl.getHostInfo().getProductName();
    	  productId = AppControl.getHostInfo().getProductId();
    	  appName = AppControl.getHostInfo().getFullVersion();
    	  appVersionShort = AppControl.getHostInfo().getVersion();
      }
      
      return new Globals(
         productName, 
         productId,
         appVersionShort, 
         appName, 
         "Snapform Viewer application", 
         AppUtil.getCopyright(2005), 
         "Example Vendor Ltd", 
         "com/beltavia/app/", 
         "docs/help/global/Help.hs", 
         "docs/help/tips/index.txt", 
         "www.vendor.example", 
         "info@vendor.example"
      );
   }


   // ****************************************
   // * Applications events.                 *
   // ****************************************
   public final void startupPerformed(String commandLineArg) {
      // Parses one startup argument string. Without a command, it opens only the first file, if
      // there is one. With a command, it hands off to openPrintingFrame, which ignores anything
      // but print or PDF.
      synchronized (this.getClass()) {
         CommandLine startupCommand = new CommandLine(commandLineArg);
         if (startupCommand.hasNoCommand()) {
            if (!startupCommand.isEmpty())
               openNewFrame(startupCommand.getFiles()[0]);
         } else if (!openPrintingFrame(startupCommand)) {
			return;
		}
      }
   }

   // ******************** MAC Os X specific code *******************

   public final void handleOpenFile(ApplicationEvent event) {
      CommandLine fileCommand = new CommandLine(event.getFilename());
      // A name without a command opens a frame at once. While AppControl has no globals, the name
      // is only stored in macFile, and main opens it after bootApplication. A name that carries a
      // command goes to openPrintingFrame instead.
      if (fileCommand.hasNoCommand()) {
         if (!fileCommand.isEmpty()) {
             if (AppControl.getGlobals() == null)
               macFile = event.getFilename();
            else
               openNewFrame(event.getFilename());
         }
      } else if (openPrintingFrame(fileCommand)) {
		return;
	}
   }

   // ******************** MAC Os X specific code *******************

   
   // ****************************************
   // * Opening new frame.                   *
   // ****************************************
   private void openNewFrame(String fileArg) {
      // Runs the task directly when already on the event thread, because invokeAndWait throws when
      // called from that thread. From any other thread it blocks until the frame has opened.
      // Failures are printed and not rethrown.
      FrameOpenTask task = new FrameOpenTask(this, fileArg);

      if (EventQueue.isDispatchThread()) {
         task.run();
      } else {
         try {
            EventQueue.invokeAndWait(task);
         } catch (Exception exception) {
            exception.printStackTrace(System.err);
         }
      }
   }

    private boolean openPrintingFrame(CommandLine commandLine) {
	 // Does nothing and returns false unless the command line asks for print or PDF. Otherwise it
	 // runs the task on the event thread the same way openNewFrame does, and returns true even if
	 // the task threw.
	 if (!commandLine.isPdf() && !commandLine.isPrint()) {
		 return false;
	 } else {
		PrintingFrameTask task = new PrintingFrameTask(this, commandLine);

	      if (EventQueue.isDispatchThread()) {
	         task.run();
	      } else {
	         try {
	            EventQueue.invokeAndWait(task);
	         } catch (Exception exception) {
	            exception.printStackTrace(System.err);
	         }
	      }
	      
	      return true;
	 }
	}

 }
