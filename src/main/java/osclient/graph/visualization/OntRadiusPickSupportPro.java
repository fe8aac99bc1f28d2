/*
 * Picks the visible vertex nearest to a screen point within a fixed radius, and never picks edges.
 * setHasGraphLayout and setLayoutTransformer must be called before getVertex, which reads both;
 * setLayout does nothing.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.HasGraphLayout;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.PickSupport;
import edu.uci.ics.jung.visualization.transform.LayoutTransformer;

import java.awt.geom.Point2D;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class OntRadiusPickSupportPro implements PickSupport
{
	protected HasGraphLayout hasGraphLayout;
	protected double maxDistance;
	protected LayoutTransformer layoutTransformer;

	public OntRadiusPickSupportPro(double distance)
	{
		this.maxDistance = distance;
	}

	public void setHasGraphLayout(HasGraphLayout hgl)
	{
		this.hasGraphLayout = hgl;
	}

	public LayoutTransformer getLayoutTransformer() {
		return layoutTransformer;
	}

	public void setLayoutTransformer(LayoutTransformer layoutTransformer) {
		this.layoutTransformer = layoutTransformer;
	}

	public Edge getEdge(double x, double y)
	{
		return null;
	}

	/**
	 * Compares squared distances against maxDistance squared, so with a radius of 5 a vertex 3 and
	 * 4 away scores 25 and is not picked. Vertices whose mostrar datum is not mostrado are
	 * skipped. The scan starts again if the vertex set changes during iteration.
	 */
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

	public void setLayout(Layout layout) {

	}

}
