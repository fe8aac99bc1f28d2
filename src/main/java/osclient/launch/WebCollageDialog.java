/*
 * Shows a modal yes/no dialog that asks whether to hand the current query, or the current tool
 * instance, to a script on the host page. The constructor picks the case: with a tool URL, Yes
 * calls the page functions setTool and then setQuery; without one, it calls only setQuery. In both
 * cases the dialog then hides itself. No only hides the dialog. Both buttons share a hover
 * listener that turns on a border and bold text while the pointer is over them.
 */
package osclient.launch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import netscape.javascript.JSObject;

/**
 * 
 * It represents a dialog to transfer the current query (or tool instance) to WebCollage. 
 *
 */
public class WebCollageDialog extends JDialog {
	private static final long serialVersionUID = 3171635454743849604L;

	
	/**
	 * Constructor.
	 * @param jso The Netscape javascript object.
	 * @param query The query.
	 * @param bquery The brief query.
	 */
	public WebCollageDialog(final JSObject jso, final String query, final String bquery){
		setTitle("WebCollage: transferring your query");
		setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);
		
		JLabel jl=new JLabel("<html><center><br>You are going to transfer your current query to <br> WebCollage. Do you want to proceed?</center></html>");
		add(jl,BorderLayout.CENTER);
		jl.setFont(new Font("Helvetica",Font.PLAIN,16));
		
		// Inside the anonymous listeners, this refers to the listener, so the dialog is captured
		// here to let them hide it.
		final WebCollageDialog wcd=this;
		Box bbox=Box.createHorizontalBox();
		
		JButton yes = new JButton("Yes");
        yes.setBackground(Color.WHITE);
        yes.setBorder(BorderFactory.createEtchedBorder());
        // The border stays hidden until buttonMouseListener paints it on mouse entry.
        yes.setBorderPainted(false);
        yes.setForeground(Color.RED);
        yes.setFocusable(false);
        yes.setFont(new Font("Helvetica",Font.PLAIN,18));
        yes.setToolTipText("Transfer my query to WebCollage");
        // buttonMouseListener is an instance field initializer, so it has already been assigned
        // when the constructor body runs, even though it is declared further down.
        yes.addMouseListener(buttonMouseListener);
        yes.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// The page's setQuery function gets the query and the brief query as two
        		// arguments. The dialog is hidden only after the call returns, so if the call
        		// throws, the dialog stays on screen.
        		jso.call("setQuery", new Object[]{query,bquery});        		
        		wcd.setVisible(false);
        	}        	
        });
        
        
        
        JButton no = new JButton("No");
        no.setBackground(Color.WHITE);
        no.setBorder(BorderFactory.createEtchedBorder());
        no.setBorderPainted(false);
        no.setForeground(Color.RED);
        no.setFocusable(false);
        no.setFont(new Font("Helvetica",Font.PLAIN,18));
        no.setToolTipText("Do NOT transfer my query to WebCollage");
        no.addMouseListener(buttonMouseListener);
        no.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {        		
        		wcd.setVisible(false);
        	}        	
        });
		
		// The first strut indents the buttons by 115 pixels and the second puts 50 pixels between
		// them. Their 50-pixel height sets the height of the button row.
		bbox.add(Box.createRigidArea(new Dimension(115,50)));
		bbox.add(yes);
		bbox.add(Box.createRigidArea(new Dimension(50,50)));
		bbox.add(no);
		
		add(bbox,BorderLayout.SOUTH);
		// Being modal, the dialog blocks the caller's setVisible(true) until Yes or No hides it.
		setModal(true);
        // The window's close control does nothing, so only the two buttons can dismiss the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Centering uses the preferred size from the layout. For example, a 1920x1080 screen and a
        // 400x200 dialog put the top-left corner at (760, 440).
        Dimension dialogSize = wcd.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation( (screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
	}
	
	/**
	 * Constructor.
	 * @param jso The Netscape javascript object.
	 * @param query The query.
	 * @param bquery The brief query.
	 * @param ontoolURL the URL of the current tool instance.
	 */
	public WebCollageDialog(final JSObject jso, final String query, final String bquery, final String ontoolURL){
		setTitle("WebCollage: transferring this tool");
		setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);
		
		JLabel jl=new JLabel("<html><center><br>You are going to transfer this tool instance to <br> WebCollage. Do you want to proceed?</center></html>");
		add(jl,BorderLayout.CENTER);
		jl.setFont(new Font("Helvetica",Font.PLAIN,16));
		
		final WebCollageDialog wcd=this;
		Box bbox=Box.createHorizontalBox();
		
		JButton yes = new JButton("Yes");
        yes.setBackground(Color.WHITE);
        yes.setBorder(BorderFactory.createEtchedBorder());
        yes.setBorderPainted(false);
        yes.setForeground(Color.RED);
        yes.setFocusable(false);
        yes.setFont(new Font("Helvetica",Font.PLAIN,18));
        yes.setToolTipText("Transfer this tool to WebCollage");
        yes.addMouseListener(buttonMouseListener);
        yes.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// setTool runs before setQuery, so the page has the tool URL before it receives
        		// the query.
        		jso.call("setTool", new Object[]{ontoolURL});        		
        		jso.call("setQuery", new Object[]{query,bquery});        		
        		wcd.setVisible(false);
        	}        	
        });
        
        
        
        JButton no = new JButton("No");
        no.setBackground(Color.WHITE);
        no.setBorder(BorderFactory.createEtchedBorder());
        no.setBorderPainted(false);
        no.setForeground(Color.RED);
        no.setFocusable(false);
        no.setFont(new Font("Helvetica",Font.PLAIN,18));
        no.setToolTipText("Do NOT transfer this tool to WebCollage");
        no.addMouseListener(buttonMouseListener);
        no.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {        		
        		wcd.setVisible(false);
        	}        	
        });
		
		bbox.add(Box.createRigidArea(new Dimension(115,50)));
		bbox.add(yes);
		bbox.add(Box.createRigidArea(new Dimension(50,50)));
		bbox.add(no);
		
		add(bbox,BorderLayout.SOUTH);
		// As in the query dialog, the modal dialog with a disabled close control leaves Yes and No
		// as the only ways out.
		setModal(true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        Dimension dialogSize = wcd.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation( (screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
	}
	
	
	
	/**
	 * The button mouse listener.
	 */
	private final MouseListener buttonMouseListener = new MouseAdapter() {
		/**
         * Highlights an enabled button when the mouse is over it.
         * @param e the mouse event.
         */
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;

                // Disabled buttons get no highlight. mouseExited still resets them, which leaves
                // their look unchanged.
                if (button.isEnabled()) {
                	button.setBorderPainted(true);
                    button.setFont(new Font("Helvetica",Font.BOLD,18));
                }
            }
        }

        /**
         * Restores the button look when the mouse leaves it.
         * @param e the mouse event
         */
        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;

                // The reset is unconditional, so a button disabled while hovered still loses its
                // highlight when the pointer leaves.
                button.setBorderPainted(false);
                button.setFont(new Font("Helvetica",Font.PLAIN,18));
            }
        }
    };
}
