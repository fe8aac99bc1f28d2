/*
 * The top area of the query screen, with a graph view on the left and a 240×380 details panel on
 * the right that follows what the user picks in the graph. The estado field holds the mode,
 * "herrs" for tools or "tareas" for tasks, and actionPerformed switches it from button presses.
 * The panel is passed to QueryGraph as both of its listeners, and vertexSelected and
 * vertexReleased swap the details panel between a ShowToolPanel, a ShowTaskPanel and an empty
 * panel. The last selected tool and the last selected task are kept separately, so switching modes
 * brings back that mode's details. The constructor's ActionListener is handed on to every details
 * panel it creates.
 */
package osclient.query.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import osclient.graph.event.SelectingVertexListener;
import osclient.graph.event.VertexReleasedEvent;
import osclient.graph.event.VertexSelectedEvent;
import osclient.graph.gui.QueryGraph;
import osclient.launch.ImageLoader;

public class QueryUpperPanel extends JPanel implements SelectingVertexListener, ActionListener {

	private static final long serialVersionUID = 2900501735056707438L;

	/* CAMPOS DE INSTANCIA */

	JPanel showPanel;
	/**
	 * An empty string means nothing is selected in that mode.
	 */
	String selectedTask = "";
	String selectedTool = "";
	String estado;
	/**
	 * Tells whether a details panel is currently shown. vertexReleased acts only when it is true.
	 */
	boolean selected = false;
	GridBagLayout gbl;
	GridBagConstraints c;
	OWLModel owlModel;
	QueryGraph qgraph;
	ActionListener alAddTask;

	/* CONSTRUCTOR */

	public QueryUpperPanel(OWLModel m, ActionListener al, Graph gto, Graph gta)
			throws StringLabeller.UniqueLabelException {
		owlModel = m;
		alAddTask = al;
		qgraph = new QueryGraph(gto, gta);
		JPanel graphPanel = qgraph.getGraphPanel(this, this);
		showPanel = new JPanel();
		showPanel.setBackground(Color.WHITE);
		showPanel.setMaximumSize(new Dimension(240, 380));
		showPanel.setPreferredSize(new Dimension(240, 380));
		// The panel starts in tool mode.
		estado = "herrs";
		gbl = new GridBagLayout();
		c = new GridBagConstraints();
		gbl.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		gbl.rowHeights = new int[] { 10, 380, 10 };
		gbl.columnWeights = new double[] { 0, 0, 0 };
		// Five columns: 10-pixel gaps around a 730-wide graph in column 1 and the 240-wide details
		// panel in column 3.
		gbl.columnWidths = new int[] { 10, 730, 10, 240, 10 };
		this.setLayout(gbl);
		buildConstraints(c, 1, 1, 1, 1, 0, 0);
		gbl.setConstraints(graphPanel, c);
		this.add(graphPanel);
		buildConstraints(c, 3, 1, 1, 1, 0, 0);
		gbl.setConstraints(showPanel, c);
		this.add(showPanel);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The background image is loaded and scaled to 1000×400 on every repaint. It is drawn in
		// paintComponent, so the child panels are painted over it.
		ImageIcon ic = ImageLoader.getImageIcon("Images/Fondos/FondoSuperior.png");
		Image background = new ImageIcon(ic.getImage().getScaledInstance(1000, 400, Image.SCALE_SMOOTH)).getImage();
		g.drawImage(background, 0, 0, this);
	}

	static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/* GESTION DE PANELES ANEXOS */

	// se selecciona un vertice, por tanto se muestra el panel con su informacion
	public void vertexSelected(VertexSelectedEvent e) {
		// The event source is the vertex label string, which is used both to build the details
		// panel and as the remembered selection.
		String mensaje = (String) e.getSource();
		// The old details panel must be removed before its replacement is added at the same grid
		// cell. validate then lays the panel out again.
		remove(showPanel);
		if (estado.compareTo("herrs") == 0) {
			showPanel = new ShowToolPanel(owlModel, mensaje, alAddTask);
			showPanel.setMaximumSize(new Dimension(240, 380));
			showPanel.setPreferredSize(new Dimension(240, 380));
			selectedTool = mensaje;
		} else {
			showPanel = new ShowTaskPanel(owlModel, mensaje, alAddTask);
			showPanel.setMaximumSize(new Dimension(240, 380));
			showPanel.setPreferredSize(new Dimension(240, 380));
			selectedTask = mensaje;
		}
		selected = true;
		buildConstraints(c, 3, 1, 1, 1, 0, 0);
		gbl.setConstraints(showPanel, c);
		this.add(showPanel);
		validate();
	}

	// se suelta el vertice seleccionado, se borra el panel con su informacion
	public void vertexReleased(VertexReleasedEvent e) {
		// Guards against a release when nothing is shown, so an empty panel is not replaced
		// needlessly.
		if (selected) {
			remove(showPanel);
			if (estado.compareTo("herrs") == 0) {
				selectedTool = "";
			} else {
				selectedTask = "";
			}
			showPanel = new JPanel();
			showPanel.setBackground(Color.WHITE);
			showPanel.setMaximumSize(new Dimension(240, 380));
			showPanel.setPreferredSize(new Dimension(240, 380));
			buildConstraints(c, 3, 1, 1, 1, 0, 0);
			gbl.setConstraints(showPanel, c);
			this.add(showPanel);
			validate();
			selected = false;
		}
	}

	// se alterna entre el estado de herramientas y el de tareas pulsando los
	// correspondientes botones
	public void actionPerformed(ActionEvent evento) {
		// Only the text "Tool Graph" selects tool mode, and any other button text selects task
		// mode.
		String mensaje = ((JButton) evento.getSource()).getText();
		remove(showPanel);
		if (mensaje.compareTo("Tool Graph") == 0) {
			estado = "herrs";
			// The selected flag follows whether the mode being entered has a remembered selection,
			// so a later release clears only a panel that is really showing.
			selected = selectedTool.compareTo("") != 0;
			if (selectedTool.compareTo("") == 0) {
				showPanel = new JPanel();
			} else {
				showPanel = new ShowToolPanel(owlModel, selectedTool, alAddTask);
			}
		} else {
			estado = "tareas";
			selected = selectedTask.compareTo("") != 0;
			if (selectedTask.compareTo("") == 0) {
				showPanel = new JPanel();
			} else {
				showPanel = new ShowTaskPanel(owlModel, selectedTask, alAddTask);
			}
		}
		showPanel.setBackground(Color.WHITE);
		showPanel.setMaximumSize(new Dimension(240, 380));
		showPanel.setPreferredSize(new Dimension(240, 380));
		buildConstraints(c, 3, 1, 1, 1, 0, 0);
		gbl.setConstraints(showPanel, c);
		this.add(showPanel);
		validate();
	}
}
