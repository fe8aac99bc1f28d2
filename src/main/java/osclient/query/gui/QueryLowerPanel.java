package osclient.query.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import osclient.event.ModifiedQueryListener;
import osclient.launch.ImageLoader;
import osclient.logic.Query;
import osclient.logic.Task;

/**
 * <p> QueryLowerPanel constructs the lower panel with the query constructor.
 * It uses {@link QueryTablePanel} and {@link EditablePanel} to construct the
 * lower panel.
 *
 */
public class QueryLowerPanel extends JPanel implements ActionListener, ListSelectionListener {

  private static final long serialVersionUID = -2875052505523802671L;
  GridBagLayout abgbl;
  GridBagConstraints c;
  /**
   * OWLModel loaded
   */
  OWLModel owlModel;
  /**
   * QueryTablePanel query constructor
   */
  QueryTablePanel querypan;
  /**
   * EditablePanel editable panel of task
   */
  JPanel editpan;

  /**
   * Gets the OWL Model and constructs QueryTablePanel and EditablePanel
   *
   * @param m OWLModel readed
   * @param mql ModifiedQueryListener to report changes in query
   */
  public QueryLowerPanel(final OWLModel m, final ModifiedQueryListener mql) {

    this.owlModel = m;
    // Generating query table panel
    querypan = new QueryTablePanel();
    querypan.addModifiedQueryListener(mql);
    // Selecting a table row swaps the editor in column 3 (see valueChanged).
    querypan.tabla.getSelectionModel().addListSelectionListener(this);
    // Generating task edit panel
    editpan = new JPanel();
    editpan.setBackground(Color.WHITE);
    editpan.setPreferredSize(new Dimension(450, 205));
    // Adding all sub-panels
    abgbl = new GridBagLayout();
    c = new GridBagConstraints();
    // The queries go in column 1 (520 px wide) and the editor in column 3 (450 px). The 10 px
    // columns and rows are margins, and zero weights keep the sizes fixed.
    abgbl.rowWeights = new double[]{0, 0, 0};
    abgbl.rowHeights = new int[]{10, 205, 10};
    abgbl.columnWeights = new double[]{0, 0, 0};
    abgbl.columnWidths = new int[]{10, 520, 10, 450, 10};
    this.setLayout(abgbl);
    this.buildConstraints(c, 1, 1, 1, 1, 0, 0);
    abgbl.setConstraints(querypan, c);
    this.add(querypan);
    this.buildConstraints(c, 3, 1, 1, 1, 0, 0);
    abgbl.setConstraints(editpan, c);
    this.add(editpan);


  }

  @Override
  public void paintComponent(Graphics g) {

    super.paintComponent(g);
    // The image is reloaded on every repaint.
    Image background = ImageLoader.getImageIcon("Images/Fondos/FondoInferior.png").getImage();
    g.drawImage(background, 0, 0, this);
  }

  void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
  }

  public void actionPerformed(ActionEvent evento) {
    // The event source must be a Task, or a ClassCastException is thrown. The query receives the
    // cloneTask() result, not the source task.
    Task addedTask = (Task) evento.getSource();
    Task clon = addedTask.cloneTask();
    querypan.addTaskToQuery(clon);
  }

  /**
   * Renders EditablePanel to get user inputs
   *
   * @param e ListSelectionEvent caught in the table
   */
  public void valueChanged(ListSelectionEvent e) {

    // Intermediate events fired while the selection is still changing are ignored.
    if (!e.getValueIsAdjusting()) {
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      if (lsm.isSelectionEmpty()) {
        // The old editor is removed before the new one is added, so column 3 holds only one
        // component. The blank placeholder keeps the same 450x205 size so the layout does not
        // shift.
        this.remove(editpan);
        editpan = new JPanel();
        editpan.setBackground(Color.WHITE);
        editpan.setPreferredSize(new Dimension(450, 205));
        this.buildConstraints(c, 3, 1, 1, 1, 0, 0);
        abgbl.setConstraints(editpan, c);
        this.add(editpan);
        // validate() is needed after add/remove for the new panel to be laid out.
        this.validate();
      } else {
        // When several rows are selected, only the lowest index is edited.
        int selectedRow = lsm.getMinSelectionIndex();
        this.remove(editpan);
        editpan = new EditablePanel(querypan.consulta.getTask(selectedRow), owlModel);
        this.buildConstraints(c, 3, 1, 1, 1, 0, 0);
        abgbl.setConstraints(editpan, c);
        this.add(editpan);
        this.validate();
      }
    }

  }

  /**
   * Returns the query of QueryTablePanel
   *
   * @return Query held by QueryTablePanel
   */
  public Query getQuery() {
    return querypan.consulta;
  }

  /**
   * Sets a query in QueryTablePanel
   *
   * @param q Query
   */
  public void setQuery(Query q) {
    querypan.setQuery(q);
  }

  /**
   * Changes the display mode of QueryTablePanel
   *
   * @param valor boolean if true query has been responded, if false query is in
   * edit mode
   */
  public void setQueryResponded(boolean valor) {
    querypan.setQueryResponded(valor);
  }
}
