package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.VertexPaintFunction;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.Color;
import java.awt.Paint;

/**
 * VertexPaintFunction implementation.
 */
public class OntVertexPaintFunction implements VertexPaintFunction{
	
	protected Paint drawPaint;
	
	protected Paint pickedPaint;
	
	protected Paint[] coloresNodos;
	
	protected PickedInfo pi;
	
	/**
	 * @param pi the <code>PickedInfo</code> that will provide vertex state
	 * @param colores the paint collection
	 */
	public OntVertexPaintFunction(PickedInfo pi, Paint[] colores) {
		if(pi == null)
			throw new IllegalArgumentException("PickedInfo instance must be non-null");
		this.pi = pi;
		this.pickedPaint = Color.RED;
		this.drawPaint = Color.black;
		// The colour array is stored as given, not copied. QueryGraph shares the same array with
		// the edge paint function.
		this.coloresNodos=colores;
	}

	/**
	 * @return pickedPaint if the vertex is picked, basing on nodes colors in other case
	 */
	public Paint getFillPaint(Vertex v) {
		if(pi.isPicked(v)) {
			return pickedPaint;
		} else {
			// "nivel" must be a decimal string that indexes coloresNodos. QueryGraph supplies six
			// colours, so the valid levels are 0-5.
			return coloresNodos[Integer.parseInt(((String) v.getUserDatum("nivel")))];
		}
	}

	public Paint getDrawPaint(Vertex v) {
		return drawPaint;
	}
} //End OntVertexPaintFunction
