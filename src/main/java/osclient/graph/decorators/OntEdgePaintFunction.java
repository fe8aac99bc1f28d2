package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgePaintFunction;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.Color;
import java.awt.Paint;

/**
 * EdgePaintFunction implementation that follows OntVertexPaintFunction.
 */
public class OntEdgePaintFunction implements EdgePaintFunction {

	protected Paint pickedPaint;

	protected Paint[] coloresNodos;

	/**
	 * Also read by OntDefaultGraphLabelRenderer, so labels follow the same picking.
	 */
	public PickedInfo pi;

	/**
	 * @param pi the <code>PickedInfo</code> that will provide vertex state
	 * @param colores the paint collection, indexed by "nivel"
	 */
	public OntEdgePaintFunction(PickedInfo pi, Paint[] colores) {
		if(pi == null)
			throw new IllegalArgumentException("PickedInfo instance must be non-null");
		this.pi = pi;
		this.pickedPaint = Color.RED;
		this.coloresNodos = colores;
	}

	/**
	 * @return pickedPaint if the edge touches a picked vertex, the colour of its source vertex's
	 * level in other case
	 */
	public Paint getDrawPaint(Edge e) {
		Vertex origen = (Vertex) e.getEndpoints().getFirst();
		if(pi.isPicked(origen) || pi.isPicked((Vertex) e.getEndpoints().getSecond())) {
			return pickedPaint;
		}
		return coloresNodos[Integer.parseInt(((String) origen.getUserDatum("nivel")))];
	}

	/**
	 * Edges are lines, so they are not filled.
	 */
	public Paint getFillPaint(Edge e) {
		return null;
	}
} //End OntEdgePaintFunction
