/*
 * Renders vertex labels so that a picked vertex, and any vertex joined to a picked one by an
 * incoming or outgoing edge, gets the picked label colour; all other labels turn gray. The super
 * call sets both picked colours to black, and picked state is read from the edge paint function's
 * PickedInfo.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.DefaultGraphLabelRenderer;
import edu.uci.ics.jung.visualization.PickedInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JComponent;

import osclient.graph.decorators.OntEdgePaintFunction;
import osclient.graph.decorators.OntVertexPaintFunction;

public class OntDefaultGraphLabelRenderer extends DefaultGraphLabelRenderer {
	private static final long serialVersionUID = -6290301825090568338L;

	protected Color nonSelectedVertexLabelColor = Color.gray;

	protected PickedInfo pi;

	public OntDefaultGraphLabelRenderer(OntVertexPaintFunction vpf,OntEdgePaintFunction epf) {
		super(Color.black,Color.black);
		pi = epf.pi;
	}

	/**
	 * Background, font, border and value are set on every call because this one component is
	 * reused to paint each label. The font is the vertex font when one is given, otherwise the
	 * component's font.
	 */
	public Component getGraphLabelRendererComponent(JComponent vv, Object value, Font font,
			boolean isSelected, Vertex vertex) {
		super.setForeground(vv.getForeground());

		if(!isSelected) 
		{
			boolean padreSel=false;
			boolean hijoSel=false;
			Iterator iter = vertex.getPredecessors().iterator();
			while (iter.hasNext()) {
				Vertex padre = (Vertex)iter.next();
				if(pi.isPicked(padre))
				{
					padreSel=true;
				}
			}
			Iterator iter1 = vertex.getSuccessors().iterator();
			while (iter1.hasNext()) {
				Vertex hijo = (Vertex)iter1.next();
				if(pi.isPicked(hijo))
				{
					hijoSel=true;
				}
			}        	
			if(padreSel)
			{
				setForeground(pickedVertexLabelColor);
			}else if(hijoSel){
				setForeground(pickedVertexLabelColor);
			}else{
				setForeground(nonSelectedVertexLabelColor);
			}
		}else{
			setForeground(pickedVertexLabelColor);
		}
		super.setBackground(vv.getBackground());
		if (font != null) {
			setFont(font);
		} else {
			setFont(vv.getFont());
		}
		setIcon(null);

		setBorder(noFocusBorder);
		setValue(value);
		return this;
	}
}
