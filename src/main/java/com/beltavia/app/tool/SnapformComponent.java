/*
 * Wraps the form application as an embeddable Swing component that opens a form either from a URL
 * string or from raw bytes and can save the edited form back to bytes. A caller constructs it with
 * one source, then setup hands over the module, controller and action manager, build creates the
 * panel, and start boots the application. setup must come before build, because build uses the
 * page builder that setup creates. openForm passes the chosen source to the controller, and
 * saveForm writes the document back into the shared content field and notifies one optional
 * listener.
 */
package com.beltavia.app.tool;

import com.beltavia.app.MainClass;
import com.beltavia.app.tool.actions.ActionManager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import unnamed.ApplicationComponent;
import unnamed.FormComponent;
import unnamed.DocumentSource;
import unnamed.MainPageBuilder;
import unnamed.ZoomSettings;

public final class SnapformComponent implements ApplicationComponent, FormComponent {
    private MainModule m_mainModule;
    private MainController m_mainController;
    private ActionManager m_actionManager;
    private MainPageBuilder m_mainPageBuilder;

    private JComponent m_mainPanel = null;
    /**
     * Only one of the two form sources is meant to be set. The constructors set one and leave the
     * other null, and the openForm overloads clear the other before opening.
     */
    private byte[] m_formContent = null;
    private String m_openFormUrl = null;
    private String m_defZoomLevel;

    private Frame m_parentFrame;

    private ActionListener m_saveActionListener = null;
    private ActionEvent m_eventSaveForm = null;

    public static final String COMMAND_SAVE = "SnapformSaved";

    /**
     * Konstruktor.
     * 
     * @param parentFrame
     *            das Fenster, in das die Anwendung integriert werden soll.
     * @param openFormName
     *            der Pfad zum oeffnenden Formular
     * @param defZoomLevel
     *            der Zoom-Level, der beim Oeffnen verwendet werden soll.
     */
    public SnapformComponent(Frame parentFrame, String openFormName,
            String defZoomLevel) {
        m_parentFrame = parentFrame;
        // The byte content stays null here, so openForm() takes the URL branch.
        m_openFormUrl = openFormName;
        m_defZoomLevel = defZoomLevel;
    }

    /**
     * Konstruktor.
     * 
     * @param parentFrame
     *            das Fenster, in das die Anwendung integriert werden soll.
     * @param currentFormContent
     *            der Inhalt des gefuellten Formulars
     * @param defZoomLevel
     *            der Zoom-Level, der beim Oeffnen verwendet werden soll.
     */
    public SnapformComponent(Frame parentFrame, byte[] currentFormContent,
            String defZoomLevel) {
        m_parentFrame = parentFrame;
        // The URL stays null here, so openForm() falls through to the content branch.
        m_formContent = currentFormContent;
        m_defZoomLevel = defZoomLevel;
    }

    /**
     * Interne Setup-Methode.
     */
    final void setup(MainModule mainModule, 
            MainController mainController,
            ActionManager actionManager) {

        m_mainModule = mainModule;
        m_mainController = mainController;
        m_actionManager = actionManager;
        
        // The page builder needs the module, so it can only be created here, and build() fails if
        // it runs before setup().
        m_mainPageBuilder = new MainPageBuilder(m_mainModule);
    }

    /**
     * Starte Komponente.
     */
    public final void start() {
        AppControl.initialize(this);

        MainClass mc = new MainClass(this);
        AppControl.prepareStart();
        MainClass.bootApplication(mc);
    }

    /**
     * Aufräummethode.
     */
    public final void dispose() {
        // Each part is disposed only if present and is then nulled, so a second dispose, or one
        // before setup, skips these fields. The URL, zoom level and parent frame are kept.
        if (m_mainModule != null) {
            m_mainModule.dispose();
            m_mainModule = null;
        }
        if (m_mainController != null) {
            m_mainController.dispose();
            m_mainController = null;
        }
        if (m_actionManager != null) {
            m_actionManager.dispose();
            m_actionManager = null;
        }
        if (m_mainPageBuilder != null) {
            m_mainPageBuilder.dispose();
            m_mainPageBuilder = null;
        }
        m_mainPanel = null;
        m_formContent = null;
        m_saveActionListener = null;
        m_eventSaveForm = null;
    }

    /**
     * Forward traversal keeps the container's forward keys plus plain Tab and plain Enter, so
     * Enter moves focus to the next component. Backward traversal keeps its backward keys plus
     * Shift+Tab.
     */
    private void setFocusKeys(Container container) {
		   Set sf = container.getFocusTraversalKeys(
		         KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		   Set sb = container.getFocusTraversalKeys(
		         KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		   // The keys are copied into a new HashSet before adding, so the set returned by the
		   // container is not changed.
		   Set nsf = new HashSet(sf);
		   nsf.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0));
		   nsf.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
		   container.setFocusTraversalKeys(
		            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, nsf);
		   Set nsb = new HashSet(sb);
		   nsb.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
		                                          KeyEvent.SHIFT_MASK));
		   container.setFocusTraversalKeys(
		            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, nsb);
    }

    /**
     * Interne Initialisierungsmethode.
     */
    final void build() {
        m_mainPanel = buildMainPanel();
        setFocusKeys(m_mainPanel);
    }

    private JComponent buildMainPanel() {
        return m_mainPageBuilder.buildPanel();
    }

    public final MainModule getMainModule() {
        return m_mainModule;
    }

    public final MainController getMainController() {
        return m_mainController;
    }

    /**
     * Liefert den ActionManager der Anwendung.
     * 
     * @return der ActionManager der Anwendung.
     */
    public final ActionManager getActionManager() {
        return m_actionManager;
    }

    /**
     * After a successful saveForm this holds the bytes just written, not the content passed to the
     * constructor.
     */
    public final byte[] getFormContent() {
        return m_formContent;
    }
    
    protected final void setFormContent(byte[] fc) {
    	m_formContent = fc;
    }

    public final Frame getParentFrame() {
        return m_parentFrame;
    }

    /**
     * Liefert die Swing Komponente, um dieses Programm in andere
     * Anwendungsframes zu integrieren.
     * 
     * @return die Swing Komponente.
     */
    public final JComponent getComponent() {
        return m_mainPanel;
    }

    public final String getFormUrl() {
        return m_openFormUrl;
    }

    public final String getDefaultZoomLevel() {
        return m_defZoomLevel;
    }

	/**
	 * A URL source wins over byte content when both are set. A name that is not a URL is only
	 * reported on standard error and nothing opens. When no form source results, the current
	 * document stays open; otherwise any open document is closed before the new one is opened.
	 */
	final void openForm() {
		DocumentSource formDef = null;
		if (getFormUrl() != null) {
			String formName = getFormUrl();
			FormLoader formLoader = new FormLoader();
			if (FormLoader.isUrl(formName, false)) {
				// opening formName
				formDef = formLoader.load(formName);
			} else {
				System.err.println("Form name is not a URL: " + formName);
			}
		} else if (getFormContent() != null) {
			formDef = new DocumentSource(getFormContent());
		}
		if (formDef != null) {
			// remember launch parameter for default zoom level
			ZoomSettings.setDefaultZoom(getDefaultZoomLevel());
			if (m_mainModule.getDocumentData() != null) {
				m_mainController.closeDocument();
			}
			m_mainController.openDocument(formDef);
		}
	}

    public final void openForm(String formName) {
        // Clearing the content makes openForm() take the URL branch. A null name leaves neither
        // source set, so nothing opens.
        m_formContent = null;
        m_openFormUrl = formName;
        openForm();
    }

    public final void openForm(byte[] fc) {
        // The URL must be cleared because the URL branch is checked first.
        m_openFormUrl = null;
        m_formContent = fc;
        openForm();
    }

    /**
     * Trage ActionListener, der bei erfolgreichem Speichern aufgerufen
     * wird. Das angegebene ActionEvent wird an actionPerformed()
     * weitergeleitet.
     */
    public final void addActionListener(ActionListener listener, 
    		ActionEvent event) {
        // Only one listener is held, so a later call replaces both the earlier listener and its
        // event.
        m_saveActionListener = listener;
        m_eventSaveForm = event;
    }

    /**
     * Requires an open document. The document is written into a memory buffer. Only when writeTo
     * reports success are the bytes stored as form content and the listener called with the stored
     * event; otherwise the previous content is kept and false is returned.
     */
    public final boolean saveForm() {
    	ByteArrayOutputStream content = new ByteArrayOutputStream();
    	if (m_mainModule.getDocumentData().writeTo(content)) {
    		m_formContent = content.toByteArray();
    		// notify attached ActionListener
    		if (m_saveActionListener != null) {
    			m_saveActionListener.actionPerformed(m_eventSaveForm);
    		}
    		return true;
    	}
        return false;
    }
}
