/*
 * Shows the tasks of the query being built as a read-only table with actor, task and artifact
 * columns, and keeps it in step with the Query held in consulta. Tasks enter one at a time through
 * addTaskToQuery or all at once through setQuery. The text of each row comes from
 * getFormattedRowText, and the panel registers itself on every task it adds so that taskModified
 * can redraw the row when the task changes. The Remove Row button is enabled only while a row is
 * selected, and it deletes that row and the task at the same index. After setQueryResponded(true),
 * each add, remove or task edit first sends a queryWithResultsModified event to every registered
 * ModifiedQueryListener.
 */
package osclient.query.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import osclient.event.ModifiedQueryEvent;
import osclient.event.ModifiedQueryListener;
import osclient.event.TaskModifiedEvent;
import osclient.event.TaskModifiedListener;
import osclient.logic.Artifact;
import osclient.logic.Query;
import osclient.logic.Task;

public class QueryTablePanel extends JPanel implements TaskModifiedListener {

	private static final long serialVersionUID = 6140487937190389748L;

	/* CAMPOS DE INSTANCIA */

	public JTable tabla;
	private BotonLista borrarFila;
	/**
	 * setQuery replaces this object with a new Query, so a caller holding the old reference does
	 * not see later changes.
	 */
	public Query consulta;
	private MyTableModel modelo;
	private JScrollPane scrollPane;
	/**
	 * Set by setQueryResponded. While it is true, each change fires queryWithResultsModified
	 * before the table is touched.
	 */
	private boolean respondida = false;

	/**
	 * Listeners are notified in the order they were added.
	 */
	protected ArrayList<ModifiedQueryListener> modifiedQueryListeners = new ArrayList<ModifiedQueryListener>();

	public QueryTablePanel() {
		consulta = new Query();
		modelo = new MyTableModel();
		modelo.addColumn("Actor");
		modelo.addColumn("Task");
		modelo.addColumn("Artifact");
		tabla = new JTable(modelo);
		// A row height of 32 leaves room for the two-line HTML cells built by getFormattedRowText.
		tabla.setPreferredScrollableViewportSize(new Dimension(500, 140));
		tabla.setRowHeight(32);
		// Single selection keeps exactly one row as the target of Remove Row and of taskModified.
		tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabla.setGridColor(new Color(200, 200, 255));
		// The column widths 88 + 132 + 280 add up to 500, which matches the viewport width set
		// above.
		tabla.getColumnModel().getColumn(0).setPreferredWidth(88);
		tabla.getColumnModel().getColumn(1).setPreferredWidth(132);
		tabla.getColumnModel().getColumn(2).setPreferredWidth(280);
		tabla.getTableHeader().setReorderingAllowed(false);
		tabla.getTableHeader().setResizingAllowed(false);
		tabla.getTableHeader().setFont(new Font("Helvetica", Font.BOLD, 11));
		tabla.getTableHeader().setBackground(new Color(128, 128, 255));
		tabla.getTableHeader().setForeground(Color.WHITE);
		tabla.setFocusable(false);
		borrarFila = new BotonLista("Remove Row");
		borrarFila.setToolTipText("Remove selected row");
		borrarFila.setBackground(Color.WHITE);
		borrarFila.setBorder(BorderFactory.createEtchedBorder());
		borrarFila.setBorderPainted(false);
		borrarFila.setFocusable(false);
		borrarFila.setForeground(Color.RED);
		borrarFila.setFont(new Font("Helvetica", Font.PLAIN, 16));
		// Starts disabled because no row is selected yet. BotonLista turns it on and off as the
		// selection changes.
		borrarFila.setEnabled(false);
		borrarFila.setActionCommand("Remove Row");
		borrarFila.addActionListener(new RemoveListener());
		borrarFila.addMouseListener(buttonMouseListener);
		// The button is its own selection listener, so its enabled state follows the table
		// selection.
		tabla.getSelectionModel().addListSelectionListener(borrarFila);
		scrollPane = new JScrollPane(tabla);
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setPreferredSize(new Dimension(520, 155));
		// A plain left click on the empty area below the rows clears the selection, and through
		// BotonLista that disables the button. The test is exact equality, so a click made while
		// Shift or Ctrl is held leaves the selection alone.
		scrollPane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					tabla.getSelectionModel().clearSelection();
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					tabla.getSelectionModel().clearSelection();
				}
			}
		});
		JLabel myQuery = new JLabel("My Query");
		myQuery.setFont(new Font("Helvetica", Font.BOLD, 16));
		setBackground(Color.WHITE);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		// The row heights 25 + 155 + 25 = 205 match the panel's preferred height and the scroll
		// pane's height of 155.
		gbl.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		gbl.rowHeights = new int[] { 25, 155, 25 };
		gbl.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		gbl.columnWidths = new int[] { 520 };
		this.setLayout(gbl);
		buildConstraints(c, 0, 0, 1, 1, 0, 0);
		gbl.setConstraints(myQuery, c);
		this.add(myQuery);
		buildConstraints(c, 0, 1, 1, 1, 0, 0);
		gbl.setConstraints(scrollPane, c);
		this.add(scrollPane);
		buildConstraints(c, 0, 2, 1, 1, 0, 0);
		gbl.setConstraints(borrarFila, c);
		this.add(borrarFila);
		this.setPreferredSize(new Dimension(520, 205));
	}

	/* GESTION DE TABLA */

	private static final MouseListener buttonMouseListener = new MouseAdapter() {
		// Hovering shows the border and bold font only on an enabled button, so a disabled Remove
		// Row does not react. mouseExited resets the look without checking, so a button disabled
		// while under the pointer still goes back to plain.
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				if (button.isEnabled()) {
					button.setBorderPainted(true);
					button.setFont(new Font("Helvetica", Font.BOLD, 16));
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
				button.setFont(new Font("Helvetica", Font.PLAIN, 16));
			}
		}
	};

	class BotonLista extends JButton implements ListSelectionListener {
		private static final long serialVersionUID = -750086844295537406L;

		public BotonLista(String cad) {
			super(cad);
		}

		/**
		 * Adjusting events are skipped, so the state changes once per finished selection. A
		 * selected row of -1 means nothing is selected.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				if (tabla.getSelectedRow() == -1) {
					borrarFila.setEnabled(false);
				} else {
					borrarFila.setEnabled(true);
				}
			}

		}
	}

	class RemoveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The button is only enabled while a row is selected, so getSelectedRow below is
			// expected to be a valid row.
			if (respondida) {
				for (int i = 0; i < modifiedQueryListeners.size(); i++) {
					ModifiedQueryListener l = modifiedQueryListeners.get(i);
					String eventMessage = "Responded query modified";
					l.queryWithResultsModified(new ModifiedQueryEvent(eventMessage, 666));
				}
			}

			// The same index is used for the table row and for consulta.removeTask.
			int index = tabla.getSelectedRow();
			((DefaultTableModel) tabla.getModel()).removeRow(index);
			consulta.removeTask(index);
			// Removing the selected row can leave nothing selected, and then the button must be
			// turned off again.
			int size = tabla.getModel().getRowCount();
			if (size == 0 || tabla.getSelectedRow() == -1) {
				borrarFila.setEnabled(false);
			}
		}
	}

	class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -1636985881187353819L;

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

	/**
	 * Builds the three cell values for a task. For example, an input named Message that encloses a
	 * and b, with no output, gives the artifact cell "in: Message | encloses: a, b". When there is
	 * both an input line and an output line, they are wrapped in <html> with <br> so the cell
	 * shows two lines.
	 */
	public Object[] getFormattedRowText(Task t) {
		String actor = t.getActor().getName(), art1 = null, art2 = null, art = "", tarea;
		// A time of interaction, if present, becomes a second line under the task name.
		if (t.getHasTimeOfInteraction() == null)
			tarea = t.getName();
		else
			tarea = "<html>" + t.getName() + "<br>" + t.getHasTimeOfInteraction() + "</html>";
		if (t.getInput() != null) {
			Artifact input = t.getInput();
			art1 = "in: " + input.getName();
			if (input.getMime() != null)
				art1 += " | " + "mime: " + input.getMime();
			// The document type is added only for TextDocument artifacts, and the enclosed items
			// only for Message artifacts.
			if (input.getName().compareTo("TextDocument") == 0 && input.getTipoDoc() != null)
				art1 += " | " + "type: " + input.getTipoDoc();
			if (input.getName().compareTo("Message") == 0 && input.getEncloses() != null) {
				Iterator<String> it = input.getEncloses().iterator();
				art1 += " | " + "encloses: " + it.next();
				while (it.hasNext())
					art1 += ", " + it.next();
			}
		}
		if (t.getOutput() != null) {
			Artifact output = t.getOutput();
			art2 = "out: " + output.getName();
			if (output.getMime() != null)
				art2 += " | " + "mime: " + output.getMime();
			if (output.getName().compareTo("TextDocument") == 0 && output.getTipoDoc() != null)
				art2 += " | " + "type: " + output.getTipoDoc();
			if (output.getName().compareTo("Message") == 0 && output.getEncloses() != null) {
				Iterator<String> it = output.getEncloses().iterator();
				art2 += " | " + "encloses: " + it.next();
				while (it.hasNext())
					art2 += ", " + it.next();
			}
		}
		// An allowed message replaces any output text built above, because both use art2.
		if (t.getAllowsMessage() != null) {
			Artifact mes = t.getAllowsMessage();
			art2 = "allows: " + mes.getName();
			if (mes.getMime() != null)
				art2 += " | " + "mime: " + mes.getMime();
			if (mes.getEncloses() != null) {
				Iterator<String> it = mes.getEncloses().iterator();
				art2 += " | " + "encloses: " + it.next();
				while (it.hasNext())
					art2 += ", " + it.next();
			}
		}
		// With two parts the cell becomes two HTML lines, with one part it is plain text, and with
		// none it is the empty string.
		if (art1 != null && art2 != null)
			art = "<html>" + art1 + "<br>" + art2 + "</html>";
		else if (art1 != null)
			art = art1;
		else if (art2 != null)
			art = art2;
		Object[] data = { actor, tarea, art };
		return data;
	}

	/**
	 * Listeners are told first, then the task is stored in consulta, shown as the top row and
	 * subscribed to, so its later edits reach taskModified.
	 */
	public void addTaskToQuery(Task addedTask) {
		if (respondida) {
			for (int i = 0; i < modifiedQueryListeners.size(); i++) {
				ModifiedQueryListener l = modifiedQueryListeners.get(i);
				String eventMessage = "Responded query modified";
				l.queryWithResultsModified(new ModifiedQueryEvent(eventMessage, 666));
			}
		}
		consulta.addTaskToQuery(addedTask);
		modelo.insertRow(0, getFormattedRowText(addedTask));
		addedTask.addTaskModifiedListener(this);
		// Under single selection this replaces any earlier selection with the new top row.
		tabla.getSelectionModel().addSelectionInterval(0, 0);
		// Scrolls back to the top so the row just inserted is visible.
		scrollPane.getViewport().setViewPosition(new Point(0, 0));
	}

	/**
	 * Rewrites the three cells of the currently selected row, not of a row looked up from the
	 * task. It therefore relies on the edited task's row being the selected one.
	 */
	public void taskModified(TaskModifiedEvent e) {
		if (respondida) {
			for (int i = 0; i < modifiedQueryListeners.size(); i++) {
				ModifiedQueryListener l = modifiedQueryListeners.get(i);
				String eventMessage = "Responded query modified";
				l.queryWithResultsModified(new ModifiedQueryEvent(eventMessage, 666));
			}
		}
		Task t = (Task) e.getSource();
		int indice = tabla.getSelectedRow();
		Object[] ob = getFormattedRowText(t);
		modelo.setValueAt(ob[0], indice, 0);
		modelo.setValueAt(ob[1], indice, 1);
		modelo.setValueAt(ob[2], indice, 2);
	}

	/* GESTION DE LISTENERS */

	public void addModifiedQueryListener(ModifiedQueryListener mql) {
		modifiedQueryListeners.add(mql);
	}

	/**
	 * Marks whether the current query already has results. Every later change will then fire
	 * queryWithResultsModified.
	 */
	public void setQueryResponded(boolean valor) {
		respondida = valor;
	}

	/**
	 * Fills the given constraints in place. GridBagLayout.setConstraints stores a copy, so a
	 * single GridBagConstraints object can be reused for each child. The int weights are widened
	 * to double.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	// establece la consulta en curso a partir de una query previa
	// The tasks are copied, so editing them leaves the previous query (e.g. a history entry) as it was.
	public void setQuery(Query q) {
		// Trace for the task list [A, B, C]: it is reversed to [C, B, A], and each task is
		// inserted at row 0 in turn, so the rows end up as A, B, C, the same order as in q.
		Vector<Task> listatar = q.getAllTasks();
		Collections.reverse(listatar);
		// Clears all existing rows before the new tasks are inserted.
		modelo.setRowCount(0);
		consulta = new Query();
		Iterator<Task> it = listatar.iterator();
		while (it.hasNext()) {
			// Each row is built from a clone of the task, not from the task held by q.
			Task tar = it.next().cloneTask();
			modelo.insertRow(0, getFormattedRowText(tar));
			consulta.addTaskToQuery(tar);
			// Any listeners the clone may carry are dropped first, so that this panel is added as
			// the task's listener.
			tar.removeListeners();
			tar.addTaskModifiedListener(this);
		}
		// Reverses the vector back, which matters if getAllTasks handed back the query's own list.
		Collections.reverse(listatar);
	}
}
