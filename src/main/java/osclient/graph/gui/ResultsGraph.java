/*
 * Turns each result item into its own directed graph and shows it in a JUNG viewer inside a scroll
 * pane. The constructor builds all result graphs up front with getGraphResultado. That method
 * copies from the shared type graph the ancestors of an item's direct types and links them to a
 * new instance vertex. getGraphPanel builds and caches one viewer per key on its first request,
 * then resets the cached viewer on later requests. The include predicate and the pick support
 * treat a vertex as visible when its mostrar datum is mostrado.
 */
package osclient.graph.gui;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.DirectedSparseVertex;
import edu.uci.ics.jung.graph.predicates.UserDatumVertexPredicate;
import edu.uci.ics.jung.utils.UserData;
import edu.uci.ics.jung.visualization.FRLayout;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import osclient.graph.decorators.OntEdgePaintFunction;
import osclient.graph.decorators.OntEdgeStrokeFunction;
import osclient.graph.decorators.OntToolTipFunction;
import osclient.graph.decorators.OntVertexPaintFunction;
import osclient.graph.decorators.OntVertexShapeSizeAspect;
import osclient.graph.decorators.ResFontHandler;
import osclient.graph.visualization.OntDefaultGraphLabelRenderer;
import osclient.graph.visualization.OntRadiusPickSupportTrick;
import osclient.graph.visualization.control.OntDefaultModalGraphMouse;
import osclient.logic.ToolItem;

public class ResultsGraph {
	/**
	 * Viewers keyed like grafosres and filled lazily by getGraphPanel, so later requests reuse
	 * them.
	 */
	protected Map<String, VisualizationViewer> vvs;
	/**
	 * One graph per result key, built in the constructor; the TreeMap keeps the keys sorted.
	 */
	protected Map<String, Graph> grafosres;
	protected Graph grafoherr;

	/**
	 * Viewer size in pixels; the wrapping panel asks for 670 by 285.
	 */
	final int ANCHO_GRAFO = 610;
	final int ALTO_GRAFO = 245;

	public ResultsGraph(Map<String, ToolItem> results, Graph gh){
		grafoherr = gh;
		grafosres = new TreeMap<String, Graph>();
		for(String res: results.keySet()){
			ToolItem ti = results.get(res);
			grafosres.put(res, getGraphResultado(grafoherr, ti));
		}
		vvs = new HashMap<String, VisualizationViewer>();
	}

	public JPanel getGraphPanel(String ind) throws StringLabeller.UniqueLabelException{
		JPanel pang=null;
		// A cached viewer is reset: every vertex is marked shown again, a fresh FRLayout is
		// applied and the pick moves to the last vertex typed instancia.
		if(vvs.containsKey(ind)){
			VisualizationViewer vv = vvs.get(ind);
			Graph g = grafosres.get(ind);
			Vertex inst = null;
			Iterator<Vertex> i =g.getVertices().iterator();

			while(i.hasNext()){

				Vertex v = i.next();
				v.setUserDatum("mostrar","mostrado", UserData.SHARED);

				if(((String)v.getUserDatum("tipo")).compareTo("instancia")==0){
					inst = v;
				}
			}
			vv.setGraphLayout(new FRLayout(g));
			vv.getPickedState().clearPickedVertices();
			vv.getPickedState().pick(inst, true);

			pang = new GraphZoomScrollPane(vv);
			pang.setBackground(Color.WHITE);
			pang.setPreferredSize(new Dimension(670,285));
			return pang;
		}else{
			Graph g = grafosres.get(ind);
			// The first request builds the viewer, adds tooltips and caches it.
			VisualizationViewer vv = getVisualizationViewer(g);
			vv.setToolTipFunction(new OntToolTipFunction());

			vvs.put(ind,vv);

			pang = new GraphZoomScrollPane(vv);
			pang.setBackground(Color.WHITE);
			pang.setPreferredSize(new Dimension(670,285));
			return pang;
		}
	}

	/**
	 * Labels each vertex with its name, and StringLabeller throws UniqueLabelException when two
	 * vertices share a name. It then sets the Ont shape, paint, stroke and label decorators, hides
	 * vertices not marked mostrado, starts in picking mode and picks the instance vertex.
	 */
	@SuppressWarnings("unchecked")
	private VisualizationViewer getVisualizationViewer(Graph grafo) throws StringLabeller.UniqueLabelException{
		StringLabeller sl = StringLabeller.getLabeller(grafo);
		Vertex inst = null;
		Iterator<Vertex> i =grafo.getVertices().iterator();
		while(i.hasNext()){

			Vertex v = i.next();
			sl.setLabel(v, (String)v.getUserDatum("name"));

			if(((String)v.getUserDatum("tipo")).compareTo("instancia")==0){
				inst = v;
			}
		}
		PluggableRenderer pr = new PluggableRenderer(); 
		pr.setVertexStringer(sl); 
		pr.setVertexShapeFunction(new OntVertexShapeSizeAspect());

		Paint[] coloresNodos = new Paint[5];

		coloresNodos[0]=new Color(0,34,85);
		coloresNodos[1]=new Color(0,68,170);
		coloresNodos[2]=new Color(42,127,255);
		coloresNodos[3]=new Color(140,180,255);
		coloresNodos[4]=new Color(213,229,255);
		OntVertexPaintFunction vpr = new OntVertexPaintFunction(pr,coloresNodos);
		pr.setVertexPaintFunction(vpr);
		OntEdgePaintFunction epr = new OntEdgePaintFunction(pr,coloresNodos);
		pr.setEdgePaintFunction(epr);
		pr.setEdgeStrokeFunction(new OntEdgeStrokeFunction(pr));

		pr.setGraphLabelRenderer(new OntDefaultGraphLabelRenderer(vpr,epr));
		UserDatumVertexPredicate pred = new UserDatumVertexPredicate("mostrar", "mostrado");
		pr.setVertexIncludePredicate(pred);

		Dimension dim = new Dimension(ANCHO_GRAFO,ALTO_GRAFO);
		VisualizationViewer vv = new VisualizationViewer(new FRLayout(grafo),pr,dim);
		vv.setBackground(Color.WHITE);

		OntDefaultModalGraphMouse graphMouse = new OntDefaultModalGraphMouse();
		vv.setGraphMouse(graphMouse);
		// Set after the viewer exists because the font function reads the viewer's picked state.
		pr.setVertexFontFunction(new ResFontHandler(vv.getPickedState()));

		JComboBox modeBox = graphMouse.getModeComboBox();

		// The listener forwards combo selections to the graph mouse, so selecting PICKING on the
		// next line sets the starting mode.
		modeBox.addItemListener(((OntDefaultModalGraphMouse)vv.getGraphMouse()).getModeListener());
		modeBox.setSelectedItem(ModalGraphMouse.Mode.PICKING);

		vv.setPickSupport(new OntRadiusPickSupportTrick());

		vv.getPickedState().pick(inst, true);

		return vv;		
	}

	/**
	 * Returns the names of the predecessors of the vertex whose name equals the key, looked up in
	 * that key's graph. For an instance vertex built by getGraphResultado, these are its direct
	 * types. When several vertices match, the last one iterated wins.
	 */
	public Vector<String> getTipos(String elemento){
		Graph g = grafosres.get(elemento);
		Vertex individuo = null;
		Set<Vertex> vertices = g.getVertices();
		for(Vertex v :vertices){
			if(((String)v.getUserDatum("name")).compareTo(elemento)==0){
				individuo = v;
			}
		}
		Vector<String> padres = new Vector<String>();
		Iterator it = individuo.getPredecessors().iterator();
		while(it.hasNext()){
			Vertex v =(Vertex) it.next();
			padres.add((String) v.getUserDatum("name"));
		}
		return padres;
	}

	/**
	 * Builds one result graph: a new instance vertex, copies of every ancestor of the item's
	 * direct types in gherr, the edges among them, and an edge from each direct type to the
	 * instance. For example, types [A] with A's predecessor B give vertices instance, A and B, the
	 * edge B to A taken from gherr, and an edge from A to instance.
	 */
	public Graph getGraphResultado(Graph gherr, ToolItem ti){
		Graph gRes=new DirectedSparseGraph();
		Vertex vind = new DirectedSparseVertex();

		vind.setUserDatum("name", ti.getId(), UserData.SHARED);
		vind.setUserDatum("nivel", "4", UserData.SHARED);
		vind.setUserDatum("tipo", "instancia", UserData.SHARED);
		vind.setUserDatum("mostrar", "mostrado", UserData.SHARED);
		vind.setUserDatum("comment", ti.getName(), UserData.SHARED);

		gRes.addVertex(vind);
		Set<Vertex> verticesTotal = gherr.getVertices();

		Vector<Vertex> verticesPadres = new Vector<Vertex>();
		Vector<Edge> arcos = new Vector<Edge>();
		Vector<Vertex> evaluador = new Vector<Vertex>();
		Vector<Vertex> proxEvaluador = new Vector<Vertex>();
		for(String sp :ti.getDirectToolTypes()){
			for(Vertex vel :verticesTotal){			
				if(((String)vel.getUserDatum("name")).compareTo(sp)==0){
					proxEvaluador.add(vel);
				}
			}
		}
		// Climbs predecessors level by level; verticesPadres is also the visited set, so a vertex
		// reached twice is expanded once and cycles end.
		while(proxEvaluador.size()!=0){
			evaluador = proxEvaluador;
			proxEvaluador = new Vector<Vertex>();
			for(Vertex va:evaluador){
				if(!verticesPadres.contains(va)){
					verticesPadres.add(va);
					Iterator<Vertex> itt = va.getPredecessors().iterator();
					while(itt.hasNext()){
						Vertex vaa = itt.next();
						if(!proxEvaluador.contains(vaa)){
							proxEvaluador.add(vaa);
						}
					}
				}
			}
		}
		// Vertices are copied first, because each copied edge attaches to the copies of its
		// endpoints in gRes.
		for(Vertex pv :verticesPadres){
			pv.copy(gRes);
		}
		// Keeps edges whose endpoints are both ancestors; arcos drops the second sighting of an
		// edge that is seen from both of its ends.
		for(Vertex pRes:verticesPadres){
			Iterator<Edge> itt = pRes.getInEdges().iterator();
			while(itt.hasNext()){
				Edge arco = itt.next();
				Vertex v1 = (Vertex) arco.getEndpoints().getFirst();
				Vertex v2 = (Vertex) arco.getEndpoints().getSecond();

				if(verticesPadres.contains(v1)&&(verticesPadres.contains(v2))&&!arcos.contains(arco)){
					arcos.add(arco);
				}
			}
			itt = pRes.getOutEdges().iterator();
			while(itt.hasNext()){
				Edge arco = itt.next();
				Vertex v1 = (Vertex) arco.getEndpoints().getFirst();
				Vertex v2 = (Vertex) arco.getEndpoints().getSecond();

				if(verticesPadres.contains(v1)&&(verticesPadres.contains(v2))&&!arcos.contains(arco)){
					arcos.add(arco);
				}
			}
		}
		for(Edge e:arcos){
			e.copy(gRes);
		}
		Set<Vertex> vt = gRes.getVertices();
		// Matches the copies by name, and also marks every vertex as shown.
		for(String sp :ti.getDirectToolTypes()){
			for(Vertex vel :vt){
				vel.setUserDatum("mostrar", "mostrado", UserData.SHARED);
				if(((String)vel.getUserDatum("name")).compareTo(sp)==0){
					Edge e = new DirectedSparseEdge(vel, vind);
					gRes.addEdge(e);
				}
			}
		}
		return gRes;
	}
}
