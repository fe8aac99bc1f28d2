package osclient.graph.decorators;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.ToolTipFunctionAdapter;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * ToolTipFunction that uses the comment of the entity. Uses HTML to display
 * multiple lines. 
 */
public class OntToolTipFunction extends ToolTipFunctionAdapter {
 /**
  * This method goes through the comment of the entity and adds the html tag
  * to display as a dialog box, and adds line breaks on spaces to multiple
  * lines based on the cant constant.
  */
 public String getToolTipText(Vertex v) {
	 // Every vertex must carry a String "comment" datum, because length() is called on it
	 // directly.
	 String tip= (String) v.getUserDatum("comment");
     int longitud=tip.length();

     final int cant=40;
     int puntero=0;
     int newpuntero=puntero + cant;

     String sa;
     String saux;
     String tip2;
     int corte;

     // A comment shorter than 40 characters is returned as plain text with no HTML wrapping. One
     // of exactly 40 characters goes through the wrapping branch.
     if(newpuntero>longitud)
             tip2 = tip;
     else{
        sa=tip.substring(puntero, newpuntero);
        // Each line is cut at the last space inside a 40-character window, and that space starts
        // the next line. For example, if the last space in the first 40 characters is at 35, line
        // one is characters 0-34 and the next window starts at 35.
        corte=sa.lastIndexOf(" ");
        // words longer than a line are cut at the line length
        newpuntero=puntero + (corte>0 ? corte : cant);
        tip2 = tip.substring(puntero, newpuntero);
        tip2="<html>" + tip2;
        puntero=newpuntero;
        newpuntero=puntero + cant;
		while(puntero<longitud){
			if(newpuntero<longitud){
				saux=tip.substring(puntero, newpuntero);
				corte=saux.lastIndexOf(" ");
			    newpuntero=puntero + (corte>0 ? corte : cant);
			    tip2=tip2 + "<br>" + tip.substring(puntero, newpuntero);
			}else{
				// This is the last segment. newpuntero is already at or past the end here, so the
				// loop stops after it.
				tip2=tip2 + "<br>" + tip.substring(puntero, longitud);
			}
			puntero=newpuntero;
			newpuntero+=cant; 
		}
	    tip2=tip2 + "</html>";
     }
     return tip2;
 }

 /**
  * Mouse-based lookups defer to the component's own tooltip text, so the event source must be a
  * JComponent.
  */
 public String getToolTipText(MouseEvent e) {
    return ((JComponent)e.getSource()).getToolTipText();
 }
} //End OntToolTipFunction
