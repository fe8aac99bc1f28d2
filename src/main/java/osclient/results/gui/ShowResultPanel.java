/*
 * Builds a white 670 by 250 Swing panel that shows one result: a blue bold title, a scrollable
 * italic description, the tool types joined by commas, the URL, and a button that passes its
 * clicks to the caller's ActionListener. The constructor places each component on a GridBagLayout
 * through buildConstraints and reuses one GridBagConstraints object, so an anchor set for one
 * component also applies to the later ones. A single static mouse listener highlights the button
 * while the pointer is over it.
 */
package osclient.results.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import osclient.launch.ImageLoader;

public class ShowResultPanel extends JPanel {

	private static final long serialVersionUID = -328378290376023113L;

	/**
	 * Takes the title, description, tool types, URL and the listener for the button. tt must hold
	 * at least one element, or the joining step below throws.
	 */
	public ShowResultPanel(String name, String desc, Set<String> tt, String url, ActionListener al) {

		setBackground(Color.WHITE);

		setPreferredSize(new Dimension(670, 250));

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		gbl.rowWeights = new double[]{0.0, 0.0, 0.0};
		// These are minimum row sizes. Row 0 holds the title, row 1 the 92-pixel description, row
		// 2 the tool types, row 3 the URL, row 4 the button, and row 5 is a 5-pixel bottom margin.
		gbl.rowHeights = new int[]{40, 92, 60, 25, 40, 5};
		
		gbl.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		// The four widths are a margin, the label column, the value column and a margin: 15 + 100
		// + 540 + 15 = 670, which matches the preferred panel width.
		gbl.columnWidths  = new int[]   {15 , 100, 540, 15};

		setLayout(gbl);		

		JLabel titulo = new JLabel(name);
		titulo.setFont(new Font("Helvetica", Font.BOLD, 20));
		titulo.setForeground(Color.BLUE);

		// The title spans all four columns, from the left margin onward.
		buildConstraints(c, 0, 0, 4, 1, 0, 0);
		gbl.setConstraints(titulo, c);
		add(titulo);

		JTextPane jtp = new JTextPane();
		jtp.setEditable(false);

		StyledDocument doc = jtp.getStyledDocument();
		Style    def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		Style    reg = doc.addStyle("regular", def);

		StyleConstants.setItalic(reg, true);
		StyleConstants.setFontSize(reg, 13);

		try {
			doc.insertString(0, desc, reg);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Moves the caret back to the start so that the scroll pane shows the beginning of a long
		// description.
		jtp.setCaretPosition(0);

		JScrollPane sp = new JScrollPane(jtp);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setMinimumSize(new Dimension(640, 92));
		sp.setPreferredSize(new Dimension(640, 92));
		sp.setMaximumSize(new Dimension(640, 92));

		// The description starts in the label column and spans two columns: 100 + 540 = 640, which
		// matches the fixed scroll pane size.
		buildConstraints(c, 1, 1, 2, 1, 0, 0);
		gbl.setConstraints(sp, c);
		add(sp);

		JLabel labt = new JLabel ("Tool types:");
		labt.setFont(new Font("Helvetica", Font.PLAIN, 13));

		c.anchor = GridBagConstraints.WEST;
		buildConstraints(c, 1, 2, 1, 1, 0, 0);		
		gbl.setConstraints(labt, c);
		add(labt);

		Iterator<String> it = tt.iterator();
		// An empty set makes this first next() throw NoSuchElementException. The set {"A","B"}
		// gives "A, B", in the set's own iteration order.
		String etcat = it.next();
		while (it.hasNext()) {
			etcat += ", " + it.next();
		}

		JTextPane catpan = new JTextPane();
		catpan.setEditable(false);

		StyledDocument catdoc = catpan.getStyledDocument();
		// Each text pane has its own document, so reusing the style name "regular" causes no
		// clash.
		Style catst = catdoc.addStyle("regular", def);

		StyleConstants.setFontSize(catst, 12);
		StyleConstants.setBold(catst, true);
		StyleConstants.setForeground(catst, Color.BLUE);

		try {
			catdoc.insertString(0, etcat, catst);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		catpan.setPreferredSize(new Dimension(540, 40));
		catpan.setMaximumSize(new Dimension(540, 60));
		catpan.setMinimumSize(new Dimension(540, 40));

		// The anchor changes from WEST to SOUTH here and stays SOUTH for the URL value and for the
		// button.
		c.anchor = GridBagConstraints.SOUTH;
		buildConstraints(c, 2, 2, 1, 1, 0, 0);

		gbl.setConstraints(catpan, c);
		add(catpan);


		JLabel labu = new JLabel ("URL:");
		labu.setFont(new Font("Helvetica", Font.PLAIN, 13));

		c.anchor = GridBagConstraints.WEST;
		buildConstraints(c, 1, 3, 1, 1, 0, 0);		
		gbl.setConstraints(labu, c);
		add(labu);

		JTextPane urlpan = new JTextPane();
		urlpan.setEditable(false);

		StyledDocument urldoc = urlpan.getStyledDocument();
		Style urlst = urldoc.addStyle("regular", def);

		StyleConstants.setFontSize(urlst, 11);
		StyleConstants.setItalic(urlst, true);
		try {
			urldoc.insertString(0, url, urlst);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		urlpan.setPreferredSize(new Dimension(540, 25));
		urlpan.setMaximumSize(new Dimension(540, 25));
		urlpan.setMinimumSize(new Dimension(540, 25));

		c.anchor = GridBagConstraints.SOUTH;
		buildConstraints(c, 2, 3, 1, 1, 0, 0);

		gbl.setConstraints(urlpan, c);
		add(urlpan);

		ImageIcon cicon  = ImageLoader.getImageIcon("Images/Labels/collage.png");
		// A negative width keeps the aspect ratio, so the icon is scaled to a height of 30 pixels.
		ImageIcon ccicon = new ImageIcon(cicon.getImage().getScaledInstance(-1, 30, Image.SCALE_SMOOTH));

		JButton botcol = new JButton("Save tool in Web", ccicon);
		botcol.setHorizontalTextPosition(SwingConstants.LEFT);

		botcol.setFont(new Font("Helvetica", Font.PLAIN, 21));
		botcol.setBackground(Color.WHITE);
		botcol.setForeground(Color.RED);

		botcol.setFocusable(false);
		botcol.setBorder(BorderFactory.createEtchedBorder());
		// The etched border stays hidden until buttonMouseListener paints it on hover.
		botcol.setBorderPainted(false);
		botcol.setToolTipText("Save tool in WebCollage");
		// The static listener is created when the class is initialised, so it already exists when
		// any constructor runs.
		botcol.addMouseListener(buttonMouseListener);
		botcol.addActionListener(al);

		buildConstraints(c, 0, 4, 4, 1, 0, 0);
		gbl.setConstraints(botcol, c);
		add(botcol);

	}

	// Highlights a button (border and bold font) while the mouse is over it
	private static final MouseListener buttonMouseListener = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(true);
				button.setFont(new Font("Helvetica", Font.BOLD, 21));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
				// Restores the same plain 21-point font set in the constructor. If the two sizes
				// differ, the button changes size on hover.
				button.setFont(new Font("Helvetica", Font.PLAIN, 21));
			}
		}
	};

	/**
	 * Sets only the grid position, span and weights. Anchor, fill and insets keep whatever the
	 * caller last set. Each call passes zero weights, so no cell takes extra space.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}


}
