/*
 * Shape-based picking with edge picking switched off, so only vertices can be picked.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.visualization.ShapePickSupport;

public class OntShapePickSupport extends ShapePickSupport{

	public Edge getEdge(double x, double y) {
		return null;
	}

}
