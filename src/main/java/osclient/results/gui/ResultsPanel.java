/*
 * Assembles the results screen: a top strip holding a BriefQueryPanel, and a bottom area with the
 * result list on the left, the selected tool's details at top right and its graph at bottom right.
 * The panel listens to the list: each finished selection change removes and rebuilds the detail
 * and graph panels in the same grid cells. As action listener, it opens a web collage dialog for
 * the tool last shown. The constructor and valueChanged share the bottom layout, the constraints
 * object and the current panels, so any replacement must be re-added with its constraints set
 * again.
 */
package osclient.results.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import netscape.javascript.JSObject;

import osclient.graph.gui.ResultsGraph;
import osclient.launch.ImageLoader;
import osclient.launch.WebCollageDialog;
import osclient.logic.Query;
import osclient.logic.ToolItem;

public class ResultsPanel extends JPanel implements ActionListener, ListSelectionListener{
	
	private static final long serialVersionUID = 1151500586211067918L;

	JPanel graphpan;
	
	JPanel listpan;
	
	JPanel resultpan;
	
	/**
	 * Builds the graph panel for a result name from the results map and the graph passed in.
	 */
	ResultsGraph rg;
	
	JPanel abajopan;
	
	GridBagLayout abgbl;
	
	/**
	 * This constraints object is shared by the constructor and valueChanged. Each use resets the
	 * grid values, and its CENTER anchor is set once and never changed.
	 */
	GridBagConstraints c;
	
	Graph gherr;
	
	Map<String, ToolItem> results;
	
	Query query;
	
	OWLModel owlModel;
	
	/**
	 * Holds the tool whose details are shown. It is set to null when the selection is emptied and
	 * read by actionPerformed.
	 */
	ToolItem selTool;
	
	JSObject jso;

	public ResultsPanel(Graph gh, Map<String, ToolItem> r, Query q, OWLModel om, JSObject j) throws StringLabeller.UniqueLabelException{
		gherr = gh;
		results = r;
		query = q;
		owlModel = om;
		jso = j;
		setBackground(Color.WHITE);
		rg = new ResultsGraph(results, gherr);
		GridBagLayout gbl = new GridBagLayout();
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		gbl.rowWeights = new double[]{0.0, 0.0, 0.0};
		// Rows 1 and 3 hold the 80-pixel top strip and the 590-pixel bottom area, with 5-pixel
		// spacers in rows 0, 2 and 4.
		gbl.rowHeights = new int[] {5, 80, 5, 590, 5};
		gbl.columnWeights = new double[]{0.0, 0.0, 0.0};
		gbl.columnWidths = new int[] { 5, 1000, 5};
		setLayout(gbl);
		
		JPanel arribapan = new TopPanel();
		arribapan.setBackground(Color.WHITE);
		arribapan.setPreferredSize(new Dimension(1000, 80));
		arribapan.setMinimumSize(new Dimension(1000, 80));
		abajopan = new BottomPanel();
		abajopan.setBackground(Color.WHITE);
		abajopan.setPreferredSize(new Dimension(1000, 590));
		abajopan.setMinimumSize(new Dimension(1000, 590));
		
		GridBagLayout argbl = new GridBagLayout();
		argbl.rowWeights = new double[]{0.0, 0.0, 0.0};
		argbl.rowHeights = new int[] {10, 60, 10};
		argbl.columnWeights = new double[]{0.0, 0.0, 0.0};
		argbl.columnWidths = new int[] { 10, 980, 10};
		arribapan.setLayout(argbl);
		
		JPanel qpan = new BriefQueryPanel(query);
		buildConstraints(c, 1, 1, 1, 1, 0, 0);
		argbl.setConstraints(qpan, c);
		arribapan.add(qpan);
		
		
		abgbl = new GridBagLayout();
		abgbl.rowWeights = new double[]{0.0, 0.0, 0.0};
		// The 300-pixel list column sits left of the 670-pixel detail column. The list spans rows
		// 1 to 3, which is 262+10+298 = 570 pixels, matching ListPanel's preferred height.
		abgbl.rowHeights = new int[] {10, 262, 10, 298, 10};
		abgbl.columnWeights = new double[]{0.0, 0.0, 0.0};
		abgbl.columnWidths = new int[]{ 10, 300, 10, 670, 10};
		abajopan.setLayout(abgbl);
		
		//List all the results; the first one of the list is shown initially
		if (results.size()>0){
			Vector<String> vecres = new Vector<String>();
			for (String s : results.keySet()){
				vecres.add(s);
			}
			// Sorting makes the alphabetically first name the initial detail, matching index 0,
			// which ListPanel selects without firing an event.
			Collections.sort(vecres);
			String valor = vecres.firstElement();
			listpan = new ListPanel(vecres, this);
			selTool = results.get(valor);
			resultpan = new ShowResultPanel(selTool.getName(), selTool.getDesc(), selTool.getDirectToolTypes(), selTool.getURL(), this);
			resultpan.setPreferredSize(new Dimension(670,262));
	        try {
				graphpan = rg.getGraphPanel(valor);
			} catch (StringLabeller.UniqueLabelException e1) {
				e1.printStackTrace();
			}
			graphpan.setBackground(Color.WHITE);
			graphpan.setPreferredSize(new Dimension(670, 298));
		}else{
			// With no results, plain panels of the same sizes keep the bottom grid's shape while
			// showing a message and tips.
			listpan = new JPanel();
			listpan.setBackground(Color.WHITE);
			listpan.setPreferredSize(new Dimension(300, 570));
			
			resultpan = new JPanel();
			resultpan.setBackground(Color.WHITE);
			resultpan.setPreferredSize(new Dimension(670,262));
			Box box = Box.createVerticalBox();
			box.add(Box.createVerticalStrut(40));
			JLabel nor = new JLabel("                 NO RESULTS");
			nor.setFont(new Font("Helvetica", Font.BOLD, 20));
			nor.setForeground(Color.blue);
			box.add(nor);
			box.add(Box.createVerticalStrut(50));
			JLabel nort = new JLabel("Unfortunately, your query retrieved no results");
			nort.setFont(new Font("Helvetica", Font.ITALIC, 16));
			box.add(nort);
			resultpan.add(box);
			
			graphpan = new JPanel();
			graphpan.setBackground(Color.WHITE);
			graphpan.setPreferredSize(new Dimension(670, 298));
			Box gbox = Box.createVerticalBox();
			gbox.add(Box.createVerticalStrut(25));
			JLabel tip = new JLabel("                                         TIP");
			tip.setFont(new Font("Helvetica", Font.BOLD, 20));
			tip.setForeground(Color.blue);
			gbox.add(tip);
			gbox.add(Box.createVerticalStrut(30));
			
			
			JTextPane jtp = new JTextPane();
			jtp.setEditable(false);
			StyledDocument doc = jtp.getStyledDocument();
			Style def = StyleContext.
            getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			Style reg = doc.addStyle("regular", def);
			StyleConstants.setItalic(reg, true);
			StyleConstants.setFontSize(reg, 13);
			
			try{
				String cad1 = "None of the tools in the database fulfilled the restrictions of your query. ";
				String cad2 = "Try some of the following actions to obtain results:\n";
				String cad3 = "   - Use MIME and document type restrictions carefully. Consider just using the artifact type\n";
				String cad4 = "   - Avoid long lists of tasks in your queries. The functionality of a very complex tool could be fulfilled by two or three simpler ones\n";
				String cad5 = "   - Currently, the tool database is not very big. Probably you will obtain some results for your query in the near future";
				// Each string is inserted at offset 0, so inserting them from last to first leaves
				// the text reading cad1 through cad5 in order.
				doc.insertString(0, cad5,reg);
				doc.insertString(0, cad4,reg);
				doc.insertString(0, cad3,reg);
				doc.insertString(0, cad2,reg);
				doc.insertString(0, cad1,reg);
				
			}catch (BadLocationException e) {
				e.printStackTrace();
			}
			
			
			
			jtp.setPreferredSize(new Dimension(500, 185));
			gbox.add(jtp);
			
			graphpan.add(gbox);
		}
		
		// The list spans rows 1 to 3 in column 1, while the detail and graph panels stack in
		// column 3.
		buildConstraints(c, 1, 1, 1, 3, 0, 0);
		abgbl.setConstraints(listpan, c);
		abajopan.add(listpan);
		
		buildConstraints(c, 3, 1, 1, 1, 0, 0);
		abgbl.setConstraints(resultpan, c);
		abajopan.add(resultpan);
		
		buildConstraints(c, 3, 3, 1, 1, 0, 0);
		abgbl.setConstraints(graphpan, c);
		abajopan.add(graphpan);
		
		
		buildConstraints(c, 1, 1, 1, 1, 0, 0);
		gbl.setConstraints(arribapan, c);
		add(arribapan);
		
		buildConstraints(c, 1, 3, 1, 1, 0, 0);
		gbl.setConstraints(abajopan, c);
		add(abajopan);
		
		setPreferredSize(new Dimension(1010,685));
	}
	
	/**
	 * Paints a background image under its children, loading it through ImageLoader on each paint
	 * and drawing it at the top-left corner after the default painting.
	 */
	private class TopPanel extends JPanel{
		
		private static final long serialVersionUID = -5637504654778614648L;

		public void paintComponent(Graphics g){
			super.paintComponent(g);
			Image background = ImageLoader.getImageIcon("Images/Fondos/ressup.png").getImage();
			g.drawImage(background,0,0,this);
		}
	}
	
	private class BottomPanel extends JPanel{
		
		private static final long serialVersionUID = -8292004465184279045L;

		public void paintComponent(Graphics g){
			super.paintComponent(g);
			Image background = ImageLoader.getImageIcon("Images/Fondos/resinf.png").getImage();
			g.drawImage(background,0,0,this);
		}
	}
	
	/**
	 * Sets only grid position, span and weights, so anchor, fill and insets carry over from
	 * earlier uses of the same constraints object.
	 */
	static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, 
		      int gh, int wx, int wy) 
		  {
			  
		    gbc.gridx = gx;
		    gbc.gridy = gy;
		    gbc.gridwidth = gw;
		    gbc.gridheight = gh;
		    gbc.weightx = wx;
		    gbc.weighty = wy;
		 }

	/**
	 * Events are ignored while the selection is still adjusting. An empty selection swaps in blank
	 * detail and graph panels; any other selection rebuilds both for the chosen name. Each new
	 * component is added with its constraints set again, because the layout keys constraints by
	 * component.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()){
			JList l = (JList)e.getSource();
			if (l.isSelectionEmpty()){
				selTool = null;
				abajopan.remove(resultpan);
				
				resultpan = new JPanel();
				resultpan.setBackground(Color.WHITE);
				resultpan.setPreferredSize(new Dimension(670,262));
				resultpan.setMinimumSize(new Dimension(670,262));
				resultpan.setMaximumSize(new Dimension(670,262));
				
				buildConstraints(c, 3, 1, 1, 1, 0, 0);
				abgbl.setConstraints(resultpan, c);
				abajopan.add(resultpan);
				
				abajopan.remove(graphpan);
				
				graphpan = new JPanel();
				graphpan.setBackground(Color.WHITE);
				graphpan.setPreferredSize(new Dimension(670, 298));
				
				buildConstraints(c, 3, 3, 1, 1, 0, 0);
				abgbl.setConstraints(graphpan, c);
				abajopan.add(graphpan);
				abajopan.validate();
			}else{
				// The selected value is a key of the results map, because ListPanel was built from
				// that map's key set.
				String valor = (String)l.getSelectedValue();
				abajopan.remove(resultpan);
				selTool = results.get(valor);
				resultpan = new ShowResultPanel(selTool.getName(), selTool.getDesc(), selTool.getDirectToolTypes(), selTool.getURL(), this);
				resultpan.setPreferredSize(new Dimension(670,262));
				buildConstraints(c, 3, 1, 1, 1, 0, 0);
				abgbl.setConstraints(resultpan, c);
				abajopan.add(resultpan);

				abajopan.remove(graphpan);
				
		        try {
					graphpan = rg.getGraphPanel(valor);
				} catch (StringLabeller.UniqueLabelException e1) {
					e1.printStackTrace();
				}
				graphpan.setBackground(Color.WHITE);
				graphpan.setPreferredSize(new Dimension(670, 298));
				
				buildConstraints(c, 3, 3, 1, 1, 0, 0);
				abgbl.setConstraints(graphpan, c);
				abajopan.add(graphpan);
				abajopan.updateUI();
	
			}
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Only a button labelled exactly "Save tool in Web" reacts. The dialog gets the query in
		// ontology form, its brief text, and the search URL of the tool currently shown.
		if (((JButton)ae.getSource()).getText().compareTo("Save tool in Web")==0){
			//make web collage
			//open dialog for selection tools, pages...
			WebCollageDialog wcd = new WebCollageDialog(jso, query.getOntoQuery(owlModel).toString(), query.getBriefquery(), selTool.getOntoolsearchURL());
			wcd.pack();
			wcd.setVisible(true);
		}
	}

}
