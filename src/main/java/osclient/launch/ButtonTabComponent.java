/*
 * Builds a tab header from the title label and a small red "x" button. A click on the button finds
 * the tab that currently carries this header and removes that tab from the pane.
 */
package osclient.launch;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Header of a results tab: its title and a small button that closes the tab.
 */
public class ButtonTabComponent extends JPanel {

	private static final long serialVersionUID = 4372409431447364735L;

	public ButtonTabComponent(String title, final JTabbedPane pane) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(label);

		JButton close = new JButton("x");
		close.setToolTipText("Close this tab");
		close.setFont(new Font("Helvetica", Font.BOLD, 10));
		close.setForeground(Color.RED);
		close.setMargin(new Insets(0, 2, 0, 2));
		close.setBorderPainted(false);
		close.setContentAreaFilled(false);
		close.setFocusable(false);
		final ButtonTabComponent btc = this;
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The index is looked up at click time rather than stored, because tabs before
				// this one may have been added or removed since the header was made. A result of
				// -1 means this header is no longer in the pane, and then nothing is removed.
				int i = pane.indexOfTabComponent(btc);
				if (i != -1) {
					pane.remove(i);
				}
			}
		});
		add(close);
	}
}
