/*
 * Runs the viewer as an applet. init registers the applet with AppControl, creates a silent
 * MainClass, initializes AppControl and boots it; destroy disposes the applet. The parameter
 * accessors read the page parameters that getParameterInfo describes.
 */
package com.beltavia.app;

import com.beltavia.app.tool.AppControl;

import unnamed.BaseApplet;

public class SnapformApplet extends BaseApplet {

	public void init() {
		   AppControl.setApplet(this);
		   MainClass app = new MainClass(this);
        AppControl.initialize();
        MainClass.bootApplication(app);
	}

	public void destroy() {
        cleanup();
	}

   public String[][] getParameterInfo() {
      // Each row is a parameter name, the kind of its value and a description, which is the triple
      // format applets report to their host.
      String[][] info = {
          // Parameter Name				Kind of Value			Description
            { "FormURL", 						"URL",  			"An absolute URL of a form to be opened" },
            { "Zoom", 							"Zoom",  			"A default zoom level. Values: 'page', 'width', 'x%'." },
            { "Toolbar", 						"Toolbar",  		"An unusual setting for toolbar. Values: 'small', 'hide'." },
            { "AllowOpenForm", 					"AllowOpenForm",  	"Possibility to open form from file system. Values: 'true' or 'false' (Default: 'false')." },
            { "UseAlternativePrinting", 		"UseAlternativePrinting",  	"Use crossplatform printing engine. Values: 'true' or 'false' (Default: 'false')." },
        };
      return info;
   }

   public String getAppletInfo() {
           return "Snapform Viewer(1.7.31 (2012-09-27))";
      }

   /**
    * Each accessor returns the raw page parameter, which is null when the page does not set it.
    */
   public String getParameter_FormName(){
        return getParameter("FormURL");
   }

   public String getParameter_ZoomLevel(){
        return getParameter("Zoom");
   }

   public String getParameter_Toolbar(){
        return getParameter("Toolbar");
   }

   public String getParameter_AllowOpenForm(){
        return getParameter("AllowOpenForm");
   }

   public String getParameter_UseAlternativePrinting(){
        return getParameter("UseAlternativePrinting");
   }

    private void cleanup(){
      dispose();
   }

	public static boolean isDebugging() {
		   // True only when the system property _DEBUGGING equals true, ignoring case; if the
		   // property is absent, the result is false.
		   return Boolean.getBoolean("_DEBUGGING");
	}
    
}
