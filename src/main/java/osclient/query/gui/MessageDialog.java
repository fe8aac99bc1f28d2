/*
 * Builds a modal, screen-centred dialog that shows one checkbox per supplied concept and reports
 * the user's choice through a caller-given ActionListener. The constructor creates the boxes in
 * the same order as valores, ticks those named in enc, and wires OK and Cancel. Each button hides
 * the dialog first and then fires a single ActionEvent: OK sends the ticked labels as the command,
 * and Cancel sends "cancel". A shared static mouse listener gives both buttons a painted border
 * and a bold font while the pointer is over them.
 */
package osclient.query.gui;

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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

/**
 * <p> Dialog constructed when a query is saved. Concepts must be select to
 * enclosed the message
 * </p>
 *
 */
public class MessageDialog extends JDialog {

  private static final long serialVersionUID = -6788339872571553149L;

  /**
   * Constructor of MessageDialog
   *
   * @param al ActionListener to report user choise
   * @param valores Array of Strings with available concepts
   * @param enc Vector with previously selected concepts
   */
  public MessageDialog(final ActionListener al, final String[] valores, final Vector<String> enc) {

    this.setTitle("Message encloses");
    this.setLayout(new BorderLayout());
    this.getContentPane().setBackground(Color.WHITE);
    // Kept because inside the anonymous listeners below, this refers to the listener, not to the
    // dialog.
    final MessageDialog md = this;
    Box cbox = Box.createVerticalBox();

    cbox.setBackground(Color.WHITE);
    // checks[i] always holds the box for valores[i]; both the pre-selection and the OK handler
    // rely on this shared index.
    JCheckBox checks[] = new JCheckBox[valores.length];

    for (int i = 0; i < valores.length; i++) {
      checks[i] = new JCheckBox(valores[i]);
      checks[i].setBackground(Color.WHITE);
      cbox.add(checks[i]);

    }

    // A null enc leaves every box unticked; entries not found in valores are ignored, and a
    // repeated entry just ticks the same box again.
    if (enc != null) {
      Iterator<String> it = enc.iterator();

      while (it.hasNext()) {
        String el = it.next();

        for (int i = 0; i < valores.length; i++) {
          // Exact, case-sensitive match; if valores holds the same string twice, both boxes get
          // ticked.
          if (valores[i].compareTo(el) == 0) {
            checks[i].setSelected(true);
          }
        }
      }
    }

    this.add(cbox, BorderLayout.CENTER);
    Box bbox = Box.createHorizontalBox();
    JButton ok = new JButton("OK");
    ok.setBackground(Color.WHITE);
    ok.setBorder(BorderFactory.createEtchedBorder());
    ok.setBorderPainted(false);
    ok.setForeground(Color.RED);
    ok.setFocusable(false);
    ok.setFont(new Font("Helvetica", Font.PLAIN, 14));
    // The listener is a static field declared further down; static fields are initialised when the
    // class loads, before any constructor runs.
    ok.addMouseListener(buttonMouseListener);
    ok.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        String val = "";

        // Each ticked label is prefixed with a comma, so ticking A and C yields ",A,C", while
        // ticking nothing yields an empty command.
        for (int i = 0; i < valores.length; i++) {
          if (checks[i].isSelected()) {
            val += "," + checks[i].getText();
          }
        }

        // The dialog only hides itself and is not disposed, so the same instance can be shown
        // again.
        md.setVisible(false);
        al.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, val));
      }
    });
    JButton cancel = new JButton("Cancel");
    cancel.setBackground(Color.WHITE);
    cancel.setBorder(BorderFactory.createEtchedBorder());
    cancel.setBorderPainted(false);
    cancel.setForeground(Color.RED);
    cancel.setFocusable(false);
    cancel.setFont(new Font("Helvetica", Font.PLAIN, 14));
    cancel.addMouseListener(buttonMouseListener);
    cancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        md.setVisible(false);
        al.actionPerformed(new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, "cancel"));
      }
    });
    bbox.add(Box.createRigidArea(new Dimension(50, 20)));
    bbox.add(ok);
    bbox.add(Box.createRigidArea(new Dimension(50, 20)));
    bbox.add(cancel);
    this.add(bbox, BorderLayout.SOUTH);
    this.setModal(true);
    // Together with modality, this means the window's close control does nothing, so each
    // dismissal has to go through OK or Cancel and therefore reaches the listener.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.setPreferredSize(new Dimension(200, 180));
    // Centres on the screen using the fixed preferred size; on a 1920x1080 screen the origin is
    // ((1920-200)/2, (1080-180)/2) = (860, 450).
    Dimension dialogSize = md.getPreferredSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((screenSize.width - dialogSize.width) / 2,
            (screenSize.height - dialogSize.height) / 2);
  }
  /**
   * Static MouseListener to render buttons.
   */
  private static final MouseListener buttonMouseListener = new MouseAdapter() {

    // Only enabled buttons get the hover look, but mouseExited restores the plain look in every
    // case, so a button disabled while hovered still resets.
    public void mouseEntered(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) component;
        if (button.isEnabled()) {
          button.setBorderPainted(true);
          button.setFont(new Font("Helvetica", Font.BOLD, 14));
        }
      }
    }

    public void mouseExited(final MouseEvent e) {
      Component component = e.getComponent();
      if (component instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) component;
        button.setBorderPainted(false);
        button.setFont(new Font("Helvetica", Font.PLAIN, 14));
      }
    }
  };
}
