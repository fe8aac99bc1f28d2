/*
 * Builds a one-line summary strip for a query, with a logo, a "My Query" heading, then up to four
 * task columns showing the actor, the task name and its artifacts. The constructor places the
 * fixed labels on a GridBagLayout and calls printTask once per task, passing a running index that
 * picks the column. A fifth task adds an ellipsis column instead, and later tasks are not drawn.
 * One GridBagConstraints object is reused for every placement, so buildConstraints resets its grid
 * values before setConstraints copies them.
 */
package osclient.results.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import osclient.launch.ImageLoader;
import osclient.logic.Query;
import osclient.logic.Task;

public class BriefQueryPanel extends JPanel{
	
	private static final long serialVersionUID = 1L;

	public BriefQueryPanel(Query q){
		setBackground(Color.WHITE);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		gbl.rowWeights = new double[]{ 0.0, 0.0, 0.0};
		gbl.rowHeights = new int[]{ 20, 20, 20};
		gbl.columnWeights = new double[]{ 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl.columnWidths = new int[] {170, 100, 170, 170, 170, 170, 30};
		setLayout(gbl);
		
		//Logo
		JLabel logo = new JLabel();
		ImageIcon iconlogo = ImageLoader.getImageIcon("Images/Labels/logo.jpg");
		// A width of -1 keeps the logo's aspect ratio while its height is scaled to 35 pixels,
		// which fits the 60-pixel-high panel.
		ImageIcon iconlogoesc = new ImageIcon(iconlogo.getImage().getScaledInstance(-1, 35, Image.SCALE_SMOOTH));
		logo.setIcon(iconlogoesc);
		
		// The logo takes column 0 across rows 0 and 1. Its anchor is set after this call because
		// buildConstraints leaves the anchor untouched.
		buildConstraints(c, 0, 0, 1, 2, 0, 0);
		c.anchor = GridBagConstraints.SOUTHWEST;
		gbl.setConstraints(logo, c);
        add(logo);
        
        //Query
        JLabel query = new JLabel("My Query");
        query.setFont(new Font("Helvetica", Font.BOLD, 16));
        c.anchor = GridBagConstraints.WEST;
		// Spanning all three rows centres the heading vertically beside the task columns.
		buildConstraints(c, 1, 0, 1, 3, 0, 0);

		gbl.setConstraints(query, c);
		add(query);
		
		//Task
		Vector<Task> vtars = q.getAllTasks();
		Iterator<Task> it = vtars.iterator();
		// With no tasks, a single "Any tool" label fills the middle row of the first task column.
		if (!it.hasNext()){
			JLabel lt = new JLabel("Any tool");
			c.anchor = GridBagConstraints.WEST;
			buildConstraints(c, 2, 1, 1, 1, 0, 0);
			gbl.setConstraints(lt, c);
			add(lt);
		}else{
			int cont =0;
			
			while (it.hasNext()){
				printTask(it.next(), cont, gbl, c);
				cont++;
			}
		} 
		setPreferredSize(new Dimension(980, 60));	 
	}
	
	/**
	 * For index 0 to 3, three labels stack in column 2+cont: the actor at the bottom of row 0, the
	 * task in row 1, and the artifacts at the top of row 2, so they read as one block. Index 4
	 * adds "..." in column 6, and higher indexes add nothing.
	 */
	private void printTask(Task t, int cont, GridBagLayout gbl, GridBagConstraints c){
		if (cont < 4){
			JLabel lactor = new JLabel(t.getActor().getName()+" performs");
			String etask = t.getName();
			if (t.getHasTimeOfInteraction()!=null){
				// Only the exact values "synchronous" and "asynchronous" add a prefix; any other
				// value leaves the name unchanged.
				if (t.getHasTimeOfInteraction().compareTo("synchronous")==0){
					etask = "synch "+etask;
				}else{
					if (t.getHasTimeOfInteraction().compareTo("asynchronous")==0)
						etask = "asynch "+etask;
				}
				
			}
			// Text longer than 30 characters is cut to 30 plus "...", so a 35-character name shows
			// as 33 characters.
			if (etask.length()>30)
				etask = etask.substring(0,30)+"...";
			JLabel ltask = new JLabel(etask);
			
			// Artifacts are joined in the order input, output, allowed message, separated by
			// commas, e.g. "in: A, out: B". With none present, the label stays empty.
			String eart = "";
			if (t.getInput()!=null){
				eart = "in: "+t.getInput().getName();
			}
			if (t.getOutput()!=null){
				if (eart.compareTo("")==0){
					eart = "out: "+t.getOutput().getName();
				}else eart = eart+", out: "+t.getOutput().getName();
			}
			if (t.getAllowsMessage()!=null){
				if (eart.compareTo("")==0){
					eart = "allows: "+t.getAllowsMessage().getName();
				}else eart = eart+", allows: "+t.getAllowsMessage().getName();
			}
			if (eart.length()>30)
				eart = eart.substring(0,30)+"...";
			JLabel lart = new JLabel(eart);
			
			lactor.setFont(new Font("Helvetica", Font.PLAIN, 10));
			c.anchor = GridBagConstraints.SOUTH;
			buildConstraints(c, 2+cont, 0, 1, 1, 0, 0);
			gbl.setConstraints(lactor, c);
			add(lactor);
			
			ltask.setFont(new Font("Helvetica", Font.PLAIN, 10));
			c.anchor = GridBagConstraints.CENTER;
			buildConstraints(c, 2+cont, 1, 1, 1, 0, 0);
			gbl.setConstraints(ltask, c);
			add(ltask);
			

			lart.setFont(new Font("Helvetica", Font.PLAIN, 10));
			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 2+cont, 2, 1, 1, 0, 0);
			gbl.setConstraints(lart, c);
			add(lart);
		} else if (cont == 4){
			JLabel lpunt = new JLabel("...");
			lpunt.setFont(new Font("Helvetica", Font.BOLD, 12));
			c.anchor = GridBagConstraints.CENTER;
			buildConstraints(c, 6, 1, 1, 1, 0, 0);
			gbl.setConstraints(lpunt, c);
			add(lpunt);
		}
	}
	
	static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, 
		      int gh, int wx, int wy) 
		  {
			   
		    gbc.gridx = gx;
		    gbc.gridy = gy;
		    gbc.gridwidth = gw;
		    gbc.gridheight = gh;
		    gbc.weightx = wx;
		    gbc.weighty = wy;
		 }
	
	

}
