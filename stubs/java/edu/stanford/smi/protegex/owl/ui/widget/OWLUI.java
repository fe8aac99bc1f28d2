/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.ui.widget;

import edu.stanford.smi.protegex.owl.jena.JenaOWLModel;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSClass;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal choosers of classes and instances.
 */
public class OWLUI {

	/**
	 * @return the chosen class among the given classes and all their named subclasses, or null on
	 * Cancel
	 */
	public static OWLNamedClass pickOWLNamedClass(OWLModel model, Collection classes, String title) {
		List<RDFResource> items = new ArrayList<RDFResource>();
		for (Object c : classes) {
			items.add((RDFResource) c);
			items.addAll(((RDFSClass) c).getNamedSubclasses(true));
		}
		return (OWLNamedClass) pick(title, items);
	}

	/**
	 * @return the chosen instance of the given classes or of their subclasses, or null on Cancel
	 */
	public static RDFResource pickRDFResource(Collection classes) {
		List<RDFResource> items = new ArrayList<RDFResource>();
		for (Object c : classes) {
			items.addAll(((JenaOWLModel.ClassRes) c).getInstances());
		}
		return pick("Select resource", items);
	}

	private static RDFResource pick(String title, List<RDFResource> items) {
		final JDialog dialog = new JDialog();
		dialog.setTitle(title);
		dialog.setModal(true);
		final JList<RDFResource> list = new JList<RDFResource>(items.toArray(new RDFResource[0]));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final List<RDFResource> chosen = new ArrayList<RDFResource>();
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (list.getSelectedValue() != null) {
					chosen.add(list.getSelectedValue());
				}
				dialog.dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		dialog.add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return chosen.isEmpty() ? null : chosen.get(0);
	}
}
