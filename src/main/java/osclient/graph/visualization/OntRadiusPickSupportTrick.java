/*
 * Runs the same nearest-visible-vertex search as the radius pick support, but on top of
 * ShapePickSupport, whose inherited layout and transformer it reads. The radius is fixed at 18
 * pixels, and edges are never picked.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.ShapePickSupport;

import java.awt.geom.Point2D;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class OntRadiusPickSupportTrick extends ShapePickSupport{

	protected double maxDistance = 18;

	public Edge getEdge(double x, double y) {
		return null;
	}
	public Vertex getVertex(double x, double y)
	{
		Layout layout = hasGraphLayout.getGraphLayout();
		double minDistance = maxDistance*maxDistance;
		Vertex closest = null;
		while(true) {
			try {
				for (Iterator iter = layout.getGraph().getVertices().iterator(); iter.hasNext();)
				{
					Vertex v = (Vertex)iter.next();
					Point2D p = layoutTransformer.layoutTransform(layout.getLocation(v));
					if (p == null) continue;
					double dx = p.getX() - x;
					double dy = p.getY() - y;
					// Comparing the squared distance against 18 squared, which is 324, saves a
					// square root; a vertex exactly 18 pixels away is not picked.
					double dist = dx*dx + dy*dy;
					if(((String)v.getUserDatum("mostrar")).compareTo("mostrado")==0&&dist < minDistance) 
					{
						minDistance = dist;
						closest = v;
					}
				}
				break;
			}
			catch (ConcurrentModificationException cme) {}
		}
		return closest;
	}

}
