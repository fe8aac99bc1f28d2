/*
 * Draws every row of a JList with this one reused label, choosing font and colour from the
 * selection state and from a shared per-row flag array.
 */
package osclient.results.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CellItemRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = -2620571110823867022L;
	/**
	 * The array is held by reference, so changes the owner makes to it show at the next repaint;
	 * emp[i] true makes unselected row i bold.
	 */
	boolean[] emp;

	  public CellItemRenderer(boolean[] e) {
	    super();
	    emp = e;
	    setOpaque(true);
	  }

	  public Component getListCellRendererComponent(JList list, Object value, 
	                                                int index, boolean isSelected, 
	                                                boolean cellHasFocus) {
		
	    // Every row uses the list's selection background, so only the font and the foreground mark
	    // the selected row.
	    setBackground(list.getSelectionBackground());
	    if (isSelected) {
	      setForeground(list.getSelectionForeground());
	      setFont(new Font("Helvetica", Font.BOLD, 16));
	    } else {
		  setForeground(Color.BLACK);
	      if (emp[index]){
	    	  setFont(new Font("Helvetica", Font.BOLD, 16));
	    	  }
	      else setFont(new Font("Helvetica", Font.PLAIN, 16));
		}
	    setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
	    setText((String)value);
	    return(this);
	  }
	  
}
