package osclient.graph.visualization.control;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.utils.UserData;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.PickSupport;
import edu.uci.ics.jung.visualization.PickedState;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractGraphMousePlugin;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

import osclient.graph.event.SelectingVertexListener;
import osclient.graph.event.VertexReleasedEvent;
import osclient.graph.event.VertexSelectedEvent;

/**
 * <p>A GraphMousePlugin that uses a PickedState to pick a single
 * shown vertex, hides vertices (and their descendants left without a
 * shown parent), expands or collapses a vertex on double click and
 * drags the picked vertices.
 * </p>
 * <p>Visibility is kept in the "mostrar" user datum of each vertex
 * ("mostrado" or "oculto"). Registered SelectingVertexListeners are
 * notified when a vertex is selected or the selection is cleared.
 * </p>
 *
 */
public class OntPickingGraphMousePlugin extends AbstractGraphMousePlugin
    implements MouseListener, MouseMotionListener
{

    /**
     * the picked Vertex, if any
     */
    protected Vertex vertex;         
    protected Edge edge;

    
    protected double offsetx;
    protected double offsety;
    
    protected boolean locked;
    protected int deselectionModifiers;
    
    protected ArrayList<SelectingVertexListener> selectingVertexListeners = new ArrayList<SelectingVertexListener>();

    /**
     * create an instance with default modifiers
     */
    public OntPickingGraphMousePlugin()
    {
        this(MouseEvent.BUTTON1_MASK, MouseEvent.BUTTON3_MASK);
    }

    /**
     * create an instance with passed modifiers
     * @param selectionModifiers for primary selection
     * @param deselectionModifiers for hiding a vertex
     */
    public OntPickingGraphMousePlugin(int selectionModifiers, int deselectionModifiers)
    {
        super(selectionModifiers);
        this.deselectionModifiers = deselectionModifiers;
        this.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    /**
     * For primary modifiers (default, <tt>MouseEvent.BUTTON1_MASK</tt>), 
     * pick the shown Vertex under the mouse pointer and notify the listeners.
     * If no Vertex is under the pointer, unselect all picked
     * Vertices and edges.
     * For deselection modifiers, hide the Vertex under the pointer
     * (unless it is "Tool" or "Task") together with the descendants
     * that no longer have a shown parent.
     */
    @SuppressWarnings("unchecked")
    public void mousePressed(MouseEvent e) {
        down = e.getPoint();
        VisualizationViewer vv = (VisualizationViewer)e.getSource();
        PickSupport pickSupport = vv.getPickSupport();
        PickedState pickedState = vv.getPickedState();
        
        if(pickSupport != null && pickedState != null)
        {
        	Layout layout = vv.getGraphLayout();
            // Modifiers must match exactly, so a button 1 press with Shift or Ctrl held matches
            // neither this branch nor the deselection branch.
            if(e.getModifiers() == modifiers)
            {
            	Point2D p = e.getPoint();
            	Point2D ip = vv.inverseViewTransform(p);
            	vertex = pickSupport.getVertex(ip.getX(), ip.getY());
            	if(vertex != null)
                {
            		// Pressing an already picked vertex keeps the selection and sends no event,
            		// but still records the drag offset below.
            		if(!pickedState.isPicked(vertex))
            		{
            			pickedState.clearPickedVertices();
            			// Every vertex must carry String "mostrar" and "name" user data; a missing
            			// datum ends in a NullPointerException here. A hidden vertex is never
            			// picked, but the previous selection is still cleared.
            			if(((String)vertex.getUserDatum("mostrar")).compareTo("mostrado") == 0){
            				pickedState.pick(vertex, true);
            				
            				for(int i=0; i<selectingVertexListeners.size();i++){
			        				SelectingVertexListener l = selectingVertexListeners.get(i);
			        				String eventMessage = (String)vertex.getUserDatum("name");
			        				l.vertexSelected(new VertexSelectedEvent(eventMessage, 1000));
			        		}
            			}
            		}
            		Point2D q = layout.getLocation(vertex);
            		Point2D gp = vv.inverseLayoutTransform(ip);
            		offsetx = (float)(gp.getX() - q.getX());
            		offsety = (float)(gp.getY() - q.getY());
            	} else {
            			// Listeners get "None selected" on every press over empty space, even when
            			// nothing was picked.
            			pickedState.clearPickedEdges();
        				pickedState.clearPickedVertices();
        			    
        				for(int i=0; i<selectingVertexListeners.size();i++){
        					SelectingVertexListener l = selectingVertexListeners.get(i);
        					String eventMessage = "None selected";
        					l.vertexReleased(new VertexReleasedEvent(eventMessage, 1000));
        				}
            	}
            }  
            if(e.getModifiers() == deselectionModifiers)
            {
            	Point2D p = e.getPoint();
            	Point2D ip = vv.inverseViewTransform(p);
            	vertex = pickSupport.getVertex(ip.getX(), ip.getY());
            	if(vertex != null)
                { 
            		// Vertices named "Tool" or "Task" are never hidden this way, although the drag
            		// offset below is still recorded for them.
            		if(((String)vertex.getUserDatum("name")).compareTo("Tool") != 0 && ((String)vertex.getUserDatum("name")).compareTo("Task") != 0){
	            		vertex.setUserDatum("mostrar", "oculto", UserData.SHARED);
	            		
	            		// Hiding the picked vertex clears the whole selection, so listeners are
	            		// told before the descendants are processed.
	            		if(pickedState.isPicked(vertex)){
	            			pickedState.clearPickedEdges();
	        				pickedState.clearPickedVertices();
	        			    
	        				for(int i=0; i<selectingVertexListeners.size();i++){
	        					SelectingVertexListener l = selectingVertexListeners.get(i);
	        					String eventMessage = "None selected";
	        					l.vertexReleased(new VertexReleasedEvent(eventMessage, 1000));
	        				}
	            		}
	            		
	            		
	            		// Descendants are gathered level by level: hijosV[k] holds the vertices
	            		// k+1 edges below the hidden vertex. A vertex is queued again only with a
	            		// visibility it was not queued with before, so it fills at most two levels
	            		// and the walk ends on a graph of any depth, cycles included.
	            		Vector hijosV[] = new Vector[2 * layout.getGraph().numVertices() + 1];
	            		for (int i=0; i<hijosV.length; i++) {
	            			hijosV[i] = new Vector();
	            		}
	            		HashSet encolados = new HashSet();
	            		int nivel = 0;
	            		Iterator iter = vertex.getSuccessors().iterator();
	                    while (iter.hasNext()) {
	                        Vertex van = (Vertex)iter.next();
	                        // Every child is queued, orphaned or not, so the walk covers the whole
	                        // subgraph below. A child whose only shown parent was this vertex
	                        // becomes hidden, because the vertex is already "oculto".
	                        encolados.add(Arrays.asList(van, van.getUserDatum("mostrar")));
	                        hijosV[nivel].add(van);
	                        boolean huerfano = true;
	                        Iterator itt = van.getPredecessors().iterator();
	                        while (itt.hasNext()){
	                        	Vertex padreCurV = (Vertex)itt.next();
	    						// The orphan test reads visibility as it stands when each vertex
	    						// is reached. A vertex checked before another of its parents is
	    						// hidden stays shown.
	    						if(((String)padreCurV.getUserDatum("mostrar")).compareTo("mostrado") == 0) 
	    							huerfano = false;
	                        }    
	                        if(huerfano){
	                        	van.setUserDatum("mostrar", "oculto", UserData.SHARED);
	                        	if(pickedState.isPicked(van)){
			            			pickedState.clearPickedEdges();
			        				pickedState.clearPickedVertices();
			        			    
			        				for(int i=0; i<selectingVertexListeners.size();i++){
			        					SelectingVertexListener l = selectingVertexListeners.get(i);
			        					String eventMessage = "None selected";
			        					l.vertexReleased(new VertexReleasedEvent(eventMessage, 1000));
			        				}
			            		}
	                        }
	                    }
	                    
	                    
	                    nivel++;
	                    // Continues until a level has no successors.
	                    while(hijosV[nivel-1].size()>0) {
	                    	Iterator nit = hijosV[nivel-1].iterator();
	                    	while (nit.hasNext()){
	                    		Vertex V = (Vertex)nit.next();
	                    		Collection hijosx = V.getSuccessors();
	                    		Iterator hijosxIt = hijosx.iterator();
	                    		while (hijosxIt.hasNext()){
	                    			Vertex curV = (Vertex)hijosxIt.next();
	                        		// A vertex reachable by paths of different length is queued on
	                        		// a later level again only if its visibility has changed.
	                        		if(!(hijosV[nivel].contains(curV)) && encolados.add(Arrays.asList(curV, curV.getUserDatum("mostrar"))))
	                        			hijosV[nivel].add(curV);
	                        		
	                        		boolean huerfano = true;
	                        		Iterator itt = curV.getPredecessors().iterator();
			                        while (itt.hasNext()){
			                        	Vertex padreCurV = (Vertex)itt.next();
			    						if(((String)padreCurV.getUserDatum("mostrar")).compareTo("mostrado") == 0) 
			    							huerfano = false;
			                        }    
			                        if(huerfano){
			                        	curV.setUserDatum("mostrar", "oculto", UserData.SHARED);
			                        	if(pickedState.isPicked(curV)){
					            			pickedState.clearPickedEdges();
					        				pickedState.clearPickedVertices();
					        			    
					        				for(int i=0; i<selectingVertexListeners.size();i++){
					        					SelectingVertexListener l = selectingVertexListeners.get(i);
					        					String eventMessage = "None selected";
					        					l.vertexReleased(new VertexReleasedEvent(eventMessage, 1000));
					        				}
					            		}
			                        }	
	                    		}
	                    	}
	                    	nivel++;
	                    }
            		}
                	Point2D q = layout.getLocation(vertex);
            		Point2D gp = vv.inverseLayoutTransform(ip);
            		offsetx = (float)(gp.getX() - q.getX());
            		offsety = (float)(gp.getY() - q.getY());
            	} 
            	
            }	
        }
        
        // consume the event when a vertex was hit
        if(vertex!=null 
           ) {
            // Only presses on a vertex are consumed, so other plugins still receive presses on
            // empty canvas.
            e.consume();
        }
    }
    
    /**
     * On a double click with the primary modifiers over a shown Vertex,
     * show its hidden neighbours, or, if none is hidden, collapse its
     * descendants. Otherwise reset the drag state.
     */
    @SuppressWarnings("unchecked")
    public void mouseReleased(MouseEvent e) {
    	// A double click arrives as a release with click count 2. The first release of the pair
    	// has already gone through the reset branch below.
    	if(e.getClickCount() == 2){
    		down = e.getPoint();
            VisualizationViewer vv = (VisualizationViewer)e.getSource();
            PickSupport pickSupport = vv.getPickSupport();
            PickedState pickedState = vv.getPickedState();
            if(pickSupport != null && pickedState != null)
            {
                Layout layout = vv.getGraphLayout();
                if(e.getModifiers() == modifiers)
                {
                	Point2D p = e.getPoint();
                	Point2D ip = vv.inverseViewTransform(p);
                	vertex = pickSupport.getVertex(ip.getX(), ip.getY());
                	if(vertex != null)
                    {
                		// Double clicks on hidden vertices do nothing.
                		if(((String)vertex.getUserDatum("mostrar")).compareTo("mostrado") == 0){
	                		// If any direct neighbour is hidden, the vertex counts as collapsed
	                		// and only its direct predecessors and successors are shown again.
	                		// Otherwise its descendants are collapsed.
	                		boolean contraido = false;
		                	Iterator iter = vertex.getPredecessors().iterator();
		                	while (iter.hasNext()){
	            				Vertex van = (Vertex)iter.next();
	            				if(((String)van.getUserDatum("mostrar")).compareTo("oculto") == 0) 
	            					contraido = true;
		                	}
		                	iter = vertex.getSuccessors().iterator();
		                	while (iter.hasNext()){
	            				Vertex van = (Vertex)iter.next();
	            				if(((String)van.getUserDatum("mostrar")).compareTo("oculto") == 0) 
	            					contraido = true;
		                	}
	                		if(contraido){
	                			iter = vertex.getPredecessors().iterator();
	                        	while (iter.hasNext()){
	            					Vertex van = (Vertex)iter.next();
	            					van.setUserDatum("mostrar", "mostrado", UserData.SHARED); 
	            				}
	                			iter = vertex.getSuccessors().iterator();
	                        	while (iter.hasNext()){
	            					Vertex van = (Vertex)iter.next();
	            					van.setUserDatum("mostrar", "mostrado", UserData.SHARED); 
	            				}
	                		} else{
	                			// As when hiding: a vertex is queued again only with another visibility.
	                			Vector hijosV[] = new Vector[2 * layout.getGraph().numVertices() + 1];
	    	                	for (int i=0; i<hijosV.length; i++) {
	    	            			hijosV[i] = new Vector();
	    	            		}
	    	                	HashSet encolados = new HashSet();
	    	            		int nivel = 0;
	    	            		
	    	            		// Direct children are hidden unconditionally, even those with
	    	            		// another shown parent. Deeper levels are hidden only when no
	    	            		// parent remains shown. Neither path touches the picked state or
	    	            		// notifies listeners.
	    	            		Iterator iter2 = vertex.getSuccessors().iterator();
	    	            		while (iter2.hasNext()) {
	    	            			Vertex van = (Vertex)iter2.next();
	    	            			van.setUserDatum("mostrar", "oculto", UserData.SHARED); 
	    	            			encolados.add(Arrays.asList(van, "oculto"));
	    	            			hijosV[nivel].add(van);
	    	            		}
	    	                    
	    	                    nivel++;
	    	                    while(hijosV[nivel-1].size()>0) {
	    	                    	Iterator nit = hijosV[nivel-1].iterator();
	    	                    	while (nit.hasNext()){
	    	                    		Vertex V = (Vertex)nit.next();
	    	                    		Collection hijosx = V.getSuccessors();
	    	                    		Iterator hijosxIt = hijosx.iterator();
	    	                    		while (hijosxIt.hasNext()){
	    	                    			Vertex curV = (Vertex)hijosxIt.next();
	    	                        		if(!(hijosV[nivel].contains(curV)) && encolados.add(Arrays.asList(curV, curV.getUserDatum("mostrar"))))
	    	                        			hijosV[nivel].add(curV);
	    	                        		
	    	                        		boolean huerfano = true;
	    	                        		Iterator itt = curV.getPredecessors().iterator();
	    			                        while (itt.hasNext()){
	    			                        	Vertex padreCurV = (Vertex)itt.next();
	    			    						if(((String)padreCurV.getUserDatum("mostrar")).compareTo("mostrado") == 0) 
	    			    							huerfano = false;
	    			                        }    
	    			                        if(huerfano){
	    			                        	curV.setUserDatum("mostrar", "oculto", UserData.SHARED);
	    			                        }	
	    	                    		}
	    	                    	}
	    	                    	nivel++;
	    	                    }
	    	                    
	                		}
                		}
                    }
                	
                }	
            }
    	} else {
	        // a mouse button was released: reset the drag state
	        down = null;
	        // With vertex cleared, later drags move nothing until the next press hits a vertex.
	        vertex = null;
	        edge = null;
    	}
    }

    /**
     * If the mouse is over a Vertex, drag all picked Vertices with the mouse.
     */
    public void mouseDragged(MouseEvent e) {
        // While locked, drags are ignored and not consumed.
        if(locked == false) {
            VisualizationViewer vv = (VisualizationViewer)e.getSource();
            // if we are on a Vertex, pick it up.
            // all the picked Vertices will move with it.
            if(vertex != null)
            {
            	Point p = e.getPoint();
                Point2D graphPoint = vv.inverseTransform(p);
                Point2D graphDown = vv.inverseTransform(down);
                Layout layout = vv.getGraphLayout();
                // This is the displacement in graph coordinates since the previous drag event;
                // down is then moved to the current point so steps do not accumulate. For example,
                // with an identity transform, a pointer going from (10,10) to (13,14) moves each
                // picked vertex by (3,4).
                double dx = graphPoint.getX()-graphDown.getX();
                double dy = graphPoint.getY()-graphDown.getY();
    
                PickedState ps = vv.getPickedState();
                
                // Every picked vertex moves, not only the one under the pointer. A press on a
                // hidden vertex clears the selection, so the later drag moves nothing.
                for(Iterator iterator = ps.getPickedVertices().iterator(); iterator.hasNext(); ) {
                    Vertex v = (Vertex)iterator.next();
                    Point2D vp = layout.getLocation(v);
                    layout.forceMove(v, vp.getX()+dx, vp.getY()+dy);
                    
                }
                down = p;
                
            }
                    
            // this plugin ignores drags on empty canvas.
            if(vertex != null) {
                e.consume();
            }
        }
        
    }

    public void mouseClicked(MouseEvent e) {}

    /**
     * switches cursor for mouse rollover
     */
    public void mouseEntered(MouseEvent e) {
        // The event source is assumed to be a JComponent.
        JComponent c = (JComponent)e.getSource();
        c.setCursor(cursor);
    }
    
    /**
     * switches cursor for mouse rollover
     */
    public void mouseExited(MouseEvent e) {
        JComponent c = (JComponent)e.getSource();
        c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
    public void mouseMoved(MouseEvent e) {}

    public boolean isLocked() {
        return locked;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

	public void addSelectingVertexListener(SelectingVertexListener l) {
		selectingVertexListeners.add(l);
	}
}
