/*
 * A Swing panel that keeps a session history of queries and their result maps, shown newest-first
 * in a read-only four-column table. createEntry numbers each entry and prepends its query, results
 * and number to three parallel vectors and a row at index 0, so a row index and a vector index
 * name the same entry. A click on a Query or Results cell is passed to the listener given to the
 * constructor as a ListSelectionEvent whose source string names the column and whose index is the
 * row, ready for getQueryAt or getResultsAt. Mouse listeners store the hovered cell in fields that
 * the cell renderer reads to draw that cell bold.
 */
package osclient.history.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import osclient.logic.Query;
import osclient.logic.ToolItem;

public class HistoryPanel extends JPanel {
	private static final long serialVersionUID = -5555140661223057984L;
	/**
	 * Element i of queries, results and numqueries, and table row i, all describe the same entry,
	 * with the newest at 0.
	 */
	private Vector<Query> queries;
	private Vector<Map<String,ToolItem>> results;
	private Vector<Integer> numqueries;
	private JTable tabla;
	private MyTableModel modelo;
	/**
	 * Number given to the most recently created entry; zero before any entry exists.
	 */
	private int contquery;
	
	/**
	 * Hover state written by the mouse listeners and read by HistoryCellRenderer: while emp is
	 * true, the cell at erow, ecol is drawn bold.
	 */
	private boolean emp=false;
	private int erow=0;
	private int ecol=0;

	public HistoryPanel(final ListSelectionListener ls) {
		super();
		this.contquery=0;
		this.queries=new Vector<Query>();
		this.results=new Vector<Map<String,ToolItem>>();
		this.numqueries=new Vector<Integer>();
		this.modelo=new MyTableModel();
		this.modelo.addColumn("Id");
		this.modelo.addColumn("Query");
		this.modelo.addColumn("Results");
		this.modelo.addColumn("Timestamp");
		this.tabla = new JTable(this.modelo);
		this.tabla.setPreferredScrollableViewportSize(new Dimension(880, 540));
		this.tabla.setRowHeight(32);
	    this.tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Single selection with cell selection lets the listener read exactly one row and one
		// column index.
		this.tabla.setCellSelectionEnabled(true);
		
		final ListSelectionModel lsrow = this.tabla.getSelectionModel();
		final ListSelectionModel lscol = this.tabla.getColumnModel().getSelectionModel();
		// Source "query" is sent for column 1 and "results" for column 2, while Id and Timestamp
		// clicks are dropped. Clearing both selections afterwards lets a later click on the same
		// cell fire again.
		lsrow.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
		        // Ignores events while the selection is still changing, so each click is reported
		        // once.
		        if (e.getValueIsAdjusting())return;
		        // A cell is known only when both models hold a selection; otherwise nothing is
		        // reported.
		        if (lsrow.isSelectionEmpty() || lscol.isSelectionEmpty()) return;
		        int selrow=lsrow.getMinSelectionIndex();
		        int selcol=lscol.getMinSelectionIndex();
		        if (selcol==1) ls.valueChanged(new ListSelectionEvent("query",selrow,selrow,false));
		        if (selcol==2) ls.valueChanged(new ListSelectionEvent("results",selrow,selrow,false));
		        lsrow.clearSelection();
			    lscol.clearSelection();
		    }
		});
		
		this.tabla.setGridColor(new Color(200,200,255));
		// HistoryCellRenderer also takes this colour as its background, so clicked cells look
		// unselected.
		this.tabla.setSelectionBackground(Color.WHITE);
		this.tabla.getColumnModel().getColumn(0).setPreferredWidth(70);
		this.tabla.getColumnModel().getColumn(1).setPreferredWidth(320);
		this.tabla.getColumnModel().getColumn(2).setPreferredWidth(320);
		this.tabla.getColumnModel().getColumn(3).setPreferredWidth(200);
	    // With reordering off, view column indices equal model indices, which the listeners and
	    // renderer compare against 1 and 2.
	    this.tabla.getTableHeader().setReorderingAllowed(false);
	    this.tabla.getTableHeader().setResizingAllowed(false);
	    this.tabla.getTableHeader().setFont(new Font("Helvetica", Font.BOLD, 13));
	    this.tabla.getTableHeader().setBackground(new Color(128,128,255));
	    this.tabla.getTableHeader().setForeground(Color.WHITE);
		this.tabla.getColumnModel().getColumn(1).setCellRenderer(new HistoryCellRenderer());
		this.tabla.getColumnModel().getColumn(2).setCellRenderer(new HistoryCellRenderer());
		this.tabla.addMouseMotionListener(this.tablaMouseMotionListener);
		this.tabla.addMouseListener(this.tablaMouseListener);
		JScrollPane scrollPane = new JScrollPane(this.tabla);
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setPreferredSize(new Dimension(930,560));
		scrollPane.setMinimumSize(new Dimension(930,560));
		scrollPane.setMaximumSize(new Dimension(930,560));
		
		JLabel etiqueta = new JLabel("Session History");
		etiqueta.setFont(new Font("Helvetica", Font.BOLD, 24));
		etiqueta.setForeground(Color.BLUE);
		
		this.setBackground(Color.WHITE);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor=GridBagConstraints.CENTER;
		// Fixed heights with zero weights hold the title, the table and an empty 45-pixel bottom
		// row; the 1010 width matches the preferred size.
		gbl.rowWeights = new double[]{0,0,0};
		gbl.rowHeights = new int[]{70,570,45};
		gbl.columnWeights = new double[]{0};
		gbl.columnWidths = new int[]{1010};
		this.setLayout(gbl);
		buildConstraints(c,0,0,1,1,0,0);
		gbl.setConstraints(etiqueta, c);
		this.add(etiqueta);
		
		buildConstraints(c,0,1,1,1,0,0);
		gbl.setConstraints(scrollPane, c);
		this.add(scrollPane);
		
		this.setPreferredSize(new Dimension(1010,685));
	}

	/**
	 * Clears the hover when the pointer leaves the table, so no cell stays bold.
	 */
	private MouseListener tablaMouseListener = new MouseAdapter() {

		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof JTable) {
				JTable t=(JTable)component;
				emp=false;
		        t.updateUI();
			}
		}
	};

	private MouseMotionAdapter tablaMouseMotionListener = new MouseMotionAdapter() {
		public void mouseMoved(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof JTable) {
				JTable t = (JTable)component;
				int row=t.rowAtPoint(e.getPoint());
				int col=t.columnAtPoint(e.getPoint());
				// For example, the pointer over row 3, column 2 sets erow to 3 and ecol to 2;
				// column 0 or 3, or a point below the last row where rowAtPoint gives -1, clears
				// the hover.
				if (row>=0 && (col==1 || col==2)) {
					emp=true;
					erow=row;
					ecol=col;
				}
				else {
					emp=false;
				}
				t.updateUI();
			}
		}
	};

	/**
	 * Every cell is read-only, so a click only selects.
	 */
	class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 4145453185982248950L;
		@Override
		public boolean isCellEditable(int row, int col) {
	        return false;
	    }
	}
	
	/**
	 * Renders Query and Results cells as red text with a restore tooltip, bold when hovered.
	 */
	private class HistoryCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 297840841112666561L;

		
		public HistoryCellRenderer() {
		}
		
		public Component getTableCellRendererComponent(JTable tabla, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			setBackground(tabla.getSelectionBackground());
			// The font is reset on every call because one label draws every cell; otherwise a bold
			// font would carry over to the next cell.
			setFont(new Font("Helvetica", Font.PLAIN, 12));

			if (col==1) {
				setForeground(Color.RED);
				setToolTipText("Restore this query");
			}
			if (col==2) {
				setForeground(Color.RED);
				setToolTipText("Restore these results");
			}

			if (emp && row==erow && col==ecol) {
				setFont(new Font("Helvetica", Font.BOLD, 12));
			}

			// The cast holds because createEntry fills these columns with strings.
			setText((String)value);
			return this;	  
		}

		
	}
	
	/**
	 * The int weights are widened to double.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 *
	 * Returns the number the next query of this session will get
	 *
	 **/
	public int getQueryCounter() {
		// For example, after two entries contquery is 2 and this returns 3.
		return this.contquery+1;
	}
	
	
	/**
	 *
	 * Returns the query at the specified position
	 *
	 * @param index the position of the query
	 * @return the query
	 *
	 **/
	public Query getQueryAt(int index) {
		// Index 0 is the newest entry; elementAt throws ArrayIndexOutOfBoundsException outside the
		// range.
		return queries.elementAt(index);
	}
	
	
	/**
	 *
	 * Returns the results for the query at the specified position
	 *
	 * @param index the position of the query which results are to be returned
	 * @return the map of results for the query
	 *
	 **/
	public Map<String,ToolItem>  getResultsAt(int index) {
		return results.elementAt(index);
	}

	
	/**
	 *
	 * Returns the query number at the specified position
	 *
	 * @param index the position of the query 
	 * @return the query number
	 *
	 **/
	public int getCounterAt(int index) {
		// For example, after three entries, index 0 gives 3 and index 2 gives 1.
		return numqueries.elementAt(index);
	}
	
	
	/**
	 *
	 * Returns the row index of the query specified by the query number id
	 *
	 **/
	public int getIndexById(String id) {
		// id must be the full text such as "Query #3"; -1 means no row matched. The scan does not
		// stop early, and because numbers are unique, at most one row matches.
		int indice=-1;
		for (int i=0; i<this.modelo.getRowCount(); i++) {
			if (((String)this.modelo.getValueAt(i,0)).compareTo(id)==0)
				indice=i;
		}
		return indice;
	}
	
	
	/**
	 *
	 * Inserts a new entry in the table
	 *
	 **/
	public void createEntry(Query q, Map<String,ToolItem> res) {
		// Incrementing first numbers the first entry 1.
		this.contquery++;
		// Inserting at 0 in every vector and in the model keeps their indices aligned.
		this.queries.add(0,q);
		this.results.add(0,res);
		this.numqueries.add(0,Integer.valueOf(this.contquery));
		String id = "Query #" + this.contquery;
		String query = q.getBriefquery();
		Vector<String> vecres= new Vector<String>();
		for (String s: res.keySet()) vecres.add(s);
		// Sorting makes the summary alphabetical whatever the map's key order.
		Collections.sort(vecres);
		String results = getBriefresults(vecres);
		Object[] ob = {id,query,results,(new Date()).toString()};
		this.modelo.insertRow(0,ob);
	}
	
	
	/**
	 *
	 * Returns an abbreviated form of the vector of results passed as a parameter
	 *
	 **/
	public String getBriefresults(Vector<String> resultados) {
		// Joins with ", ": ["a", "b", "c"] gives "a, b, c", and an empty vector gives "".
		Iterator<String> it=resultados.iterator();
		String res= "";
		if (it.hasNext()) {
			res = it.next();
			while (it.hasNext()) {
				res=res + ", " + it.next();
			}
		}
		return res;
	}
	
}
