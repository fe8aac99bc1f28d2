package osclient.graph.gui;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.decorators.StringLabeller.UniqueLabelException;
import edu.uci.ics.jung.graph.predicates.UserDatumVertexPredicate;
import edu.uci.ics.jung.visualization.FRLayout;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import osclient.graph.decorators.OntEdgePaintFunction;
import osclient.graph.decorators.OntEdgeStrokeFunction;
import osclient.graph.decorators.OntFontHandler;
import osclient.graph.decorators.OntToolTipFunction;
import osclient.graph.decorators.OntVertexPaintFunction;
import osclient.graph.decorators.OntVertexShapeSizeAspect;
import osclient.graph.event.SelectingVertexListener;
import osclient.graph.visualization.OntDefaultGraphLabelRenderer;
import osclient.graph.visualization.OntRadiusPickSupportTrick;
import osclient.graph.visualization.control.OntDefaultModalGraphMouse;
import osclient.launch.ImageLoader;

/**
 *         This class builds the panel used to present the query graph.
 * 
 *         It contains a card layout with two graphs (ToolGraph and TaskGraph), so
 *         only one graph is visible at the same time.
 * 
 */
public class QueryGraph {

	/*
	 * Two graphs and two visualization viewers are kept. miGrafo and mivv
	 * are reassigned in order to reference the displayed graph and viewer.
	 */

	/**
	 * The graph that represents the Tasks entities and relationships.
	 */
	protected Graph grafoTareas;

	/**
	 * The graph that represents the Tools entities and relationships.
	 */
	protected Graph grafoHerrs;

	/**
	 * The reference of paint graph.
	 */
	protected Graph miGrafo;

	/**
	 * The visualization viewer that visualizes the graph contained by grafoTareas.
	 */
	protected VisualizationViewer tareasvv;

	/**
	 * The visualization viewer that visualizes the graph contained by
	 * grafoHerrs.
	 */
	protected VisualizationViewer herrsvv;

	/**
	 * Visualization viewer to paint.
	 */
	protected VisualizationViewer mivv;

	/**
	 * The card currently shown: "herrs" (Tools) or "tareas" (Tasks).
	 */
	protected String estadoCard;

	/**
	 * The width of the graph pane.
	 */
	final static int ANCHO_GRAFO = 710;

	/**
	 * The height of the graph pane.
	 */
	final static int ALTO_GRAFO = 320;

	/**
	 * Default constructor that hold references to the graphs to visualize.
	 * 
	 * @param gto
	 *            the Tools graph
	 * @param gta
	 *            the Tasks graph
	 */
	public QueryGraph(Graph gto, Graph gta) {

		// Only the references are stored here. The viewers, miGrafo and mivv stay null until
		// getGraphPanel runs.
		grafoHerrs = gto;
		grafoTareas = gta;
	}

    /**
     * This method creates the graphs panels.
     * 
     * @param vlistener
     *            the selecting vertex listener
     * @param alistener
     *            the action listener also notified when a graph choice button
     *            is pressed
     * @return the panel where the graph is painted
     * @throws UniqueLabelException
     */

    public JPanel getGraphPanel(SelectingVertexListener vlistener, ActionListener alistener)
            throws UniqueLabelException {

        // Each graph gets its own renderer, mouse and pick support. The same vlistener receives
        // events from both viewers.
        tareasvv = getVisualizationViewer(grafoTareas, vlistener);
        tareasvv.setToolTipFunction(new OntToolTipFunction());
        herrsvv = getVisualizationViewer(grafoHerrs, vlistener);
        herrsvv.setToolTipFunction(new OntToolTipFunction());

        // The Tools graph is shown first. miGrafo, mivv, estadoCard and the button colours must
        // all agree with the card shown below.
        miGrafo = grafoHerrs;
        mivv = herrsvv;

        // Panel to contain the two alternative visual graphs.
        final JPanel cardPanelGrafo = new JPanel();
        GraphZoomScrollPane panelTareas = new GraphZoomScrollPane(tareasvv);
        GraphZoomScrollPane panelHerrs = new GraphZoomScrollPane(herrsvv);
        // using CardLayout for interchange graphs between graph panel
        final CardLayout cardGraphLayout = new CardLayout();
        cardPanelGrafo.setLayout(cardGraphLayout);
        // These card names must match the show() calls in the button listeners and the values
        // stored in estadoCard.
        cardPanelGrafo.add(panelHerrs, "herrs");
        cardPanelGrafo.add(panelTareas, "tareas");
        estadoCard = "herrs";
        cardGraphLayout.show(cardPanelGrafo, "herrs");

        // These are the graph choice buttons
        final JButton botTareas = new JButton("Task Graph");

        final JButton botHerrs = new JButton("Tool Graph");

        botTareas.setBackground(Color.WHITE);
        botHerrs.setBackground(Color.WHITE);
        
        botTareas.setBorder(BorderFactory.createEtchedBorder());
        botTareas.setBorderPainted(false);
        botHerrs.setBorder(BorderFactory.createEtchedBorder());
        botHerrs.setBorderPainted(false);

        botTareas.setFocusable(false);
        botHerrs.setFocusable(false);

        // set semantic colors to distinguish between the active graph and the
        // passive.
        botHerrs.setForeground(Color.BLACK);
        botHerrs.setFont(new Font("Helvetica", Font.BOLD, 16));
        // A red foreground marks the inactive choice. buttonMouseListener relies on that colour to
        // decide whether to apply the hover highlight.
        botTareas.setForeground(Color.RED);
        botTareas.setFont(new Font("Helvetica", Font.PLAIN, 16));

        botHerrs.setToolTipText("Show Tool Graph");
        botTareas.setToolTipText("Show Task Graph");

        // Actions when the graph choice buttons were selected
        ActionListener showTaskGraphListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cardGraphLayout.show(cardPanelGrafo, "tareas");
                // change selection colors
                botTareas.setForeground(Color.BLACK);
                botTareas.setFont(new Font("Helvetica", Font.BOLD, 16));
                botHerrs.setForeground(Color.RED);
                botHerrs.setFont(new Font("Helvetica", Font.PLAIN, 16));
                estadoCard = "tareas";
                miGrafo = grafoTareas;
                // change de reference to the currently visible graph visualization viewer
                mivv = tareasvv;
            }
        };
        botTareas.addActionListener(showTaskGraphListener);
        // alistener is also notified on every press of a choice button, including a press of the
        // already active one.
        botTareas.addActionListener(alistener);
        botTareas.addMouseListener(buttonMouseListener);

        ActionListener showToolGraphListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cardGraphLayout.show(cardPanelGrafo, "herrs");
                // change selection colors
                botHerrs.setForeground(Color.BLACK);
                botHerrs.setFont(new Font("Helvetica", Font.BOLD, 16));
                botTareas.setForeground(Color.RED);
                botTareas.setFont(new Font("Helvetica", Font.PLAIN, 16));
                estadoCard = "herrs";
                miGrafo = grafoHerrs;
                // change de reference to the currently visible graph visualization viewer
                mivv = herrsvv;
            }
        };
        botHerrs.addActionListener(showToolGraphListener);
        botHerrs.addActionListener(alistener);
        botHerrs.addMouseListener(buttonMouseListener);

        final JButton jley = new JButton("Legend");
        jley.setBackground(Color.WHITE);
        jley.setBorder(BorderFactory.createEtchedBorder());
        jley.setBorderPainted(false);
        jley.setFocusable(false);
        jley.setForeground(Color.RED);
        jley.setFont(new Font("Helvetica", Font.PLAIN, 16));

        jley.setToolTipText("View legend");

        ActionListener mostrarLegend = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new legend dialog is built on each press that reaches this listener.
                GraphLegend legend = new GraphLegend(jley);
                legend.pack();
                legend.setVisible(true);
                legend.setAlwaysOnTop(true);

                // Disabling the button prevents a second legend. The font reset undoes the bold
                // hover state, because mouseExited leaves the font of a disabled button alone.
                jley.setEnabled(false);
                jley.setFont(new Font("Helvetica", Font.PLAIN, 16));
            }
        };

        jley.addActionListener(mostrarLegend);
        // same mouse listener to provide same feeling to buttons
        jley.addMouseListener(buttonMouseListener);

        JPanel jp = new JPanel();
        jp.setBackground(Color.WHITE);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // These weights and widths are used to control the resize effect of the
        // components.
        gbl.rowWeights = new double[] {0.0, 0.0, 0.0};
        // Row 0 holds the 40-pixel button bar and row 1 the graph. The five column widths add up
        // to 720. Column 3 stays empty as a gap before Legend.
        gbl.rowHeights = new int[] {40, 340};
        gbl.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
        gbl.columnWidths = new int[] {200, 150, 100, 120, 150};

        jp.setLayout(gbl);

        JLabel logo = new JLabel();

        ImageIcon iconlogo = ImageLoader.getImageIcon("Images/Labels/logo.jpg");
        
        // A width of -1 keeps the logo's aspect ratio while scaling it to 35 pixels high.
        ImageIcon iconlogoesc = new ImageIcon(iconlogo.getImage().getScaledInstance(-1, 35,
                Image.SCALE_SMOOTH));
        logo.setIcon(iconlogoesc);
        buildConstraints(c, 0, 0, 1, 1, 0, 0);
        c.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(logo, c);
        jp.add(logo);
        // The same constraints object is reused for every component, so the WEST anchor set for
        // the logo has to be reset. setConstraints stores a copy of the constraints.
        c.anchor = GridBagConstraints.CENTER;
        buildConstraints(c, 1, 0, 1, 1, 0, 0);
        gbl.setConstraints(botHerrs, c);
        jp.add(botHerrs);
        buildConstraints(c, 2, 0, 1, 1, 0, 0);
        gbl.setConstraints(botTareas, c);
        jp.add(botTareas);

        buildConstraints(c, 4, 0, 1, 1, 0, 0);
        gbl.setConstraints(jley, c);
        jp.add(jley);

        // The pane that contains the graph, it is has alternative visible graphs
        buildConstraints(c, 0, 1, 5, 1, 0, 0);
        gbl.setConstraints(cardPanelGrafo, c);
        jp.add(cardPanelGrafo);

        // The preferred size is 730 x 380, which leaves room around the 710 x 320 viewer for the
        // button row.
        jp.setPreferredSize(new Dimension(ANCHO_GRAFO + 20,
                                          ALTO_GRAFO + 60));
        return jp;
    }

    // This is the mouse listener shared by the buttons.
    // It highlights enabled, inactive (red) buttons while the mouse is over them.
    private final MouseListener buttonMouseListener = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                // Only enabled, inactive (red) buttons are highlighted. The active black button
                // keeps its look on hover.
                if (button.getForeground().equals(Color.RED)
                        && button.isEnabled()) {
                    button.setBorderPainted(true);
                    button.setFont(new Font("Helvetica", Font.BOLD, 16));
                }
            }
        }

        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                // The border is hidden on every exit, whatever the button's state.
                button.setBorderPainted(false);
               
                if (button.getForeground().equals(Color.RED)
                    && button.isEnabled()) {
                    button.setFont(new Font("Helvetica", Font.PLAIN, 16));
                }
            }
        }
    };

    /**
	 * This is a method used to more easily set the grid bag parameters.
	 */
	static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh,
			int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;

		gbc.gridwidth = gw;
		gbc.gridheight = gh;

		// The weights are whole numbers. Every call in this class passes 0, so no column or row
		// takes extra space when the panel is resized.
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * This method build the visual graph environment.
	 * 
	 * A StringLabeller provides the labels of the graph nodes. The renderer
	 * is customized with:
	 * <p>
	 * OntVertexShapeSizeAspect: shape and size of the nodes.
	 * </p>
	 * 
	 * <p>
	 * OntFontHandler: font attributes are changed when vertices are selected.
	 * </p>
	 * 
	 * <p>
	 * OntVertexPaintFunction and OntEdgePaintFunction: colors of nodes and
	 * edges, sharing the same color collection.
	 * </p>
	 * 
	 * <p>
	 * OntDefaultGraphLabelRenderer: renders the labels using the vertex and
	 * edge paint functions.
	 * </p>
	 * 
	 * <p>
	 * Only vertices whose UserDatum "mostrar" is "mostrado" are displayed.
	 * </p>
	 * 
	 * <p>
	 * OntDefaultModalGraphMouse starts in picking mode, and
	 * OntRadiusPickSupportTrick is used as pick support.
	 * </p>
	 * 
	 * @param grafo
	 *            the graph to visualize
	 * @param listener
	 *            the listener to select vertex event
	 * @return the visual graph interacting with others components in
	 *         GridBagLayout panel.
	 * @throws UniqueLabelException
	 */
	private VisualizationViewer getVisualizationViewer(final Graph grafo,
			SelectingVertexListener listener) throws UniqueLabelException {

		StringLabeller sl = StringLabeller.getLabeller(grafo);

		PluggableRenderer pr = new PluggableRenderer();

		pr.setVertexStringer(sl);
		pr.setVertexShapeFunction(new OntVertexShapeSizeAspect());
		// The renderer itself serves as the PickedInfo, so the font, paint and stroke functions
		// all read its pick state.
		pr.setVertexFontFunction(new OntFontHandler(pr));

		// Colours run from dark to white and are indexed by a vertex's "nivel". A level outside
		// 0-5 throws when the vertex is painted. The edge paint function shares this array.
		Paint[] coloresNodos = new Paint[6];
		coloresNodos[0] = new Color(0, 34, 85);
		coloresNodos[1] = new Color(0, 68, 170);
		coloresNodos[2] = new Color(42, 127, 255);
		coloresNodos[3] = new Color(140, 180, 255);
		coloresNodos[4] = new Color(213, 229, 255);
		coloresNodos[5] = new Color(255, 255, 255);

		OntVertexPaintFunction vpr = new OntVertexPaintFunction(pr, coloresNodos);
		pr.setVertexPaintFunction(vpr);

		OntEdgePaintFunction epr = new OntEdgePaintFunction(pr, coloresNodos);
		pr.setEdgePaintFunction(epr);
		pr.setEdgeStrokeFunction(new OntEdgeStrokeFunction(pr));
		pr.setGraphLabelRenderer(new OntDefaultGraphLabelRenderer(vpr, epr));
		// Vertices whose "mostrar" is anything other than "mostrado" are not drawn.
		// OntVertexShapeSizeAspect shows a collapsed shape on the neighbours of hidden vertices.
		UserDatumVertexPredicate pred = new UserDatumVertexPredicate("mostrar",
				"mostrado");
		pr.setVertexIncludePredicate(pred);

		Dimension dim = new Dimension(ANCHO_GRAFO, ALTO_GRAFO);
		VisualizationViewer vv = new VisualizationViewer(new FRLayout(grafo),
				pr, dim);

		vv.setBackground(Color.WHITE);
		OntDefaultModalGraphMouse graphMouse = new OntDefaultModalGraphMouse();
		vv.setGraphMouse(graphMouse);

		graphMouse.addSelectingVertexListener(listener);
		JComboBox modeBox = graphMouse.getModeComboBox();
		// The mode listener is attached first, so the setSelectedItem below reaches the mouse as
		// an item event. No event fires if PICKING is already the selected item.
		modeBox.addItemListener(((OntDefaultModalGraphMouse) vv.getGraphMouse())
				.getModeListener());
		modeBox
				.setSelectedItem(ModalGraphMouse.Mode.PICKING);
		vv.setPickSupport(new OntRadiusPickSupportTrick());

		return vv;

	}
} //End QueryGraph
