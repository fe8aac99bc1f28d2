/*
 * Builds a fixed 450x205 white panel that shows one task row: its actor, the task, and up to three
 * artifacts (input, output and allowed message), each as an icon, a name button and a MIME button.
 * The constructor first reads the document and message type names from the OWL model, then lays
 * every widget on one GridBagLayout, reusing a single GridBagConstraints object. Each edit control
 * writes straight to the Task or its Artifact and then calls tarea.informListeners. Whether an
 * artifact also gets a document-type combo or an encloses button is decided by
 * checkDocTypeArtifact and checkMesTypeArtifact. That decision is made when the panel is built and
 * again whenever the artifact type is changed.
 */
package osclient.query.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.OWLProperty;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;
import edu.stanford.smi.protegex.owl.model.impl.DefaultOWLDataRange;
import edu.stanford.smi.protegex.owl.ui.widget.OWLUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import osclient.launch.ImageLoader;
import osclient.logic.Artifact;
import osclient.logic.Task;

public class EditablePanel extends JPanel {

	private static final long serialVersionUID = -3969238504462301432L;

	/**
	 * Edge lengths in pixels of the square icons that getImageIcon scales to, for actor, task,
	 * arrow and artifact images.
	 */
	final static int TAM_ACTOR = 70;
	final static int TAM_TAREA = 70;
	final static int TAM_FLECHA = 30;
	final static int TAM_ARTEFACTO = 60;

	/**
	 * The row being edited; every control reads its starting value from it and writes changes back
	 * to it.
	 */
	final Task tarea;
	final OWLModel model;

	/**
	 * The actor and artifact icon labels are fields because listeners replace their icons after an
	 * actor or artifact type change.
	 */
	final JLabel labImActor, labImArtIn, labImArtOut;
	final EdCombo comboActor;
	final EdCombo comboInt;
	
	/**
	 * Local names of the domain class of "encloses" and of all its named subclasses; an artifact
	 * whose name is in this list gets an encloses button.
	 */
	Vector<String> mestypes;
	/**
	 * The current encloses buttons of the input and of the output or message artifact, kept so
	 * that a type change can remove them before adding a replacement.
	 */
	EdBot inbotenc;
	EdBot outbotenc;
	
	/**
	 * Local names of the domain class of "typeOfDocument" and of all its named subclasses; an
	 * artifact whose name is in this list gets a document-type combo.
	 */
	Vector<String> doctypes;
	/**
	 * The current document-type combos of the input and of the output or message artifact, kept so
	 * that a type change can remove them.
	 */
	JComponent compVarIn;
	JComponent compVarOut;

	public EditablePanel(Task t, OWLModel m) {
		this.model = m;
		this.tarea = t;
		
		doctypes = new Vector<String>();
		// getDomain(false) is cast-free here but is used as a single class;
		// getNamedSubclasses(true) adds the whole subclass tree, so a class two levels down still
		// counts as a document type.
		RDFProperty tprop = model.getOWLDatatypeProperty("typeOfDocument");
		RDFSClass domclass = tprop.getDomain(false);
		doctypes.add(domclass.getLocalName());
		for (Iterator iterator = domclass.getNamedSubclasses(true).iterator(); iterator.hasNext();) {
			RDFSNamedClass nc = (RDFSNamedClass) iterator.next();
			doctypes.add(nc.getLocalName());
		}

		mestypes = new Vector<String>();
		RDFProperty mprop = model.getOWLDatatypeProperty("encloses");
		RDFSClass mesclass = mprop.getDomain(false);
		mestypes.add(mesclass.getLocalName());
		for (Iterator iterator = mesclass.getNamedSubclasses(true).iterator(); iterator.hasNext();) {
			RDFSNamedClass nc = (RDFSNamedClass) iterator.next();
			mestypes.add(nc.getLocalName());
		}
		
		setBackground(Color.WHITE);
		labImArtIn = new JLabel();
		labImArtOut = new JLabel();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Column widths add up to 110+110+30+75+30+95 = 450, which matches the fixed panel width
		// set at the end. The row heights add up to 215. Zero weights mean spare space is not
		// handed out to any cell.
		gbl.rowWeights = new double[] { 0, 0, 0 };
		gbl.rowHeights = new int[] { 30, 20, 20, 20, 35, 20, 20, 20, 30 };
		gbl.columnWeights = new double[] { 0, 0, 0, 0, 0 };
		gbl.columnWidths = new int[] { 110, 110, 30, 75, 30, 95 };
		setLayout(gbl);

		// comboInt has to exist before initComboActor runs, because the actor combo's listener
		// refills comboInt.
		comboInt = new EdCombo();
		buildConstraints(c, 1, 7, 2, 1, 0, 0);
		gbl.setConstraints(comboInt, c);
		add(comboInt);

		comboActor = new EdCombo();
		buildConstraints(c, 0, 6, 1, 1, 0, 0);
		gbl.setConstraints(comboActor, c);
		add(comboActor);

		// These are global UIManager defaults, so they change the disabled colours of combo boxes
		// across the whole application, not only in this panel.
		UIManager.put("ComboBox.disabledForeground", new ColorUIResource(Color.BLACK));
		UIManager.put("ComboBox.disabledBackground", new ColorUIResource(Color.WHITE));

		JLabel titulo = new JLabel("Selected row in my query");
		titulo.setFont(new Font("Helvetica", Font.BOLD, 16));
		buildConstraints(c, 0, 0, 3, 2, 0, 0);
		gbl.setConstraints(titulo, c);
		add(titulo);

		// getImageIcon returns null when the PNG is missing, and the label then shows no image.
		ImageIcon imagenActor = getImageIcon("Images/Icons/Actors/", tarea.getActor().getName(), TAM_ACTOR);
		labImActor = new JLabel(imagenActor);
		buildConstraints(c, 0, 2, 1, 4, 0, 0);
		gbl.setConstraints(labImActor, c);
		add(labImActor);
		initComboActor();

		String nombreTarea = tarea.getName();
		ImageIcon imagenTarea = getImageIcon("Images/Icons/Tasks/", nombreTarea, TAM_TAREA);
		JLabel labImTarea = new JLabel(imagenTarea);
		buildConstraints(c, 1, 2, 1, 4, 0, 0);
		gbl.setConstraints(labImTarea, c);
		add(labImTarea);

		JLabel labTarea;
		// Si el texto es muy largo, tenemos que quitarle la palabra "Task"

		if (nombreTarea.length() > 20) {
			nombreTarea = nombreTarea.replaceAll("Task", "");
			labTarea = new JLabel(nombreTarea);
			labTarea.setFont(new Font("Helvetica", Font.PLAIN, 9));
			nombreTarea = tarea.getName();
		} else {
			labTarea = new JLabel(nombreTarea);
			labTarea.setFont(new Font("Helvetica", Font.PLAIN, 11));
		}

		buildConstraints(c, 1, 6, 2, 1, 0, 0);
		gbl.setConstraints(labTarea, c);
		add(labTarea);

		initComboInt();

		// Input section: arrow, icon, type button, MIME label and button, plus an optional
		// type-specific editor in column 4. Each part is added only when the task has an input.
		if (tarea.getInput() != null) {
			final Artifact input = tarea.getInput();

			ImageIcon imagenFlechaIn = getImageIcon("Images/Icons/Arrows/", "hasInput", TAM_FLECHA);
			JLabel labImFlechaIn = new JLabel(imagenFlechaIn);
			// buildConstraints resets only position, span and weights, so anchor and fill stay as
			// last set on c and carry into every later component.
			c.anchor = GridBagConstraints.SOUTH;
			buildConstraints(c, 2, 2, 1, 2, 0, 0);
			gbl.setConstraints(labImFlechaIn, c);
			add(labImFlechaIn);

			ImageIcon imagenArtIn = getImageIcon("Images/Icons/Artifacts/", input.getName(), TAM_ARTEFACTO);
			labImArtIn.setIcon(imagenArtIn);
			c.anchor = GridBagConstraints.SOUTH;
			buildConstraints(c, 3, 0, 1, 4, 0, 0);
			gbl.setConstraints(labImArtIn, c);
			add(labImArtIn);

			c.anchor = GridBagConstraints.NORTH;
			final EdBot botArtIn = new EdBot(input.getName());
			botArtIn.setToolTipText("Change artifact");
			botArtIn.setFont(new Font("Helvetica", Font.PLAIN, 11));
			botArtIn.addMouseListener(buttonMouseListener11);

			final OWLNamedClass base = model.getOWLNamedClass(input.getBaseName());
			// When the artifact's base class has no named subclasses there is nothing to pick, so
			// the button is disabled. The HTML font tag keeps the name shown in black instead of
			// the disabled grey.
			if (base.getNamedSubclasses().isEmpty()) {
				botArtIn.setEnabled(false);
				botArtIn.setText("<html><font color=black>" + input.getName() + "</font></html>");
			} else {
				botArtIn.setEnabled(true);
				botArtIn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The picker offers only base and its subclasses; a null result means the
						// dialog was cancelled, and nothing changes.
						OWLNamedClass newType = OWLUI.pickOWLNamedClass(model, Collections.singleton(base), "Select artifact type");
						if (newType != null) {
							ImageIcon imagenArtIn = getImageIcon("Images/Icons/Artifacts/", newType.getLocalName(), TAM_ARTEFACTO);
							labImArtIn.setIcon(imagenArtIn);
							botArtIn.setText(newType.getLocalName());
							input.setName(newType.getLocalName());
							tarea.informListeners();
							// Antes de añadir el nuevo, tengo que borrar el anterior
							if (compVarIn != null) {
								remove(compVarIn);
								updateUI();
							}
							if (inbotenc != null) {
								remove(inbotenc);
								updateUI();
							}
							// The editor is chosen by the new type name: a document type gets the
							// combo at (4,3), and a message type gets the encloses button at (4,3)
							// spanning two rows. Any other type has both its document type and its
							// encloses values cleared, and listeners are told a second time.
							if (checkDocTypeArtifact(newType.getLocalName())) {
								// The listener captures c and gbl and changes them later, after
								// construction, so it sets its own anchor rather than relying on
								// what the constructor left.
								c.anchor = GridBagConstraints.NORTHWEST;
								compVarIn = arrangeComboTipoDoc(input);
								buildConstraints(c, 4, 3, 2, 1, 0, 0);
								gbl.setConstraints(compVarIn, c);
								add(compVarIn);
							} else if (checkMesTypeArtifact(newType.getLocalName())) {
								c.anchor = GridBagConstraints.NORTHWEST;
								inbotenc = arrangeBotEnc(input);
								inbotenc.addMouseListener(buttonMouseListener10);
								buildConstraints(c, 4, 3, 2, 2, 0, 0);
								gbl.setConstraints(inbotenc, c);
								add(inbotenc);
							} else {
								input.setTipoDoc(null);
								input.setEncloses((String)null);
								tarea.informListeners();
							}
						}
					}
				});
			}

			// The name button sits under the arrow and icon, spanning columns 2 to 4 of row 4, and
			// keeps the NORTH anchor set above.
			buildConstraints(c, 2, 4, 3, 1, 0, 0);
			gbl.setConstraints(botArtIn, c);
			add(botArtIn);

			c.anchor = GridBagConstraints.WEST;
			JLabel labMIMEin = new JLabel(" mime:");
			labMIMEin.setFont(new Font("Helvetica", Font.PLAIN, 10));
			buildConstraints(c, 4, 2, 1, 1, 0, 0);
			gbl.setConstraints(labMIMEin, c);
			add(labMIMEin);

			EdBot botMIMEIn;
			if (input.getMime() != null) {
				botMIMEIn = new EdBot(input.getMime());
			} else {
				botMIMEIn = new EdBot("<none>");
			}
			botMIMEIn.setToolTipText("Change MIME type");
			botMIMEIn.setEnabled(true);
			botMIMEIn.addMouseListener(buttonMouseListener10);
			botMIMEIn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OWLNamedClass base = model.getOWLNamedClass("MIMEMediaType");
					// The picker lists resources of MIMEMediaType. A resource whose local name is
					// "none" maps back to a null MIME type, so choosing it clears the value; a
					// cancelled pick changes nothing.
					RDFResource mime = OWLUI.pickRDFResource(Collections.singleton(base));
					if (mime != null) {
						if (mime.getLocalName().compareTo("none") == 0) {
							botMIMEIn.setText("<none>");
							input.setMime(null);
						} else {
							botMIMEIn.setText(mime.getLocalName());
							input.setMime(mime.getLocalName());
						}
						tarea.informListeners();
					}
				}
			});

			buildConstraints(c, 5, 2, 1, 1, 0, 0);
			gbl.setConstraints(botMIMEIn, c);
			add(botMIMEIn);

			// Initial editor for the input. These are two separate checks, so a name present in
			// both type lists would get both editors in the same cell, while the change listener
			// above picks only one.
			if (checkDocTypeArtifact(input.getName())) {
				c.anchor = GridBagConstraints.NORTHWEST;
				compVarIn = arrangeComboTipoDoc(input);
				buildConstraints(c, 4, 3, 2, 1, 0, 0);
				gbl.setConstraints(compVarIn, c);
				add(compVarIn);
			}

			if (checkMesTypeArtifact(input.getName())) {
				c.anchor = GridBagConstraints.NORTHWEST;
				// The NONE fill set here stays on c for every component added after it.
				c.fill = GridBagConstraints.NONE;
				inbotenc = arrangeBotEnc(input);
				inbotenc.addMouseListener(buttonMouseListener10);
				buildConstraints(c, 4, 3, 2, 2, 0, 0);
				gbl.setConstraints(inbotenc, c);
				add(inbotenc);
			}

		}

		// Output section, laid out like the input one but in the lower rows: arrow at (2,5), icon
		// at (3,5), name button at row 8 and editors at (4,7).
		if (tarea.getOutput() != null) {
			final Artifact output = tarea.getOutput();

			ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "hasOutput2", TAM_FLECHA);
			JLabel labImFlechaOut = new JLabel(imagenFlechaOut);
			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 2, 5, 1, 2, 0, 0);
			gbl.setConstraints(labImFlechaOut, c);
			add(labImFlechaOut);

			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", output.getName(), TAM_ARTEFACTO);
			labImArtOut.setIcon(imagenArtOut);
			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 3, 5, 1, 4, 0, 0);
			gbl.setConstraints(labImArtOut, c);
			add(labImArtOut);

			final EdBot botArtOut = new EdBot(output.getName());
			botArtOut.setToolTipText("Change artifact");
			botArtOut.setFont(new Font("Helvetica", Font.PLAIN, 11));
			botArtOut.addMouseListener(buttonMouseListener11);
			final OWLNamedClass base = model.getOWLNamedClass(output.getBaseName());
			if (base.getNamedSubclasses().isEmpty()) {
				botArtOut.setEnabled(false);
				botArtOut.setText("<html><font color=black>" + output.getName() + "</font></html>");
			} else {
				botArtOut.setEnabled(true);
				botArtOut.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						OWLNamedClass newType = OWLUI.pickOWLNamedClass(model, Collections.singleton(base), "Select artifact type");
						if (newType != null) {
							ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", newType.getLocalName(), TAM_ARTEFACTO);
							labImArtOut.setIcon(imagenArtOut);
							botArtOut.setText(newType.getLocalName());
							output.setName(newType.getLocalName());
							
							tarea.informListeners();
							// Antes de añadir el nuevo, tengo que borrar el anterior
							if (compVarOut != null) {
								remove(compVarOut);
								updateUI();
							}
							if (outbotenc != null) {
								remove(outbotenc);
								updateUI();
							}
							if (checkDocTypeArtifact(newType.getLocalName())) {
								// Output document combos anchor SOUTHWEST in row 7, whereas the
								// input combo anchors NORTHWEST in row 3.
								c.anchor = GridBagConstraints.SOUTHWEST;
								compVarOut = arrangeComboTipoDoc(output);
								buildConstraints(c, 4, 7, 2, 1, 0, 0);
								gbl.setConstraints(compVarOut, c);
								add(compVarOut);
							} else if (checkMesTypeArtifact(newType.getLocalName())) {
								c.anchor = GridBagConstraints.NORTHWEST;
								c.fill = GridBagConstraints.NONE;
								outbotenc = arrangeBotEnc(output);
								outbotenc.addMouseListener(buttonMouseListener10);
								buildConstraints(c, 4, 7, 2, 2, 0, 0);
								gbl.setConstraints(outbotenc, c);
								add(outbotenc);
							} else {
								output.setTipoDoc(null);
								output.setEncloses((String)null);
								tarea.informListeners();
							}
						}
					}
				});
			}

			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 2, 8, 3, 1, 0, 0);
			gbl.setConstraints(botArtOut, c);
			add(botArtOut);

			c.anchor = GridBagConstraints.WEST;
			JLabel labMIMEout = new JLabel(" mime:");
			labMIMEout.setFont(new Font("Helvetica", Font.PLAIN, 10));
			buildConstraints(c, 4, 6, 1, 1, 0, 0);
			gbl.setConstraints(labMIMEout, c);
			add(labMIMEout);

			EdBot botMIMEOut;
			if (output.getMime() != null) {
				botMIMEOut = new EdBot(output.getMime());
			} else {
				botMIMEOut = new EdBot("<none>");
			}
			botMIMEOut.setToolTipText("Change MIME type");
			botMIMEOut.setEnabled(true);
			botMIMEOut.addMouseListener(buttonMouseListener10);
			botMIMEOut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OWLNamedClass base = model.getOWLNamedClass("MIMEMediaType");
					RDFResource mime = OWLUI.pickRDFResource(Collections.singleton(base));
					if (mime != null) {
						if (mime.getLocalName().compareTo("none") == 0) {
							botMIMEOut.setText("<none>");
							output.setMime(null);
						} else {
							botMIMEOut.setText(mime.getLocalName());
							output.setMime(mime.getLocalName());
						}
						tarea.informListeners();
					}
				}
			});
			buildConstraints(c, 5, 6, 1, 1, 0, 0);
			gbl.setConstraints(botMIMEOut, c);
			add(botMIMEOut);

			if (checkDocTypeArtifact(output.getName())) {
				c.anchor = GridBagConstraints.SOUTHWEST;
				compVarOut = arrangeComboTipoDoc(output);
				buildConstraints(c, 4, 7, 2, 1, 0, 0);
				gbl.setConstraints(compVarOut, c);
				add(compVarOut);
			}
			
			if (checkMesTypeArtifact(output.getName())) {
				c.anchor = GridBagConstraints.NORTHWEST;
				c.fill = GridBagConstraints.NONE;
				outbotenc = arrangeBotEnc(output);
				outbotenc.addMouseListener(buttonMouseListener10);
				buildConstraints(c, 4, 7, 2, 2, 0, 0);
				gbl.setConstraints(outbotenc, c);
				add(outbotenc);
			}

		}

		// Allowed-message section. It reuses labImArtOut, compVarOut, outbotenc and the same grid
		// cells as the output section, and uses the "allows2" arrow icon.
		if (tarea.getAllowsMessage() != null) {
			final Artifact mes = tarea.getAllowsMessage();

			ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "allows2", TAM_FLECHA);
			JLabel labImFlechaOut = new JLabel(imagenFlechaOut);

			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 2, 5, 1, 2, 0, 0);
			gbl.setConstraints(labImFlechaOut, c);
			add(labImFlechaOut);

			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", mes.getName(), TAM_ARTEFACTO);
			labImArtOut.setIcon(imagenArtOut);
			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 3, 5, 1, 4, 0, 0);
			gbl.setConstraints(labImArtOut, c);
			add(labImArtOut);

			final EdBot botArtOut = new EdBot(mes.getName());
			botArtOut.setToolTipText("Change artifact");
			botArtOut.setFont(new Font("Helvetica", Font.PLAIN, 11));
			botArtOut.addMouseListener(buttonMouseListener11);
			final OWLNamedClass base = model.getOWLNamedClass(mes.getBaseName());
			if (base.getNamedSubclasses().isEmpty()) {
				botArtOut.setEnabled(false);
				botArtOut.setText("<html><font color=black>" + mes.getName() + "</font></html>");
			} else {
				botArtOut.setEnabled(true);
				botArtOut.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						OWLNamedClass newType = OWLUI.pickOWLNamedClass(model, Collections.singleton(base), "Select artifact type");
						if (newType != null) {
							ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", newType.getLocalName(), TAM_ARTEFACTO);
							labImArtOut.setIcon(imagenArtOut);
							botArtOut.setText(newType.getLocalName());
							mes.setName(newType.getLocalName());
							
							tarea.informListeners();
							// Antes de añadir el nuevo, tengo que borrar el anterior
							if (compVarOut != null) {
								remove(compVarOut);
								updateUI();
							}
							if (outbotenc != null) {
								remove(outbotenc);
								updateUI();
							}
							if (checkDocTypeArtifact(newType.getLocalName())) {
								c.anchor = GridBagConstraints.SOUTHWEST;
								compVarOut = arrangeComboTipoDoc(mes);
								buildConstraints(c, 4, 7, 2, 1, 0, 0);
								gbl.setConstraints(compVarOut, c);
								add(compVarOut);
							} else if (checkMesTypeArtifact(newType.getLocalName())) {
								c.anchor = GridBagConstraints.NORTHWEST;
								c.fill = GridBagConstraints.NONE;
								outbotenc = arrangeBotEnc(mes);
								outbotenc.addMouseListener(buttonMouseListener10);
								buildConstraints(c, 4, 7, 2, 2, 0, 0);
								gbl.setConstraints(outbotenc, c);
								add(outbotenc);
							} else {
								mes.setTipoDoc(null);
								mes.setEncloses((String)null);
								tarea.informListeners();
							}
						}
					}
				});
			}

			c.anchor = GridBagConstraints.NORTH;
			buildConstraints(c, 2, 8, 3, 1, 0, 0);
			gbl.setConstraints(botArtOut, c);
			add(botArtOut);

			c.anchor = GridBagConstraints.NORTHWEST;
			JLabel labMIMEout = new JLabel(" mime:");
			labMIMEout.setFont(new Font("Helvetica", Font.PLAIN, 10));
			buildConstraints(c, 4, 6, 1, 1, 0, 0);
			gbl.setConstraints(labMIMEout, c);
			add(labMIMEout);

			EdBot botMIMEOut;
			if (mes.getMime() != null) {
				botMIMEOut = new EdBot(mes.getMime());
			} else {
				botMIMEOut = new EdBot("<none>");
			}
			botMIMEOut.setToolTipText("Change MIME type");
			botMIMEOut.setEnabled(true);
			botMIMEOut.addMouseListener(buttonMouseListener10);
			botMIMEOut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OWLNamedClass base = model.getOWLNamedClass("MIMEMediaType");
					RDFResource mime = OWLUI.pickRDFResource(Collections.singleton(base));
					if (mime != null) {
						if (mime.getLocalName().compareTo("none") == 0) {
							botMIMEOut.setText("<none>");
							mes.setMime(null);
						} else {
							botMIMEOut.setText(mime.getLocalName());
							mes.setMime(mime.getLocalName());
						}
						tarea.informListeners();
					}
				}
			});
			buildConstraints(c, 5, 6, 1, 1, 0, 0);
			gbl.setConstraints(botMIMEOut, c);
			add(botMIMEOut);

			// Only the encloses button is placed at build time here. The change listener above can
			// still add a document-type combo once the message is given a document type.
			if (checkMesTypeArtifact(mes.getName())) {
				c.anchor = GridBagConstraints.NORTHWEST;
				c.fill = GridBagConstraints.NONE;
				outbotenc = arrangeBotEnc(mes);
				outbotenc.addMouseListener(buttonMouseListener10);
				buildConstraints(c, 4, 7, 2, 2, 0, 0);
				gbl.setConstraints(outbotenc, c);
				add(outbotenc);
			}
		}

		// Preferred, minimum and maximum are all set to the same size, so layout managers in the
		// parent container cannot resize this panel.
		setPreferredSize(new Dimension(450, 205));
		setMinimumSize(new Dimension(450, 205));
		setMaximumSize(new Dimension(450, 205));

	}

	/**
	 * Creates the button that shows and edits an artifact's enclosed message types; "<any>" stands
	 * for a null value. One listener serves two sources: a click on the button itself opens a
	 * MessageDialog with all allowed values, and an event whose source is a JButton labelled "OK"
	 * applies the choice.
	 */
	private EdBot arrangeBotEnc(final Artifact art) {
		String enc = art.getFormattedEncloses();
		if (enc == null) enc = "<any>";
		final EdBot botenc = new EdBot(enc);
		// Labels longer than 25 characters get a 100x35 minimum size; shorter labels reset it to
		// the default.
		if (enc.length() > 25) {
			botenc.setMinimumSize(new Dimension(100, 35));
		} else {
			botenc.setMinimumSize(null);
		}
		botenc.setToolTipText("Change message type");
		botenc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == botenc) {
					OWLProperty propenc = model.getOWLProperty("encloses");
					// The range of "encloses" is cast to an enumerated data range; the dialog's
					// choices are its oneOf values, copied into an array.
					DefaultOWLDataRange valenc = (DefaultOWLDataRange) propenc.getRange(false);
					List<String> list = valenc.getOneOfValues();
					String val[] = new String[list.size()];
					int i = 0;
					for (Iterator<String> it = list.iterator(); it.hasNext();) {
						String curval = it.next();
						val[i] = curval;
						i++;
					}
					// The listener itself is passed to the dialog along with the choices and the
					// artifact's current values, which is how the "OK" branch below receives the
					// result.
					MessageDialog md = new MessageDialog(this,val,art.getEncloses());
					md.pack();
					md.setVisible(true);
					
				} else if (((JButton) e.getSource()).getText().compareTo("OK") == 0) {
					// The action command is split on commas and its first element is dropped. For
					// example, "x,A,B" gives [A, B]. An empty command leaves newenc null, which
					// resets the artifact to "<any>".
					String newvals = e.getActionCommand();
					Vector<String> newenc = null;
					if (newvals.compareTo("") != 0) {
						String[] valores = newvals.split(",");
						newenc = new Vector<String>();
						for (int i = 1; i < valores.length; i++) {
							newenc.add(valores[i]);
						}
					}
					art.setEncloses(newenc);
					tarea.informListeners();
					String nom = art.getFormattedEncloses();
					if (nom == null) nom = "<any>";
					botenc.setText(nom);
					if (nom.length() > 25) {
						botenc.setMinimumSize(new Dimension(100, 35));
					} else {
						botenc.setMinimumSize(null);
					}
				}
			}
		});
		return botenc;
	}

	/**
	 * Sets only grid position, span and weights on gbc. Anchor, fill and insets keep whatever the
	 * caller last assigned.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * Loads path + name + ".png" through ImageLoader and scales it to escala by escala pixels. For
	 * example, ("Images/Icons/Actors/", "Tester", 70) loads Images/Icons/Actors/Tester.png at
	 * 70x70. If no image is found, it logs to stderr and returns null.
	 */
	private ImageIcon getImageIcon(String path, String name, int escala) {
		String relpath = path + name + ".png";

		ImageIcon imgBas = ImageLoader.getImageIcon(relpath);
		ImageIcon img = new ImageIcon();
		if (imgBas != null) {
			img = new ImageIcon(imgBas.getImage().getScaledInstance(escala, escala, Image.SCALE_SMOOTH));
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}

		return img;
	}

	/**
	 * Shared, stateless hover effect for 10-point buttons. On entry, an enabled button gets its
	 * border and a bold font. On exit, any button goes back to plain text with no border, so
	 * disabled buttons never change.
	 */
	private static final MouseListener buttonMouseListener10 = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				if (button.isEnabled()) {
					button.setBorderPainted(true);
					button.setFont(new Font("Helvetica", Font.BOLD, 10));
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
				button.setFont(new Font("Helvetica", Font.PLAIN, 10));
			}
		}
	};

	/**
	 * The same hover effect for the 11-point artifact name buttons, so the font size is unchanged
	 * when the mouse leaves.
	 */
	private static final MouseListener buttonMouseListener11 = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				if (button.isEnabled()) {
					button.setBorderPainted(true);
					button.setFont(new Font("Helvetica", Font.BOLD, 11));
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				button.setBorderPainted(false);
				button.setFont(new Font("Helvetica", Font.PLAIN, 11));
			}
		}
	};

	/**
	 * Flat button style used for every editable value: red text on white, with an etched border
	 * hidden until the mouse hovers over it. It is not focusable.
	 */
	public class EdBot extends JButton {

		private static final long serialVersionUID = -203356199830391967L;

		public EdBot(String label) {
			super(label);
			this.setBackground(Color.WHITE);
			this.setForeground(Color.RED);
			this.setBorder(BorderFactory.createEtchedBorder());
			this.setBorderPainted(false);
			this.setFocusable(false);
			this.setFont(new Font("Helvetica", Font.PLAIN, 10));
		}

	}

	/**
	 * Combo style for the actor and interaction-time selectors, with item text centred both ways
	 * by a BasicComboBoxRenderer.
	 */
	public class EdCombo extends JComboBox {

		private static final long serialVersionUID = 8395287612853094796L;

		public EdCombo() {
			super();
			this.setFont(new Font("Helvetica", Font.PLAIN, 10));
			this.setBackground(Color.WHITE);
			this.setFocusable(false);

			// Centro el texto de los elementos
			BasicComboBoxRenderer bcbr = new BasicComboBoxRenderer();
			bcbr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
			bcbr.setVerticalAlignment(DefaultListCellRenderer.CENTER);
			this.setRenderer(bcbr);

		}

	}

	/**
	 * Renderer that removes the cell border; initComboActor installs it only on the disabled
	 * single-actor combo.
	 */
	class MyRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 8720248500133042228L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			lbl.setBorder(BorderFactory.createEmptyBorder());
			return lbl;
		}
	}

	/**
	 * Fills the actor combo with the actor's allowed values. Exactly one value gives a disabled,
	 * borderless combo; any other count, zero included, gives an enabled list with the current
	 * actor selected. Items are added before the listener is attached, so the initial fill does
	 * not call changeActor.
	 */
	private void initComboActor() {

		String[] allactors = tarea.getActor().getAllowedValues();
		if (allactors.length != 1) {
			comboActor.removeAllItems();
			String valor = tarea.getActor().getName();
			for (int i = 0; i < allactors.length; i++) {
				comboActor.addItem(allactors[i]);
			}
			comboActor.setSelectedItem(valor);
			comboActor.setEnabled(true);
		} else {
			comboActor.removeAllItems();
			comboActor.addItem(allactors[0]);
			comboActor.setSelectedItem(tarea.getActor().getName());
			comboActor.setEnabled(false);
			comboActor.setRenderer(new MyRenderer());
		}

		comboActor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new actor can allow different interaction times, so after changeActor the icon
				// and comboInt are rebuilt from the task. The three cases match initComboInt.
				String nombre = (String) ((JComboBox) e.getSource()).getSelectedItem();
				tarea.changeActor(nombre);
				ImageIcon im = getImageIcon("Images/Icons/Actors/", tarea.getActor().getName(), TAM_ACTOR);
				labImActor.setIcon(im);

				// Actualizo los posibles valores de tiempo de interacción
				String[] allint = tarea.getAllowedHasTimeOfInteraction();
				if (allint == null) {
					comboInt.removeAllItems();
					comboInt.setEnabled(false);
				} else if (allint.length != 1) {
					// Read the current value before emptying and refilling. comboInt's listener is
					// already attached, so each removal, add or selection change here is passed to
					// tarea.setHasTimeOfInteraction and can overwrite the task's value.
					String valor = tarea.getHasTimeOfInteraction();
					comboInt.removeAllItems();
					for (int i = 0; i < allint.length; i++) {
						comboInt.addItem(allint[i]);
					}
					comboInt.setSelectedItem(valor);
					comboInt.setEnabled(true);
				} else {
					comboInt.removeAllItems();
					comboInt.addItem(allint[0]);
					comboInt.setSelectedItem(tarea.getHasTimeOfInteraction());
					comboInt.setEnabled(false);
				}

			}
		});

	}

	/**
	 * Fills the interaction-time combo. A null list gives an empty, disabled combo, a single value
	 * gives a disabled combo, and otherwise all values are offered with the task's current value
	 * selected.
	 */
	private void initComboInt() {

		String[] allint = tarea.getAllowedHasTimeOfInteraction();
		if (allint == null) {
			comboInt.removeAllItems();
			comboInt.setEnabled(false);
		} else if (allint.length != 1) {
			comboInt.removeAllItems();
			String valor = tarea.getHasTimeOfInteraction();
			for (int i = 0; i < allint.length; i++) {
				comboInt.addItem(allint[i]);
			}
			comboInt.setSelectedItem(valor);
			comboInt.setEnabled(true);
		} else {
			comboInt.removeAllItems();
			comboInt.addItem(allint[0]);
			comboInt.setSelectedItem("<html><font color=black>" + tarea.getHasTimeOfInteraction() + "</font></html>");
			comboInt.setEnabled(false);
		}

		// Attached after the fill, so building the panel does not write the selection back to the
		// task.
		comboInt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String nombre = (String) ((JComboBox) e.getSource()).getSelectedItem();
				tarea.setHasTimeOfInteraction(nombre);

			}
		});

	}
	
	private JComboBox arrangeComboTipoDoc(final Artifact td) {
		
		OWLProperty propTexto = model.getOWLProperty("typeOfDocument");
		DefaultOWLDataRange valoresTexto = (DefaultOWLDataRange) propTexto.getRange(false);
		Vector<String> val = new Vector<String>();
		val.add("<none>");
		for (Iterator<String> it = valoresTexto.getOneOfValues().iterator(); it.hasNext();) {
			String curval = it.next();
			val.add(curval);
		}
		JComboBox combo = new JComboBox(val);
		combo.setFont(new Font("Helvetica", Font.PLAIN, 9));
		combo.setBackground(Color.WHITE);
		combo.setFocusable(false);
		if (td.getTipoDoc() != null) {
			combo.setSelectedItem(td.getTipoDoc());
		} else {
			combo.setSelectedItem("<none>");
		}
		if (td.getBaseTipoDoc() != null) {
			combo.setEnabled(false);
		} else {
			combo.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String tipo = (String) ((JComboBox) e.getSource()).getSelectedItem();
					if (tipo.compareTo("<none>") == 0) {
						td.setTipoDoc(null);
					} else {
						td.setTipoDoc(tipo);
					}
					tarea.informListeners();
				}
			});
		}
		return combo;
	}
	
	/**
	 * True when art exactly matches, case-sensitively, one of the names collected from the
	 * typeOfDocument domain. The whole list is always scanned.
	 */
	private boolean checkDocTypeArtifact(String art) {
		boolean bool = false;
		for (String s : doctypes) {
			if (s.compareTo(art) == 0) bool = true;
		}
		return bool;
	}
	
	/**
	 * True when art exactly matches one of the names collected from the encloses domain; an empty
	 * list gives false.
	 */
	private boolean checkMesTypeArtifact(String art) {
		boolean bool = false;
		for (String s : mestypes) {
			if (s.compareTo(art) == 0) bool = true;
		}
		return bool;
	}
}
