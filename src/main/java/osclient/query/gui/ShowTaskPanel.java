/*
 * Builds a fixed-size white Swing panel that shows one ontology task: its title, actor and task
 * icons, an optional input artifact above, an optional output or allowed-message artifact below,
 * and an "Add to my query" button. The constructor first reads from the OWL model the local names
 * of the domain classes of the typeOfDocument and encloses properties and their named subclasses,
 * then has TaskGenerator build the Task, and only then calls getTaskPanel. That order matters
 * because getTaskPanel relies on those name lists, through checkDocTypeArtifact and
 * checkMesTypeArtifact, to decide whether type and encloses labels appear. Pressing the button
 * forwards a new ActionEvent, whose source is the Task, to the listener passed in at construction.
 */
package osclient.query.gui;

import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import osclient.launch.ImageLoader;
import osclient.logic.Artifact;
import osclient.logic.Task;
import osclient.logic.TaskGenerator;

public class ShowTaskPanel extends JPanel{
	private static final long serialVersionUID = -6430649444024178640L;
	/**
	 * Square edge lengths in pixels to which getImageIcon scales the actor, task, arrow and
	 * artifact icons.
	 */
	static final int TAM_ACTOR = 70;
	static final int TAM_TAREA = 70;
	static final int TAM_FLECHA = 30;
	static final int TAM_ARTEFACTO = 65;
	/**
	 * Caller's listener, which receives the "add" event built by the Add button's own listener.
	 */
	final ActionListener lAddTask;
	/**
	 * Built once in the constructor and used both to fill the panel and as the source of the Add
	 * event.
	 */
	final Task tarea ;	
	/**
	 * Filled in the constructor with the domain class name of typeOfDocument followed by its named
	 * subclasses; an artifact whose name matches one of these may show a "type:" label.
	 */
	Vector<String> doctypes = new Vector<String>();
	/**
	 * Same idea for the encloses property; an input or output artifact whose name matches may show
	 * an "encloses:" label.
	 */
	Vector<String> mestypes;
	
	public ShowTaskPanel(OWLModel model, String nombreTarea, final ActionListener addTaskListener){
		/**
		 * Tipos predefinidos de documentos
		 */
		RDFProperty tprop = model.getOWLDatatypeProperty("typeOfDocument");
		// The domain class's own name is added first, and then the names from
		// getNamedSubclasses(true), so the class itself also counts as a match.
		RDFSClass domclass = tprop.getDomain(false);
		doctypes.add(domclass.getLocalName());
		for (RDFSNamedClass nc : domclass.getNamedSubclasses(true)){
			doctypes.add(nc.getLocalName());
		}
		/**
		 * Tipos predefinidos de mensajes de una tarea
		 */
		mestypes = new Vector<String>();
		RDFProperty mprop = model.getOWLDatatypeProperty("encloses");
		RDFSClass mesclass = mprop.getDomain(false);
		mestypes.add(mesclass.getLocalName());
		for (RDFSNamedClass nc : mesclass.getNamedSubclasses(true)){
			mestypes.add(nc.getLocalName());
		}
		
		// The task must exist before getTaskPanel runs, because every label there is read from it.
		TaskGenerator tg = new TaskGenerator(model, nombreTarea);
		tarea = tg.generateTask();	
		lAddTask = addTaskListener;
		
		setBackground(Color.WHITE);
		
		// Outer grid of one 240-wide column, a 60-high title row and a 320-high task row, which
		// together match the 240x380 size fixed below.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		gbl.rowWeights= new double[] {0,0,0};
		gbl.rowHeights = new int[]{60, 320};
		gbl.columnWeights = new double[] {0,0,0,0,0};
		gbl.columnWidths = new int[]{240};
		setLayout(gbl);
		
		JLabel titulo = new JLabel(tarea.getName());
		titulo.setFont(new Font("Helvetica", Font.BOLD, 16));
		buildConstraints(c,0,0,1,1,0,0); 
		gbl.setConstraints(titulo, c);
		add(titulo);
		
		JPanel pantar = getTaskPanel(tarea);
		buildConstraints(c,0,1,1,1,0,0); 
		gbl.setConstraints(pantar, c);
		add(pantar);
		
		// Preferred, minimum and maximum sizes are identical so that a parent layout cannot
		// stretch or shrink the card.
		setPreferredSize(new Dimension(240, 380));
		setMinimumSize(new Dimension(240, 380));
		setMaximumSize(new Dimension(240, 380));
	}
	
	/**
	 * Overwrites only grid position, span and weights on the shared constraints object; the anchor
	 * keeps its last value, which is why callers set it back to CENTER after using another one.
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
	 * Loads path + name + ".png" through ImageLoader and scales it to escala x escala with smooth
	 * scaling; for example ("Images/Icons/Tasks/", "X", 70) gives a 70x70 icon from
	 * "Images/Icons/Tasks/X.png". When no image is found, the folder path is printed to stderr and
	 * null is returned.
	 */
	private ImageIcon getImageIcon(String path, String name, int escala) {
		String relpath = path + name + ".png";
		ImageIcon imgBas = ImageLoader.getImageIcon(relpath);
		ImageIcon img=new ImageIcon();
		if (imgBas != null) {
			img = new ImageIcon(imgBas.getImage().getScaledInstance(escala,escala,Image.SCALE_SMOOTH));
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
		return img;
	}
	
	/**
	 * Lays the task out on a grid of columns 110, 70 and 40 wide, using inp and outp as row
	 * offsets of 0 or 3. The input block takes rows 0-2, the task takes rows inp to inp+2, the
	 * output block starts at inp+outp, and the button goes at inp+outp+3.
	 */
	private JPanel getTaskPanel(Task tarea){
		JLabel labImActor = null;
		JLabel labActor = null;
		JLabel labImTarea = null;
		JLabel labTarea = null;
		JLabel labSynch = null;

		JLabel labImFlechaIn = null;
		JLabel labImArtIn = null;
		JLabel labArtIn = null;
		JLabel labTipoIn = null;

		JLabel labImFlechaOut = null;
		JLabel labImArtOut = null;
		JLabel labArtOut = null;
		JLabel labTipoOut = null;

		JPanel pantar = new JPanel();
		pantar.setBackground(Color.WHITE);
		
		int inp = 0;
		int outp = 0;
		// An input moves the task down three rows; an output or an allowed message reserves three
		// rows below it.
		if (tarea.getInput() != null)
			inp = 3;
		if (tarea.getOutput() != null || tarea.getAllowsMessage() != null)
			outp = 3;
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		gbl.rowWeights= new double[] {0,0,0};
		// Each branch gives one height per used row. For example, with both input and output
		// present, the rows are input 0-2, actor icon 3 (100 high), actor name 4, time 5, output
		// 6-8, and the button at 9 (50 high), which is ten rows; with neither present, only rows
		// 0-3 are used.
		if (inp != 0 && outp != 0)
			gbl.rowHeights = new int[]{20, 20, 30, 100, 20, 20, 20, 20, 20, 50};
		else if (inp != 0 && outp == 0)
			gbl.rowHeights = new int[]{20, 20, 30, 100, 20, 20, 50};
		else if (inp == 0 && outp != 0)
			gbl.rowHeights = new int[]{100, 20, 20, 20, 20, 20, 50};
		else if (inp == 0 && outp == 0)
			gbl.rowHeights = new int[]{100, 20, 20, 50};
		gbl.columnWeights = new double[] {0,0,0,0,0};
		gbl.columnWidths = new int[]{110, 70, 40};
		pantar.setLayout(gbl);

		// The actor icon sits in column 0 at the first task row, with its name one row below.
		ImageIcon imagenActor = getImageIcon("Images/Icons/Actors/", tarea.getActor().getName(), TAM_ACTOR);
		labImActor = new JLabel(imagenActor);
		labImActor.setToolTipText("Actor: " + tarea.getActor().getName());
		buildConstraints(c,0,inp,1,1,0,0); 
		gbl.setConstraints(labImActor, c);
		pantar.add(labImActor);

		labActor = new JLabel(tarea.getActor().getName());
		labActor.setFont(new Font("Helvetica", Font.PLAIN, 11));
		buildConstraints(c,0,inp+1,1,1,0,0); 
		gbl.setConstraints(labActor, c);
		pantar.add(labActor);
		
		String nombreTarea = tarea.getName();
		ImageIcon imagenTarea = getImageIcon("Images/Icons/Tasks/", nombreTarea, TAM_TAREA);
		labImTarea = new JLabel(imagenTarea);
		labImTarea.setToolTipText("Task: " + nombreTarea);
		// The task icon and its name span columns 1 and 2, next to the actor.
		buildConstraints(c,1,inp,2,1,0,0);
		gbl.setConstraints(labImTarea, c);
		pantar.add(labImTarea);

		// Names longer than 20 characters lose every "Task" substring and use a 9pt font; for
		// example, a 22-character "ProvideInformationTask" is shown as "ProvideInformation".
		// nombreTarea is then restored to the full name.
		if (nombreTarea.length()>20){
			nombreTarea = nombreTarea.replaceAll("Task","");
			labTarea = new JLabel(nombreTarea);
			labTarea.setFont(new Font("Helvetica", Font.PLAIN, 9));
			nombreTarea = tarea.getName();
		}
		else{
			labTarea = new JLabel(nombreTarea);
			labTarea.setFont(new Font("Helvetica", Font.PLAIN, 11));
		}
		buildConstraints(c,1,inp+1,2,1,0,0); 
		gbl.setConstraints(labTarea,c);
		pantar.add(labTarea);
		
		// The time-of-interaction text goes under the task name, anchored to the top of its cell,
		// and the anchor is reset afterward because c is reused.
		if (tarea.getHasTimeOfInteraction() != null){
			labSynch =  new JLabel(tarea.getHasTimeOfInteraction());
			labSynch.setFont(new Font("Helvetica", Font.PLAIN, 9));
			buildConstraints(c,1,inp+2,2,1,0,0); 
			c.anchor = GridBagConstraints.NORTH;
			gbl.setConstraints(labSynch, c);
			pantar.add(labSynch);
			c.anchor = GridBagConstraints.CENTER;
		}
	
		// The input block always uses rows 0-2: an arrow in column 2, row 2; the artifact icon in
		// column 1 spanning rows 0-2; and the name, mime and type or encloses labels stacked in
		// column 0, right-aligned toward the icon.
		if (tarea.getInput() != null){
			Artifact input = tarea.getInput();
			ImageIcon imagenFlechaIn = getImageIcon("Images/Icons/Arrows/", "arrow2", TAM_FLECHA);
			labImFlechaIn = new JLabel(imagenFlechaIn);
			labImFlechaIn.setToolTipText("has input");
			buildConstraints(c,2,2,1,1,0,0); 
			gbl.setConstraints(labImFlechaIn, c);
			pantar.add(labImFlechaIn);
			
			ImageIcon imagenArtIn = getImageIcon("Images/Icons/Artifacts/", input.getName(), TAM_ARTEFACTO);
			labImArtIn = new JLabel(imagenArtIn);
			labImArtIn.setToolTipText("Input: " + input.getName());
			buildConstraints(c,1,0,1,3,0,0); 
			gbl.setConstraints(labImArtIn, c);
			pantar.add(labImArtIn);
		
			c.anchor = GridBagConstraints.EAST;
			labArtIn = new JLabel(input.getName());
			labArtIn.setFont(new Font("Helvetica", Font.PLAIN, 11));
			buildConstraints(c,0,1,1,1,0,0); 
			gbl.setConstraints(labArtIn, c);
			pantar.add(labArtIn);

			if (input.getMime() != null){	
				c.anchor = GridBagConstraints.SOUTHEAST;
				JLabel labMIMEIn = new JLabel("mime: "+input.getMime());
				labMIMEIn.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,0,1,1,0,0); 
				gbl.setConstraints(labMIMEIn, c);
				pantar.add(labMIMEIn);
			}
			
			// A "type:" label appears only when the artifact's name is one of the typeOfDocument
			// class names and it has a document type.
			if (checkDocTypeArtifact(input.getName()) && input.getTipoDoc() != null){
				c.anchor = GridBagConstraints.NORTHEAST;
				labTipoIn = new JLabel("type: "+input.getTipoDoc());
				labTipoIn.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,2,1,1,0,0); 
				gbl.setConstraints(labTipoIn, c);
				pantar.add(labTipoIn);
			}
			
			if (checkMesTypeArtifact(input.getName()) && input.getEncloses() != null){
				c.anchor = GridBagConstraints.NORTHEAST;
				// Joins the enclosed names with ", "; for example, ["A", "B"] becomes "encloses:
				// A, B".
				Iterator<String> it = input.getEncloses().iterator();
				String encloses = "encloses: "+it.next();
				while (it.hasNext()){
					encloses = encloses+", "+it.next();
				}
				JLabel labMensIn = new JLabel(encloses);
				labMensIn.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,2,1,1,0,0); 
				gbl.setConstraints(labMensIn, c);
				pantar.add(labMensIn);
			}
			
			c.anchor = GridBagConstraints.CENTER;
		}
		
		// Mirrors the input block, offset to start at row inp+outp (3 or 6), using the rightward
		// "arrow" image instead of "arrow2".
		if (tarea.getOutput() != null){
			Artifact output = tarea.getOutput();
			ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "arrow", TAM_FLECHA);
			labImFlechaOut = new JLabel(imagenFlechaOut);
			labImFlechaOut.setToolTipText("has output");
			buildConstraints(c,2,inp+outp,1,1,0,0); 
			gbl.setConstraints(labImFlechaOut, c);
			pantar.add(labImFlechaOut);
			
			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", output.getName(), TAM_ARTEFACTO);
			labImArtOut = new JLabel(imagenArtOut);
			labImArtOut.setToolTipText("Output: " + output.getName());
			buildConstraints(c,1,inp+outp,1,3,0,0); 
			gbl.setConstraints(labImArtOut, c);
			pantar.add(labImArtOut);

			c.anchor = GridBagConstraints.EAST;
			labArtOut = new JLabel(output.getName());
			labArtOut.setFont(new Font("Helvetica", Font.PLAIN, 11));
			buildConstraints(c,0,inp+outp+1,1,1,0,0); 
			gbl.setConstraints(labArtOut, c);
			pantar.add(labArtOut);
			
			if (output.getMime() != null){	
				c.anchor = GridBagConstraints.SOUTHEAST;
				JLabel labMIMEOut = new JLabel("mime: "+output.getMime());
				labMIMEOut.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,inp+outp,1,1,0,0); 
				gbl.setConstraints(labMIMEOut, c);
				pantar.add(labMIMEOut);
			}
			
			if (checkDocTypeArtifact(output.getName()) && output.getTipoDoc() != null){
				c.anchor = GridBagConstraints.NORTHEAST;
				labTipoOut = new JLabel("type: "+output.getTipoDoc());
				labTipoOut.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,inp+outp+2,1,1,0,0); 
				gbl.setConstraints(labTipoOut, c);
				pantar.add(labTipoOut);
			}
			
			if (checkMesTypeArtifact(output.getName()) && output.getEncloses() != null){
				c.anchor = GridBagConstraints.NORTHEAST;
				Iterator<String> it = output.getEncloses().iterator();
				String encloses = "encloses: "+it.next();
				while (it.hasNext()){
					encloses = encloses+", "+it.next();
				}
				JLabel labMensOut = new JLabel(encloses);
				labMensOut.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,inp+outp+2,1,1,0,0); 
				gbl.setConstraints(labMensOut, c);
				pantar.add(labMensOut);
			}
			
			c.anchor = GridBagConstraints.CENTER;
		}
		
		// An allowed message is placed in the same cells, and with the same label roles, as an
		// output, but with "allows" tooltips.
		if (tarea.getAllowsMessage() != null){
			Artifact mes = tarea.getAllowsMessage();
			ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "arrow", TAM_FLECHA);
			labImFlechaOut = new JLabel(imagenFlechaOut);
			labImFlechaOut.setToolTipText("allows");
			buildConstraints(c,2,inp+outp,1,1,0,0); 
			gbl.setConstraints(labImFlechaOut, c);
			pantar.add(labImFlechaOut);
			
			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", mes.getName(), TAM_ARTEFACTO);
			labImArtOut = new JLabel(imagenArtOut);
			labImArtOut.setToolTipText("Allows: " + mes.getName());
			buildConstraints(c,1,inp+outp,1,3,0,0); 
			gbl.setConstraints(labImArtOut, c);
			pantar.add(labImArtOut);

			c.anchor = GridBagConstraints.EAST;
			labArtOut = new JLabel(mes.getName());
			labArtOut.setFont(new Font("Helvetica", Font.PLAIN, 11));
			buildConstraints(c,0,inp+outp+1,1,1,0,0); 
			gbl.setConstraints(labArtOut, c);
			pantar.add(labArtOut);
			
			if (mes.getMime() != null){	
				c.anchor = GridBagConstraints.SOUTHEAST;
				JLabel labMIMEOut = new JLabel("mime: "+mes.getMime());
				labMIMEOut.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,inp+outp,1,1,0,0); 
				gbl.setConstraints(labMIMEOut, c);
				pantar.add(labMIMEOut);
			}

			// Unlike the input and output blocks, the encloses list here is shown without checking
			// the artifact's name against mestypes.
			if (mes.getEncloses() != null){
				c.anchor = GridBagConstraints.NORTHEAST;
				Iterator<String> it = mes.getEncloses().iterator();
				String encloses = "encloses: "+it.next();
				while (it.hasNext()){
					encloses = encloses+", "+it.next();
				}
				JLabel labMensOut = new JLabel(encloses);
				labMensOut.setFont(new Font("Helvetica", Font.PLAIN, 9));
				buildConstraints(c,0,inp+outp+2,1,1,0,0); 
				gbl.setConstraints(labMensOut, c);
				pantar.add(labMensOut);
			}
			
			c.anchor = GridBagConstraints.CENTER;
		}
		c.anchor = GridBagConstraints.CENTER;
		/**
		 * Boton Add
		 */
		final JButton botAdd = new JButton("Add to my query");
		botAdd.setFont(new Font("Helvetica", Font.PLAIN, 16));
		botAdd.setBackground(Color.WHITE);
		botAdd.setForeground(Color.RED);
		botAdd.setFocusable(false);
		botAdd.setBorder(BorderFactory.createEtchedBorder());
		// The border stays hidden until the pointer enters; buttonMouseListener then shows it and
		// switches to bold.
		botAdd.setBorderPainted(false);
		botAdd.setToolTipText("Add this task to my query");
		botAdd.addMouseListener(buttonMouseListener);
		buildConstraints(c,0,inp+outp+3,3,1,0,0); 
		gbl.setConstraints(botAdd, c);
		pantar.add(botAdd);
		/** Event listeners */
		 botAdd.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			lAddTask.actionPerformed(new ActionEvent(tarea,2000,"add") );
    		}
    	});
		return pantar;
	}
	
	/**
	 * A single static listener shared by every instance; it reacts to any AbstractButton it is
	 * attached to, and on each enter or exit it toggles the border and swaps between bold and
	 * plain 16pt Helvetica.
	 */
	private static final MouseListener buttonMouseListener = new MouseAdapter(){
        public void mouseEntered(MouseEvent e){
            Component component = e.getComponent();
            if (component instanceof AbstractButton){
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(true);
                button.setFont(new Font("Helvetica", Font.BOLD, 16));
            }
        }
        public void mouseExited(MouseEvent e){
            Component component = e.getComponent();
            if (component instanceof AbstractButton){
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
                button.setFont(new Font("Helvetica", Font.PLAIN, 16));
            }
        }
    };
	
	/**
	 * True when art exactly matches, case-sensitively, one of the collected typeOfDocument class
	 * names; compareTo == 0 acts as equals, and the loop checks every entry instead of stopping at
	 * the first match.
	 */
	private boolean checkDocTypeArtifact(String art){
		boolean bool = false;
		for (String s : doctypes)
			if (s.compareTo(art)==0)
				bool = true;
		return bool;
	}
	
	/**
	 * Same exact-name test, against the encloses class names.
	 */
	private boolean checkMesTypeArtifact(String art){
		boolean bool = false;
		for (String s : mestypes)
			if (s.compareTo(art)==0)
				bool = true;
		return bool;
	}

}
