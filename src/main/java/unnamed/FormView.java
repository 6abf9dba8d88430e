/*
 * Shows the current page of a form at the module's zoom, with a text editor on each text field;
 * QR fields are drawn as their symbol.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Draws the module's current page scaled into a null-layout panel and lays one JTextField over
 * each text field of that page, at the field's rectangle times the same scale. Changes of zoom,
 * page number, document, editable or required-check flag all call refresh, which throws away every
 * editor and builds them again from the document's values. Typing writes each edit straight back
 * through the document's setValue. The editor's "field" client property links it back to its
 * field, so the focused one can be found.
 */
public final class FormView extends JPanel {
	private final MainModule module;
	private DocumentData doc;
	private boolean editable = true, checkRequired;
	private final List editors = new ArrayList();

	public FormView(MainModule module) {
		// A null layout lets setBounds place each editor at its scaled field position.
		super(null);
		this.module = module;
		setBackground(Color.GRAY);
		module.getZoom().setListener(this::refresh);
		module.getPageNumbers().setListener(this::refresh);
	}

	public void setDocument(DocumentData d) { doc = d; refresh(); }
	public void setEditable(boolean e) { editable = e; refresh(); }
	public void setCheckRequired(boolean c) { checkRequired = c; refresh(); }
	public boolean hasFields() { return doc != null && !doc.getFields().isEmpty(); }
	public void clearValues() { doc.clearValues(); }
	public void storeOriginalValues() { doc.storeOriginalValues(); }

	public DocumentData.Field getFocusedField() {
		for (Iterator it = editors.iterator(); it.hasNext();) {
			JTextField t = (JTextField) it.next();
			if (t.isFocusOwner()) return (DocumentData.Field) t.getClientProperty("field");
		}
		return null;
	}

	private DocumentData.Page page() {
		int n = module.getPageNumbers().getCurrent();
		// A page number past the last page gives null, so nothing is drawn and no editors are
		// built.
		return doc == null || n >= doc.getPages().size() ? null : (DocumentData.Page) doc.getPages().get(n);
	}

	/** The scale of the zoom mode for the current page. */
	double scale() {
		DocumentData.Page p = page();
		ZoomSettings z = module.getZoom();
		// Before the panel is placed in a parent, an 800 by 900 area is assumed.
		int w = getParent() != null ? getParent().getWidth() : 800, h = getParent() != null ? getParent().getHeight() : 900;
		// Mode 1, a missing page or a parent of width zero uses the fixed percent: 150 gives a
		// scale of 1.5.
		if (p == null || z.getMode() == 1 || w == 0) return z.getPercent() / 100.0;
		// Mode 3 fits the width (a 600 wide parent and a 1200 wide page give 0.5); any other mode
		// fits the whole page by taking the smaller of the width and height ratios.
		return z.getMode() == 3 ? w / (double) p.width : Math.min(w / (double) p.width, h / (double) p.height);
	}

	/** Rebuilds the editors from the document's values. */
	public void refresh() {
		removeAll();
		editors.clear();
		DocumentData.Page p = page();
		if (p != null) {
			double s = scale();
			for (Iterator it = p.fields.iterator(); it.hasNext();) {
				final DocumentData.Field f = (DocumentData.Field) it.next();
				// Only "text" fields get an editor; other kinds, such as QR fields, appear only
				// through paintPage.
				if (!"text".equals(f.type)) continue;
				final JTextField t = new JTextField(f.value);
				t.putClientProperty("field", f);
				t.setBounds((int) (f.x * s), (int) (f.y * s), (int) (f.width * s), (int) (f.height * s));
				t.setEditable(editable);
				if (module.getPresentationSettings().highlightFields) t.setBackground(new Color(230, 240, 255));
				// With the required check on, an empty required field gets a red border.
				if (checkRequired && f.required && f.value.length() == 0) t.setBorder(BorderFactory.createLineBorder(Color.RED));
				// Both inserts and removals copy the whole text into the field; changedUpdate only
				// reports attribute changes, which plain text fields do not make.
				t.getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) { doc.setValue(f, t.getText()); }
					public void removeUpdate(DocumentEvent e) { doc.setValue(f, t.getText()); }
					public void changedUpdate(DocumentEvent e) { }
				});
				editors.add(t);
				add(t);
			}
			// The preferred size sets the scaled page size, so an enclosing scroll pane can scroll
			// over the whole page.
			setPreferredSize(new Dimension((int) (p.width * s), (int) (p.height * s)));
		}
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		DocumentData.Page p = page();
		if (p == null) return;
		Graphics2D g2 = (Graphics2D) g.create();
		// Drawing on a copy of the Graphics keeps the scaling from leaking into later painting,
		// and uses the same scale as the editors so they line up.
		g2.scale(scale(), scale());
		PrintCommand.paintPage(g2, p, false);
		g2.dispose();
	}
}
