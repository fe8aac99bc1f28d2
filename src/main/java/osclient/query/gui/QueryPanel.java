/*
 * Assembles the query screen from an upper panel, a lower query-building panel and a bottom row of
 * three buttons, all placed in one fixed-size grid. The lower panel is created first and handed to
 * the upper panel as its ActionListener, so tasks the upper panel reports arrive in
 * QueryLowerPanel.actionPerformed, which clones each one and adds it to the query. All three
 * buttons forward their clicks to the same caller-supplied listener. Reading and setting the
 * query, and switching between edit and responded mode, are delegated to the lower panel, and the
 * search button's text is changed to match the mode.
 */
package osclient.query.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import osclient.event.ModifiedQueryListener;
import osclient.launch.ImageLoader;
import osclient.logic.Query;

/**
 * <p> QueryPanel Panel to show new queries and its results.
 *
 */
public class QueryPanel extends JPanel {

  private static final long serialVersionUID = -685187324927824045L;
  /**
   * JPanel lower panel with query constructor
   */
  JPanel abajopan;
  /**
   * JPanel upper panel
   */
  JPanel arribapan;
  /**
   * JButton to search tools or show results
   */
  JButton botbus;
  /**
   * JButton to save the query in WebCollage
   */
  JButton botcol;

  /**
   * Constructs the upper and lower panels and related elements
   *
   * @param owlModel OWLModel loaded
   * @param al ActionListener to report user actions
   * @param mql ModifiedQueryListener to report query changes
   * @param gto Graph of the tools
   * @param gta Graph of the tasks
   * @throws StringLabeller.UniqueLabelException caused by repeated name in nodes
   */
  public QueryPanel(final OWLModel owlModel, final ActionListener al, final ModifiedQueryListener mql,
          Graph gto, Graph gta)
          throws StringLabeller.UniqueLabelException {

    this.setBackground(Color.white);
    // This must run before the upper panel is built, because that panel receives this instance as
    // its listener; the casts in the query methods also rely on abajopan always holding a
    // QueryLowerPanel.
    this.abajopan = new QueryLowerPanel(owlModel, mql);
    // upper panel, receives tasks added by the lower panel
    this.arribapan = new QueryUpperPanel(owlModel, (ActionListener) abajopan, gto, gta);

    // constructing bottom buttons and jlabels
    JPanel botonpan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    botonpan.setBackground(Color.white);

    ImageIcon cicon = ImageLoader.getImageIcon("Images/Labels/collage.png");
    // A width of -1 makes getScaledInstance keep the aspect ratio, so the icon is 30 pixels high
    // and proportionally wide.
    ImageIcon ccicon = new ImageIcon(cicon.getImage().getScaledInstance(-1, 30, Image.SCALE_SMOOTH));
    this.botcol = new JButton("Save query in Web", ccicon);
    this.botcol.setHorizontalTextPosition(SwingConstants.LEFT);
    this.botcol.setFont(new Font("Helvetica", Font.PLAIN, 21));
    this.botcol.setBackground(Color.WHITE);
    this.botcol.setForeground(Color.RED);
    this.botcol.setFocusable(false);
    this.botcol.setBorder(BorderFactory.createEtchedBorder());
    this.botcol.setBorderPainted(false);
    this.botcol.setToolTipText("Save query in WebCollage");
    this.botcol.addMouseListener(buttonMouseListener);
    // A JButton with no explicit action command sends its text, so the shared listener sees "Save
    // query in Web" here, the current search label for botbus, and an empty command from the
    // icon-only reset button.
    this.botcol.addActionListener(al);
    botonpan.add(this.botcol);

    JLabel vvlab = new JLabel();
    // An empty label with a 210-pixel right inset works as a fixed spacer, since the FlowLayout
    // has no gaps of its own.
    vvlab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 210));
    botonpan.add(vvlab);


    botbus = new JButton("Search!");
    final ImageIcon sicon = ImageLoader.getImageIcon("Images/Icons/Tasks/Searching.png");
    final ImageIcon ssicon = new ImageIcon(sicon.getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH));
    botbus.setIcon(ssicon);
    botbus.setFont(new Font("Helvetica", Font.PLAIN, 21));
    botbus.setBackground(Color.WHITE);
    botbus.setForeground(Color.RED);
    botbus.setFocusable(false);
    botbus.setBorder(BorderFactory.createEtchedBorder());
    botbus.setBorderPainted(false);
    botbus.setToolTipText("Search tools!");
    botbus.addMouseListener(buttonMouseListener);
    botbus.addActionListener(al);
    botonpan.add(botbus);

    JLabel vlab = new JLabel();
    // A 380-pixel spacer that pushes the reset button away from the search button.
    vlab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 380));
    botonpan.add(vlab);

    // Delete button Query to begin other fresh one
    ImageIcon trashicon = ImageLoader.getImageIcon("Images/Labels/trash2.png");
    final ImageIcon sctrashi = new ImageIcon(trashicon.getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH));
    JButton botreset = new JButton();
    botreset.setIcon(sctrashi);
    botreset.setMargin(new Insets(0, 0, 0, 0));
    botreset.setBackground(Color.WHITE);
    botreset.setFocusable(false);
    botreset.setBorder(BorderFactory.createEtchedBorder());
    botreset.setBorderPainted(false);
    botreset.setToolTipText("Begin new query");
    botreset.addActionListener(al);
    // The reset button uses its own hover listener, which swaps the icon rather than the font,
    // because this button has no text.
    botreset.addMouseListener(resetMouseListener);
    botonpan.add(botreset);
    botonpan.setMaximumSize(new Dimension(1010, 20));

    // constructing layout
    GridBagLayout tgbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    tgbl.rowWeights = new double[]{0, 0, 0};
    // Seven rows of 5+400+5+225+2+40+8 = 685 pixels and columns of 5+1000+5 = 1010 match the
    // preferred size set at the end; components sit in rows 1, 3 and 5, and the remaining rows
    // serve as margins.
    tgbl.rowHeights = new int[]{5, 400, 5, 225, 2, 40, 8};
    tgbl.columnWeights = new double[]{0, 0, 0};
    tgbl.columnWidths = new int[]{5, 1000, 5};
    this.setLayout(tgbl);

    QueryPanel.buildConstraints(c, 1, 1, 1, 1, 0, 0);
    tgbl.setConstraints(arribapan, c);
    this.add(arribapan);
    QueryPanel.buildConstraints(c, 1, 3, 1, 1, 0, 0);
    tgbl.setConstraints(abajopan, c);
    this.add(abajopan);
    // buildConstraints leaves anchor untouched, and setConstraints stores a copy, so EAST applies
    // only to the button row and not to the two panels already added.
    c.anchor = GridBagConstraints.EAST;
    QueryPanel.buildConstraints(c, 1, 5, 1, 1, 0, 0);
    tgbl.setConstraints(botonpan, c);
    this.add(botonpan);

    this.setPreferredSize(new Dimension(1010, 685));
  }

  /**
   * Gives the two text buttons a painted border and a bold 21-point font on entry and restores
   * them on exit; unlike the dialog's listener, this one also applies to disabled buttons.
   */
  private static final MouseListener buttonMouseListener = new MouseAdapter() {

    @Override
    public void mouseEntered(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) component;
        button.setBorderPainted(true);
        button.setFont(new Font("Helvetica", Font.BOLD, 21));
      }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) component;
        button.setBorderPainted(false);
        button.setFont(new Font("Helvetica", Font.PLAIN, 21));
      }
    }
  };
  private static final MouseListener resetMouseListener = new MouseAdapter() {

    @Override
    public void mouseEntered(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        // Hovering shows trash.png, and leaving restores trash2.png, the icon the button starts
        // with; the image is loaded and rescaled again on every enter and exit.
        ImageIcon trashicon = ImageLoader.getImageIcon("Images/Labels/trash.png");
        ImageIcon sctrashi = new ImageIcon(trashicon.getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH));
        AbstractButton button = (AbstractButton) component;
        button.setBorderPainted(true);
        button.setIcon(sctrashi);
      }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        ImageIcon trashicon = ImageLoader.getImageIcon("Images/Labels/trash2.png");
        ImageIcon sctrashi = new ImageIcon(trashicon.getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH));
        AbstractButton button = (AbstractButton) component;
        button.setBorderPainted(false);
        button.setIcon(sctrashi);
      }
    }
  };

  /**
   * Sets only position, span and weight, with the int weights widened to double; fields such as
   * anchor and fill keep whatever value the shared constraints object already held.
   */
  static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
  }

  /**
   *
   * @return Query actual query
   */
  public Query getQuery() {
    // Returns the same Query object the lower panel's table holds, not a copy.
    return ((QueryLowerPanel) abajopan).getQuery();
  }

  /**
   * Sets a query in the lower panel
   *
   * @param q Query to set
   */
  public void setQuery(Query q) {
    ((QueryLowerPanel) abajopan).setQuery(q);
  }

  /**
   * Changes the query display mode fron search and results
   *
   * @param valor boolean if true the query has been responded
   */
  public void setQueryResponded(boolean valor) {
    ((QueryLowerPanel) abajopan).setQueryResponded(valor);
    // false shows "Search!" for edit mode and true shows "Results"; because the button's text is
    // its action command, this switch also changes what the shared listener receives from this
    // button.
    if (!valor) {
      botbus.setText("Search!");
    } else if (valor) {
      botbus.setText("Results");
    }
  }
}
