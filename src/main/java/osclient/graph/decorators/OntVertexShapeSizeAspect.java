package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.AbstractVertexShapeFunction;
import edu.uci.ics.jung.graph.decorators.VertexSizeFunction;

import java.awt.Shape;
import java.util.Iterator;

import osclient.graph.visualization.AdhocShapeFactory;

/**
 * <p>A vertex shape and size aspect that uses the data within
 * UserDatum objects attached to Vertices to determine vertex size and shape.
 * <p>The shape means if the entity has hidden neighbour nodes, or if it is an instance.
 *    The size means if the entity is an instance of a class, or otherwise the level of the class.</p>
 */
public class OntVertexShapeSizeAspect extends AbstractVertexShapeFunction implements VertexSizeFunction {
	
	public OntVertexShapeSizeAspect() {
		// Registers itself as the size function, so getSize below drives the sizes of the shapes
		// that are built.
		this.setSizeFunction(this);
	}

	public int getSize(Vertex v) {
		
		// Every vertex must carry a non-null "tipo" datum. "instancia" marks an instance, and any
		// other value is treated as a class.
		if(((String)v.getUserDatum("tipo")).compareTo("instancia")==0) {  
			return 25;
		} else {
			// Class vertices shrink by 3 per level, so level 0 is 23 and level 5 is 8. Instances
			// stay fixed at 25.
			return 23-3*Integer.valueOf(((String) v.getUserDatum("nivel"))).intValue(); 
		}
		
	}

	@Override
	public Shape getShape(Vertex v) {
		if(((String) v.getUserDatum("tipo")).compareTo("instancia")==0) {  
			
			// Instances always use the getT shape, whatever state their neighbours are in.
			return new AdhocShapeFactory(vsf, varf).getT(v);
			
		} else {
			
			Vertex van;
			// A class vertex is drawn collapsed if any neighbour, predecessor or successor, has
			// "mostrar" set to "oculto". Every neighbour must carry "mostrar".
			boolean contraido=false;
			for (Iterator iter=v.getPredecessors().iterator();iter.hasNext();){
				van= (Vertex)iter.next();
				if (((String) van.getUserDatum("mostrar")).compareTo("oculto")==0){
					contraido=true;
				}
			}
			for (Iterator iter=v.getSuccessors().iterator();iter.hasNext();){
				van= (Vertex)iter.next();
				if(((String) van.getUserDatum("mostrar")).compareTo("oculto")==0){
					contraido=true;
				}
			}
			if(contraido) {
 
				return new AdhocShapeFactory(vsf, varf).getAdhocShape(v);
				
			} else {
				return factory.getEllipse(v);
			}
		}

	}
} //End OntVertexShapeSizeAspect
