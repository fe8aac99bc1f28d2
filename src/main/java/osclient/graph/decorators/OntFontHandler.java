package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.VertexFontFunction;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.Font;

/**
 * <p> This is a decorator for the fonts which are used for labels in visual
 *  elements.
 *  <p> The change of font is used to indicate selection.
 *  @param pi              The <code>PickedInfo</code> for this
 * <tt>PluggableRenderer</tt>.
 */
public class OntFontHandler implements VertexFontFunction{

	/**
	 * Both fonts are built once here, so getFont always hands out these two instances. A picked
	 * vertex gets the bold variant at the same 11-point size.
	 */
	public OntFontHandler(PickedInfo pi) {
		if(pi == null)
			throw new IllegalArgumentException("PickedInfo instance must be non-null");
		this.pi = pi;
		this.normal = new Font("Helvetica",Font.PLAIN,11);
		this.sel = new Font("Helvetica",Font.BOLD,11);
	}

	/**
	 * Returns a font based on the current selection state.
	 */
	public Font getFont(Vertex v) {
		if(pi.isPicked(v))
			return sel;
		return normal;
	}

	protected PickedInfo pi;
	
	protected Font normal;
	
	protected Font sel;
} //End OntFontHandler
