package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.VertexFontFunction;
import edu.uci.ics.jung.visualization.PickedState;

import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

/**
 *  This is a decorator for the fonts which are used for labels in visual
 * elements.
 * The change of font is used to indicate selection.
 */
public class ResFontHandler implements VertexFontFunction{

	/**
	 * Four fonts are built once: plain and bold for classes, and italic and bold-italic at 12
	 * points for instances.
	 */
	public ResFontHandler(PickedState ps) {
		if(ps == null)
			throw new IllegalArgumentException("PickedInfo instance must be non-null");
		this.ps = ps;
		this.normal= new Font("Helvetica",Font.PLAIN,10);
		this.normalSel= new Font("Helvetica",Font.BOLD,10);
		this.inst = new Font("SansSerif",Font.ITALIC,12);
		this.instSel = new Font("SansSerif",Font.ITALIC + Font.BOLD,12);
	}

	/**
	 * Returns a font based on the current selection state.
	 */
	public Font getFont(Vertex v) {

		//Obtengo todos los vertices por donde pasa la flecha 
		//y los guardo en un vector
		if(((String)v.getUserDatum("tipo")).compareTo("instancia")==0){ 
			Vertex vv;
			Vertex vaa;
			Vertex va;
			// Breadth-first walk along successor edges, starting from every picked vertex. sigPV
			// collects each visited vertex once, so cycles end the loop. The walk is repeated on
			// every call for an instance vertex.
			Vector sigPV=new Vector();
			Vector evaluador=new Vector();
			Vector proxEvaluador=new Vector();
			for(Iterator iter = ps.getPickedVertices().iterator(); iter.hasNext();){
				vv = (Vertex) iter.next();
				proxEvaluador.add(vv);
			}
			// With nothing picked, the frontier starts empty and sigPV stays empty.
			while(!proxEvaluador.isEmpty()){
				evaluador=proxEvaluador;
				proxEvaluador=new Vector();
				for(Iterator it = evaluador.iterator(); it.hasNext();){
					va = (Vertex) it.next();
					if(!sigPV.contains(va)){
						sigPV.add(va);
						for(Iterator itt = va.getSuccessors().iterator(); itt.hasNext();){
							vaa=(Vertex) itt.next();
							if(!proxEvaluador.contains(vaa))
									proxEvaluador.add(vaa);
						}
					}
				}
			}//fin while
			// An instance shows as selected if it is picked or can be reached downstream from any
			// picked vertex.
			if (!ps.isPicked(v) && !sigPV.contains(v)) {
				return inst;
			}
			return instSel;
		}
		// Non-instance vertices reflect only their own picked state.
		if (ps.isPicked(v)) {
			return normalSel;
		}
		return normal;
	}

	protected PickedState ps;

	protected Font normal;
	
	protected Font normalSel;

	protected Font inst;
	
	protected Font instSel;
} //End ResFontHandler
