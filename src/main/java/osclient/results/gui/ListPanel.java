/*
 * Shows the sorted result names under a title in a scrollable single-selection list, drawn by
 * CellItemRenderer with a per-row emphasis array. Selection changes go to the caller's listener. A
 * plain left click on the panel or on the scroll pane clears the selection, and the listener then
 * sees an empty selection.
 */
package osclient.results.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class ListPanel extends JPanel{
	
	private static final long serialVersionUID = 3652214255939750610L;

	Vector<String> res;
	
	JList lista;
	
	boolean[] emphasized;

	public ListPanel(Vector<String> r, ListSelectionListener listener){
		super(new BorderLayout());
		res = r;
		// There is one flag per result, all false, so every unselected row starts in plain type;
		// the renderer gets this same array.
		emphasized = new boolean[res.size()];
		for (int i=0; i<res.size(); i++){
			emphasized[i]=false;
		}
		setBackground(Color.WHITE);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		// The rows give 65 pixels to the title and 480 to the list, and the columns leave 10-pixel
		// margins around a 280-pixel centre.
		gbl.rowHeights = new int[]{65,480,15};
		gbl.columnWidths = new int[]{10,280,10};
		setLayout(gbl);
		
		JLabel titulo = new JLabel("Results of my query");
		titulo.setFont(new Font("Helvetica", Font.BOLD, 20));
		// The title spans all three columns so that it centres over the list.
		buildConstraints(c, 0, 0, 3, 1, 0, 0);
		gbl.setConstraints(titulo, c);
		add(titulo);
		
		lista = new JList<String>(res);
		lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lista.setSelectionForeground(Color.RED);
		lista.setSelectionBackground(Color.WHITE);
		lista.setCellRenderer(new CellItemRenderer(emphasized));
		lista.setBackground(Color.WHITE);
		// Index 0 is selected before the listener is attached, so this first selection fires no
		// event and the caller has to show the first entry itself.
		lista.setSelectedIndex(0);
		lista.addListSelectionListener(listener);
		
		JScrollPane sp = new JScrollPane(lista);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setPreferredSize(new Dimension(250, 465));
		
		sp.addMouseListener(new MouseAdapter() {
			  public void mousePressed(MouseEvent e) {
			    // The whole modifier value is compared with BUTTON1_MASK, so a left click with a
			    // modifier key held does not clear the selection.
			    if (e.getModifiers() == InputEvent.BUTTON1_MASK) { //Left button
			    	lista.getSelectionModel().clearSelection();
			    }
			  }
		});

		addMouseListener(new MouseAdapter() {
			  public void mousePressed(MouseEvent e) {
			    if (e.getModifiers() == InputEvent.BUTTON1_MASK) { //Left button
			    	lista.getSelectionModel().clearSelection();
			    }
			  }
		});
		
		buildConstraints(c, 1, 1, 1, 1, 0, 0);
		gbl.setConstraints(sp, c);
		add(sp);
		setPreferredSize(new Dimension(300, 570));
	}
	
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, 
		      int gh, int wx, int wy) 
		  {
			   
		    gbc.gridx = gx;
		    gbc.gridy = gy;
		    gbc.gridwidth = gw;
		    gbc.gridheight = gh;
		    gbc.weightx = wx;
		    gbc.weighty = wy;
		 }

	public JList getList(){
		return lista;
	}
	
}
