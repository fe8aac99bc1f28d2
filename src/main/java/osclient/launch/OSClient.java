/*
 * Loads an OWL ontology and two GraphML graphs (task types and tool types) over HTTP in the
 * constructor, then shows them in a tabbed pane. Tab 0 holds the query editor, the next tab holds
 * the session history, and each search or history pick appends a results tab. Button clicks in
 * actionPerformed are routed by the button's text, history selections in valueChanged load a past
 * query or its results, and queryWithResultsModified turns an answered query back into an edited
 * one. Tab 0's tab component acts as a flag: an EditTabComponent means an unanswered query is
 * being edited, and null means the shown query has results. Titles "Query #n" and "Results #n" tie
 * tabs to history entries by their counter.
 */
package osclient.launch;

import edu.stanford.smi.protegex.owl.ProtegeOWL;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.decorators.StringLabeller.UniqueLabelException;
import edu.uci.ics.jung.io.GraphMLFile;
import edu.uci.ics.jung.utils.UserData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSObject;

import org.restlet.data.MediaType;
import org.restlet.ext.atom.Content;
import org.restlet.ext.atom.Entry;
import org.restlet.ext.atom.Feed;
import org.restlet.ext.atom.Person;
import org.restlet.ext.atom.Text;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.ClientResource;
import org.restlet.resource.ResourceException;

import osclient.event.ModifiedQueryEvent;
import osclient.event.ModifiedQueryListener;
import osclient.history.gui.HistoryPanel;
import osclient.logic.Query;
import osclient.logic.ToolItem;
import osclient.query.gui.QueryPanel;
import osclient.results.gui.ResultsPanel;

public class OSClient extends JPanel implements ActionListener, ListSelectionListener, ModifiedQueryListener {
	
	private static final long serialVersionUID = -7811651809467307782L;
	
	/**
	 * Base for the relative paths below and for a relative Location returned after posting a
	 * query; unlike its neighbours it is not final.
	 */
	static String ROOTURI = "http://www.research-group.example/ontoolsearch";	
	/**
	 * Absolute address, fetched as is in the constructor, not joined to ROOTURI.
	 */
	static final String MODELURI = "http://www.research-group.example/ontologies/ontoolcoleModel.owl";	
	static final String QUERYURIrel = "/semsearch/queries";
		
	static final String TASKGRAPHURIrel = "/graphs/TaskTypeGraph";
	static final String TOOLGRAPHURIrel = "/graphs/ToolTypeGraph";
	
	/**
	 * Built once in the constructor; each QueryPanel and ResultsPanel gets it, and it turns a
	 * Query into the XML form that is posted or saved.
	 */
	private OWLModel owlModel;
	
	/**
	 * Loaded in the constructor with each vertex labelled by its "name" datum; shared by every
	 * query and results panel, and the new-query button rewrites their "mostrar" data.
	 */
	private Graph toolgraph, taskgraph;
	
	/**
	 * Index 0 is always the query editor; the history tab follows, and results tabs are appended
	 * after it.
	 */
	private JTabbedPane tabpane;
	/**
	 * Reassigned each time a new or past query is put into tab 0, so it stays the component shown
	 * there.
	 */
	private QueryPanel querypan;
	private HistoryPanel historypan;

	/**
	 * Kept only to be handed to results panels and to the save dialog.
	 */
	private JSObject jso;
	
	/**
	 * Four button texts lead to four actions: "Search!" posts the query, "Results" reopens its
	 * results, an empty text starts a new query, and "Save query in Web" opens the save dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The same button's text doubles as its state: a search that gets its results changes
		// "Search!" to "Results", so the next click on it reopens them instead of searching again.
		if(((JButton)(e.getSource())).getText().compareTo("Search!") == 0) {
			Query q = querypan.getQuery();
			try {				
				ClientResource queryListRes = new ClientResource(ROOTURI + QUERYURIrel);
				// The query, serialized through owlModel, goes inline as XML into the single entry
				// of the posted feed.
				StringRepresentation representation = new StringRepresentation(q.getOntoQuery(owlModel).toString(), MediaType.APPLICATION_XML);				
				Feed qfeed = new Feed();
				String IP = InetAddress.getLocalHost().getHostAddress();
				// One hash from the current Date, made non-negative, together with the local IP
				// forms both the feed id and the entry id, so the two ids name the same
				// submission.
				String hash = String.valueOf(Math.abs((new Date()).hashCode()));
				String id = "tag:" + IP + "/semsearch/queries/" + hash;
				qfeed.setId(id);
				qfeed.setTitle(new Text(MediaType.TEXT_PLAIN, "Submitted query"));
				qfeed.setUpdated(new Date());
				Entry qent = new Entry();
				qent.setId("squery:" +  IP + "/semsearch/queries/" +  hash);
				qent.setTitle(new Text(MediaType.TEXT_PLAIN, "Query id: " + hash + " submitted by machine: " + IP));
				qent.setUpdated(new Date());
				Person p = new Person();
				// When user.name is absent the author name falls back to "unknown".
				String user = System.getProperty("user.name");
				if(user  == null) {
					user = "unknown";
				}
				p.setName("User: " + user + " Machine IP: " + IP);
				qent.getAuthors().add(p);
				Content queryCont = new Content();
				queryCont.setInlineContent(representation);
				qent.setContent(queryCont);
				qfeed.getEntries().add(qent);
				// The server's answer carries a Location reference that names the created query,
				// and its results are read below that reference.
				Representation qrespRep = queryListRes.post(qfeed);
				// The wait cursor covers the fetch of the results feed below and is reset once the
				// entries are read, or when the search fails.
				querypan.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				if(queryListRes.getStatus().isSuccess()) {
					String resURI;
					// An absolute reference is used directly; a relative one such as
					// "/semsearch/queries/42" becomes ROOTURI + "/semsearch/queries/42/results".
					if(qrespRep.getLocationRef().isAbsolute()) {
						resURI = qrespRep.getLocationRef() + "/results";
					} else {
						resURI = ROOTURI + qrespRep.getLocationRef() + "/results";
					}
					Feed resultsFeed = new Feed(resURI);
					// Keyed by ToolItem id, so results come out sorted by id, and a repeated id
					// keeps the entry that came last.
					Map<String, ToolItem> results = new TreeMap<String, ToolItem>();
					for(Entry ent : resultsFeed.getEntries()) {						
						String eid = ent.getId();						
						if(eid.contains("ontoolcole")) {// only entries describing tools							
							// An entry without a summary gets this fixed text so the ToolItem
							// still has a description to show.
							if(ent.getSummary() == null) {
								ent.setSummary("The description of this tool is missing. This is due to a known"
										+ " bug of a third-party library that has been reported and should be solved"
										+ " early. In the meantime you can check the tool description at http://www.research-group.example/ontoolsearch/tools");
							}
							ToolItem ti = new ToolItem(ent);
							results.put(ti.getId(), ti);
						}
					}
					
					querypan.setCursor(Cursor.getDefaultCursor());
					JPanel panres = new ResultsPanel(toolgraph, results, q.cloneQuery(), owlModel, jso);
					tabpane.add(panres);
					int ind = tabpane.indexOfComponent(panres);
					// The counter is read before createEntry is called, so this title matches the
					// "Query #n" the editor tab was given.
					tabpane.setTitleAt(ind, "Results #" + historypan.getQueryCounter());											
					tabpane.setTabComponentAt(ind, new ButtonTabComponent("Results #" + historypan.getQueryCounter(), tabpane));
					historypan.createEntry(q.cloneQuery(), results);
					((JButton)(e.getSource())).setText("Results");
					tabpane.setSelectedComponent(panres);
					// Clearing tab 0's component marks the query as answered, so a later history
					// pick loads a past query without asking for confirmation.
					tabpane.setTabComponentAt(0, null);
					querypan.setQueryResponded(true);
				} else {
					// A non-success status prints the response body and ends the whole process.
					System.out.println("La consulta fue mal...");
					System.out.println(qrespRep.getText());
					System.exit(1);
				}
			} catch (ResourceException re) {
				re.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (URISyntaxException urie) {
				urie.printStackTrace();
			} catch (UniqueLabelException ule) {
				ule.printStackTrace();
			} finally {
				querypan.setCursor(Cursor.getDefaultCursor());
			}
		} else if(((JButton)(e.getSource())).getText().compareTo("Results") == 0) {
			// Tab 0's title ("Query #n") finds the answered query's history entry, and its counter
			// gives the results title to reopen or select.
			int index = historypan.getIndexById(tabpane.getTitleAt(0));
			
			String title = "Results #" + historypan.getCounterAt(index);
			// A title missing from the tabs gives -1, so a new results tab is built only when none
			// with this title is open.
			if(tabpane.indexOfTab(title) == -1) {
				try {
					JPanel panres = new ResultsPanel(toolgraph, historypan.getResultsAt(index), historypan.getQueryAt(index), owlModel, jso);
					tabpane.add(panres);
					int ind = tabpane.indexOfComponent(panres);
					tabpane.setTitleAt(ind, title);											
					tabpane.setTabComponentAt(ind, new ButtonTabComponent(title, tabpane));
					tabpane.setSelectedComponent(panres);
				} catch (UniqueLabelException ex) {
					ex.printStackTrace();
				}
			} else {
				tabpane.setSelectedIndex(tabpane.indexOfTab(title));
			}
			
		} else if(((JButton)(e.getSource())).getText().compareTo("") == 0) {
			
			try {
				// Vertices whose "nivel" is below 2 are marked "mostrado" and the rest "oculto";
				// for example "1" is shown and "2" is hidden. A non-numeric "nivel" throws
				// NumberFormatException, which this handler does not catch.
				for(Iterator<Vertex> it = taskgraph.getVertices().iterator(); it.hasNext();) {
					Vertex v = it.next();
					if(Integer.valueOf(((String)v.getUserDatum("nivel"))) < 2) {
						v.setUserDatum("mostrar", "mostrado", UserData.SHARED);
					} else {
						v.setUserDatum("mostrar", "oculto", UserData.SHARED);
					}
				}
				
				for(Iterator<Vertex> it = toolgraph.getVertices().iterator(); it.hasNext();) {
					Vertex v = it.next();
					if(Integer.valueOf(((String)v.getUserDatum("nivel"))) < 2) {
						v.setUserDatum("mostrar", "mostrado", UserData.SHARED);
					} else {
						v.setUserDatum("mostrar", "oculto", UserData.SHARED);
					}
				}
				
				querypan = new QueryPanel(owlModel, this, this, toolgraph, taskgraph);
				tabpane.setComponentAt(0, querypan);
				tabpane.setTitleAt(0, "Query #" + historypan.getQueryCounter());
				// Putting back an EditTabComponent marks tab 0 as an edited, unanswered query.
				tabpane.setTabComponentAt(0, new EditTabComponent("Query #" + historypan.getQueryCounter()));
				tabpane.setSelectedIndex(0);
				
			} catch (UniqueLabelException ex) {
				ex.printStackTrace();
			}
			 
		}
		// This is a separate if, not part of the chain above, so it reads the button text after
		// any change made above.
		if(((JButton)(e.getSource())).getText().compareTo("Save query in Web") == 0) {
			// The current query is saved in two forms: the ontology XML and its brief form.
			Query q = querypan.getQuery();
			WebCollageDialog  wcd = new WebCollageDialog(jso, q.getOntoQuery(owlModel).toString(), q.getBriefquery());
			wcd.pack(); 
			wcd.setVisible(true);
		}
	}

	/**
	 * Builds the full client first, then parses the serialized query sq against the loaded model
	 * into the editor.
	 */
	public OSClient(JSObject jso, String sq) throws Exception {
		this(jso);
		querypan.setQuery(new Query(sq, owlModel));
	}
	
	/**
	 * The order matters: the model and both graphs must exist before the panels that take them are
	 * built. A failed fetch prints a message and ends the process.
	 */
	public OSClient(JSObject jsObject) throws Exception {
			
		jso = jsObject;
				
		ClientResource modelRes = new ClientResource(MODELURI);
		modelRes.get();
		if(modelRes.getStatus().isSuccess()) {

			InputStream modelStream = modelRes.getResponseEntity().getStream();
			// The stream is closed only after the model has been built from it.
			owlModel = ProtegeOWL.createJenaOWLModelFromInputStream(modelStream);
			modelStream.close();
		} else {
			System.out.println("Error al obtener la ontología");
			System.exit(1);
		}
		
		
		ClientResource taskGraphRes = new ClientResource(ROOTURI + TASKGRAPHURIrel);
		ClientResource toolGraphRes = new ClientResource(ROOTURI + TOOLGRAPHURIrel);
		// Both graphs are requested before either status is checked.
		taskGraphRes.get();
		toolGraphRes.get();
		if(taskGraphRes.getStatus().isSuccess()) {
			GraphMLFile graphMLFile = new GraphMLFile();
			Reader reader = taskGraphRes.getResponseEntity().getReader();
			taskgraph = graphMLFile.load(reader);
			reader.close();
			// Duplicate "name" values raise UniqueLabelException, which this constructor passes to
			// its caller.
			StringLabeller sl = StringLabeller.getLabeller(taskgraph);
			for(Iterator<Vertex> it = taskgraph.getVertices().iterator(); it.hasNext();) {
				Vertex v = it.next();
				sl.setLabel(v, (String)(v.getUserDatum("name")));
			}
		} else {
			System.out.println("Error al obtener los grafos");
			System.exit(1);
		}
		if(toolGraphRes.getStatus().isSuccess()) {
			GraphMLFile graphMLFile = new GraphMLFile();		
			Reader reader = toolGraphRes.getResponseEntity().getReader();
			toolgraph = graphMLFile.load(reader);
			reader.close();
			StringLabeller sl = StringLabeller.getLabeller(toolgraph);
			for(Iterator<Vertex> it = toolgraph.getVertices().iterator(); it.hasNext();) {
				Vertex v = it.next();				
				sl.setLabel(v, (String)(v.getUserDatum("name")));
			}
			
		} else {
			System.out.println("Error al obtener los grafos");
			System.exit(1);
		}
		tabpane = new JTabbedPane(JTabbedPane.TOP);		                
		// Scrolling tabs keep many results tabs on one row.
		tabpane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		
		querypan = new QueryPanel(owlModel, this, this, toolgraph, taskgraph);		
		
		historypan = new HistoryPanel(this);		
		
		// The history counter numbers the first query tab, the same way later query and results
		// tabs are numbered.
		tabpane.addTab("Query #" + historypan.getQueryCounter(), querypan);
	    tabpane.setTabComponentAt(0, new EditTabComponent("Query #" + historypan.getQueryCounter()));
	                		
	    tabpane.addTab("Session History", historypan);
	    	    	
	    tabpane.setSelectedIndex(0);
	    
	    this.add(tabpane);
	    this.setOpaque(true);
	}
	
	/**
	 * Modal confirmation shown when a past query is picked while tab 0 holds an unanswered, edited
	 * query.
	 */
	private class LostQueryDialog extends JDialog {
				
		private static final long serialVersionUID = -3755533690464605044L;

		/**
		 * oc is the enclosing client that the new QueryPanel reports to, and index is the picked
		 * history row.
		 */
		public LostQueryDialog(final OSClient oc, final int index) {
			super();
						
			this.setTitle("Warning: losing your current query");
			this.setLayout(new BorderLayout());
			this.getContentPane().setBackground(Color.WHITE);
			
			JLabel jl = new JLabel("<html><center>You are currently editing a query.<br>It "
					+ "will be lost if you continue with this operation.<br>Do you really "
					+ "want to load your previous query?</center></html>");
			
			this.add(jl, BorderLayout.CENTER);
			jl.setFont(new Font("Helvetica", Font.PLAIN, 16));
			// Held in a final local so the anonymous button listeners can hide the dialog.
			final LostQueryDialog lqd = this;
			Box bbox = Box.createHorizontalBox();
			
			JButton yes = new JButton("Yes");
			yes.setBackground(Color.WHITE);
			yes.setBorder(BorderFactory.createEtchedBorder());
			yes.setBorderPainted(false);
			yes.setForeground(Color.RED);
			yes.setFocusable(false);
			yes.setFont(new Font("Helvetica", Font.PLAIN, 18));
			yes.setToolTipText("Load my previous query");
			yes.addMouseListener(buttonMouseListener);
			yes.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Does the same load as valueChanged's direct path: a new editor with the past
					// query, marked responded, and tab 0's component cleared so it counts as
					// answered.
					String title = "Query #" + historypan.getCounterAt(index);
					if(tabpane.indexOfTab(title) == -1) {
						try {
							querypan = new QueryPanel(owlModel, oc, oc, toolgraph, taskgraph);
							querypan.setQuery(historypan.getQueryAt(index));
							querypan.setQueryResponded(true);
							
							tabpane.setComponentAt(0, querypan);
							tabpane.setSelectedIndex(0);
							tabpane.setTitleAt(0, "Query #" + historypan.getCounterAt(index));
							tabpane.setTabComponentAt(0, null);
							
						} catch (UniqueLabelException ex) {
							ex.printStackTrace();
						}
					} else {
						tabpane.setSelectedIndex(tabpane.indexOfTab(title));
					}
					
					// The dialog is only hidden, not disposed.
					lqd.setVisible(false);
				}
			});
			
			JButton no = new JButton("No");
			no.setBackground(Color.WHITE);
			no.setBorder(BorderFactory.createEtchedBorder());
			no.setBorderPainted(false);
			no.setForeground(Color.RED);
			no.setFocusable(false);
			no.setFont(new Font("Helvetica", Font.PLAIN, 18));
			no.setToolTipText("Do NOT load my previous query");
			no.addMouseListener(buttonMouseListener);
			no.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					lqd.setVisible(false);
				}
			});
			
			bbox.add(Box.createRigidArea(new Dimension(115, 50)));
			bbox.add(yes);
			bbox.add(Box.createRigidArea(new Dimension(50, 50)));
			bbox.add(no);
			this.add(bbox, BorderLayout.SOUTH);
			
			// Being modal, setVisible(true) in valueChanged blocks until Yes or No hides the
			// dialog; the window close button does nothing, so those two buttons are the only way
			// out.
			this.setModal(true);
			this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			
			// center dialog in the users screen
			Dimension dialogSize = lqd.getPreferredSize();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			lqd.setLocation((screenSize.width - dialogSize.width) / 2,
					(screenSize.height - dialogSize.height) / 2);
		}
		
		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * Yes and No are given it. On entry an enabled button gets a border and bold text, and on
		 * exit both are reset.
		 */
		private final MouseListener buttonMouseListener = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                Component component = e.getComponent();
                if (component instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) component;
                    if (button.isEnabled()) {
                        button.setBorderPainted(true);
                        button.setFont(new Font("Helvetica", Font.BOLD, 18));
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Component component = e.getComponent();
                if (component instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) component;
                    button.setBorderPainted(false);
                    button.setFont(new Font("Helvetica", Font.PLAIN, 18));
                }
            }
        };
	}
	
	/**
	 * The event source is a String, "query" or "results", and the first index is used as the
	 * history row for either case.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		
		if(!e.getValueIsAdjusting()) { // To process the event (just once)
			
			int index = e.getFirstIndex();
			if(((String)e.getSource()).compareTo("query") == 0) {
								
				// A non-null tab component means an edited query would be replaced, so the user is
				// asked first.
				if(tabpane.getTabComponentAt(0) != null) {
					LostQueryDialog lqd = new LostQueryDialog(this, index);
			        lqd.pack(); 
			        lqd.setVisible(true);						
				} else {
					String title = "Query #" + historypan.getCounterAt(index);
					// When tab 0 already shows this past query by title, it is simply selected
					// instead of being rebuilt.
					if(tabpane.indexOfTab(title) == -1) {
						try {
							querypan = new QueryPanel(owlModel, this, this, toolgraph, taskgraph);
							querypan.setQuery(historypan.getQueryAt(index));
							querypan.setQueryResponded(true);
							
							tabpane.setComponentAt(0, querypan);
							tabpane.setSelectedIndex(0);
							tabpane.setTitleAt(0, "Query #" + historypan.getCounterAt(index));
							tabpane.setTabComponentAt(0, null);
							
						} catch (UniqueLabelException ex) {
							ex.printStackTrace();
						}
					} else {
						tabpane.setSelectedIndex(tabpane.indexOfTab(title));
					}
				}
			} else if(((String)e.getSource()).compareTo("results") == 0) {
				
				// Reopens the picked entry's results, or selects the tab if one with that title is
				// already open.
				String title = "Results #" + historypan.getCounterAt(index);
				if(tabpane.indexOfTab(title) == -1) {
					try {
						JPanel panres = new ResultsPanel(toolgraph, historypan.getResultsAt(index), historypan.getQueryAt(index), owlModel, jso);
						tabpane.add(panres);
						int ind = tabpane.indexOfComponent(panres);
						tabpane.setTitleAt(ind, title);											
						tabpane.setTabComponentAt(ind, new ButtonTabComponent(title, tabpane));
						tabpane.setSelectedComponent(panres);
					} catch (UniqueLabelException ex) {
						ex.printStackTrace();
					}
				} else {
					tabpane.setSelectedIndex(tabpane.indexOfTab(title));
				}
			}
		} 
	}
	/**
	 * Editing an answered query makes it a new one: tab 0 takes the current counter and an
	 * EditTabComponent, and the panel is marked unanswered, so later history picks will ask for
	 * confirmation again.
	 */
	@Override
	public void queryWithResultsModified(ModifiedQueryEvent e) {
		String title = "Query #" + historypan.getQueryCounter();
		tabpane.setTitleAt(0, title);
		tabpane.setTabComponentAt(0, new EditTabComponent(title));
		querypan.setQueryResponded(false);
	}
}
