/*
 * Chooses each edge's stroke from the pick state of its two endpoint vertices. An edge is drawn
 * with the 2.5-unit stroke when either end is picked and with the 1-unit stroke otherwise, so
 * edges thicken around picked vertices.
 */
package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgeStrokeFunction;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * EdgeStrokeFunction implementation: edges that touch a picked vertex are drawn thicker.
 */
public class OntEdgeStrokeFunction implements EdgeStrokeFunction {

	/**
	 * A BasicStroke cannot be changed after it is built, so this static pair serves every
	 * instance.
	 */
	protected static final Stroke normal = new BasicStroke(1);

	protected static final Stroke sel = new BasicStroke(2.5f);

	protected PickedInfo pi;

	public OntEdgeStrokeFunction(PickedInfo pi) {
		if(pi == null)
			throw new IllegalArgumentException("PickedInfo instance must be non-null");
		this.pi = pi;
	}

	public Stroke getStroke(Edge e) {
		if(pi.isPicked((Vertex) e.getEndpoints().getFirst()) || pi.isPicked((Vertex) e.getEndpoints().getSecond())) {
			return sel;
		}
		return normal;
	}
} //End OntEdgeStrokeFunction
