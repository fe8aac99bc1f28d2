/*
 * Radius-based picking that never returns an edge, so clicks select only vertices; the radius
 * comes from the constructor.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.visualization.RadiusPickSupport;

public class OntRadiusPickSupport extends RadiusPickSupport{

	public OntRadiusPickSupport(double distance) {
		super(distance);
	}

	public Edge getEdge(double x, double y) {
		return null;
	}

	public Edge getEdge(double x, double y, double maxDistance) {
		return null;
	}

}
