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
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import osclient.launch.ImageLoader;
import osclient.logic.Artifact;
import osclient.logic.Task;
import osclient.logic.ToolAnalizer;

/*
 ShowToolPanel es el panel que muestra la información de una herramienta (la
 tarea que soporta, el actor que la utiliza y los artefactos que genera si los hay...)
 El panel hereda de JPanel.
 
 Se define como un vector de paneles, uno por cada tarea que soporta la herramienta.
 Para cada tarea se muestra el actor que la realiza, y se muestran los artefactos
 entrada y salida de la tarea si los hubiera.
 También se muestra, en caso de que lo tenga, el tipo de documento (atributo typeOfDocument
 del artefacto) y el tipo de mensaje (enclosing).
 
 La información se recoge por medio de la clase ToolAnalizer.
 */

public class ShowToolPanel extends JPanel{

	private static final long serialVersionUID = 2880209260925680400L;
	/*anchura y altura para la imagen de actor, artefacto y flechas*/
	final static int TAM_ACTOR= 70;
	final static int TAM_TAREA= 70;
	final static int TAM_FLECHA = 30;
	final static int TAM_ARTEFACTO = 65;
	
	final Task[] tareas;
	final ActionListener lAddTask;
	Vector<String> doctypes = new Vector<String>();
	Vector<String> mestypes;

	/*CONSTRUCTOR
	 *Se introduce el modelo de la ontología, el nombre de la herramienta y el 
	 *actionListener (para poder añadir la tarea a la consulta)
	 */
	public ShowToolPanel (OWLModel model, String nombreHerr, ActionListener l) {
		/*saco los tipos de documentos de la ontologia*/
		RDFProperty tprop = model.getOWLDatatypeProperty("typeOfDocument");
		// Both properties must exist in the ontology with a domain, or this constructor fails. The
		// domain class goes first, then all its named subclasses at any depth, so the list holds
		// only local names.
		RDFSClass domclass = tprop.getDomain(false);
		doctypes.add(domclass.getLocalName()); //this is document
		for (RDFSNamedClass nc : domclass.getNamedSubclasses(true)) {
			doctypes.add(nc.getLocalName());
		}
			
		/*saco los tipos de mensaje*/
		mestypes = new Vector<String>();
		// Same rule as for typeOfDocument: the domain of encloses and every named subclass under
		// it are the message types.
		RDFProperty mprop = model.getOWLDatatypeProperty("encloses");
		RDFSClass mesclass = mprop.getDomain(false);
		mestypes.add(mesclass.getLocalName()); //this is message
		for (RDFSNamedClass nc : mesclass.getNamedSubclasses(true)) {
			mestypes.add(nc.getLocalName());
			}
		
		/*instancio un objeto ToolAnalizer a partir del nombre de la herramenta*/
		ToolAnalizer ta =new ToolAnalizer(model, nombreHerr);  
		/*devuelve un array de objeto Task de las tareas que realiza la herramienta*/
		tareas = ta.getSupportedTasks(); 
		lAddTask = l;

		
		/************* COMIENZO A CREAR EL PANEL **************/
		this.setBackground(Color.WHITE);

        //Creacion del grid bag layout. 
        GridBagLayout gbl = new GridBagLayout();
      //constraints para los componentes
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        
        /***Creación del layout***/
        //Defino por defecto el peso de las filas y las columnas
		gbl.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		// 60 for the title row and 320 for the scroll pane, which together give the fixed 380
		// height set at the end.
		gbl.rowHeights = new int[] { 60, 320 };
		gbl.columnWeights = new double []{0.0, 0.0, 0.0, 0.0, 0.0};
        gbl.columnWidths = new int [] {240};
        
		this.setLayout(gbl);     
		
		//Titulo: nombre de la herramienta
		String tit =  	"<html><center>"+nombreHerr +"<br>supports</center></html>"; //uso html para controlar saltos de línea del label
		JLabel titulo = new JLabel(tit); 
		//ajustar el tamaño de fuente según el tamaño del título (para que no se salga del label)
		if (nombreHerr.length() > 28) titulo.setFont (new Font("Helvetica", Font.BOLD, 13));
		else titulo.setFont (new Font("Helvetica", Font.BOLD, 15));
		
        //Titulo
        buildConstraints(c, 0,0,1,1,0,0);				
        gbl.setConstraints(titulo, c);
		this.add(titulo);
				
		// box es un mini-panel donde situar los paneles de cada tarea para poder hacer scrolling
		Box box = Box.createVerticalBox();
		
		//Añado un panel por cada tarea soportada por la herramienta
		JPanel [] pantar = new JPanel[tareas.length];
		// With no supported tasks the box stays empty and no separator is added.
		for (int i=0; i<tareas.length; i++) {
			pantar[i] = getTaskPanel(tareas[i]);
			box.add(pantar[i]);
			// For n tasks this adds n-1 separators.
			if (i<tareas.length-1) { //no se pone un separador después del último panel
				//Separador entre las tareas
				ImageIcon imsep = ImageLoader.getImageIcon("Images/Fondos/separacion.png");
				JLabel limsep = new JLabel(imsep);
				JPanel ssp = new JPanel(); //panel de tamaño fijo que contiene la imagen del separador
				ssp.add(limsep);
				ssp.setBackground(Color.WHITE);
				// Minimum, maximum and preferred sizes are all set so the vertical box cannot
				// stretch the separator.
				ssp.setMaximumSize(new Dimension(220,30));
				ssp.setMinimumSize(new Dimension(220,30));
				ssp.setPreferredSize(new Dimension(220,30));
				box.add(ssp);
			}
		} 
		
		//scroll-pane para presentar los paneles de las tareas
		JScrollPane sp = new JScrollPane(box);
		sp.getViewport().setBackground(new Color(220,220,255));
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setPreferredSize(new Dimension(240, 320));
		
        buildConstraints(c, 0,1,1,1,0,0);				
        gbl.setConstraints(sp, c);
		this.add(sp);
		 
		// Fixed at 240x380 so the surrounding layout cannot resize the panel.
		this.setPreferredSize(new Dimension(240,380));
		this.setMinimumSize(new Dimension(240,380));
		this.setMaximumSize(new Dimension(240,380));
	} 
 
	//Fija la posición, el tamaño y el peso en las constraints dadas
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
	    gbc.gridx = gx;  //posicion en la fila
	    gbc.gridy = gy;  //posicion en la columna
	    gbc.gridwidth = gw;
	    gbc.gridheight = gh;  
	    gbc.weightx = wx;
	    gbc.weighty = wy;
    }
             
	//Método para generar imágenes a partir del path
	private ImageIcon getImageIcon(String path, String name, int escala) {
		// The path is the folder plus the name plus ".png", so icon files must be named exactly
		// like the actor, task or artifact.
		String relpath = path+name+".png";
		ImageIcon imgBas = ImageLoader.getImageIcon(relpath);
		ImageIcon img = new ImageIcon();
		if (imgBas != null) {
		    // Scaled to a square of escala by escala, which does not keep the original aspect
		    // ratio.
		    img = new ImageIcon(imgBas.getImage().getScaledInstance(escala, escala, Image.SCALE_SMOOTH));
		    return img;
		}
		else {
			System.err.println("Couldn't find file: " + path);
			// Callers pass the null straight to a JLabel, which then shows no icon.
			return null;
		}
	}
	
	//Método para crear los paneles para cada tarea
	private JPanel getTaskPanel(final Task tarea) {
		JPanel pantar = new JPanel(); 
		pantar.setBackground(Color.WHITE);
		//indices para ordenar en el layout. Son 0/3 según si hay input o output.
		int inp = 0;
		int outp = 0;
		
		if (tarea.getInput() != null) inp = 3;
		// An allows-message artifact also reserves the output rows; it is placed at the same rows
		// and cells as an output artifact.
		if (tarea.getOutput() != null || tarea.getAllowsMessage() != null) outp = 3;
		
		 //Creacion del grid bag layout. 
        GridBagLayout gbl = new GridBagLayout();
      //constraints para los componentes
        GridBagConstraints c = new GridBagConstraints();
        // This one constraints object is reused for every component, and buildConstraints never
        // touches anchor, so any change to anchor must be set back to CENTER before the next
        // component that expects it.
        c.anchor = GridBagConstraints.CENTER;
        
        /***Creación del layout***/
        //Defino por defecto el peso de las filas y las columnas
		gbl.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		// One height per row the button can reach. With both blocks the button is at row 9 and
		// there are 10 heights; with input only or output only it is at row 6 and there are 7;
		// with neither it is at row 3 and there are 4.
		if (inp != 0 && outp != 0) gbl.rowHeights = new int[] { 20,20,30,100,20,20,20,20,20,50 };
		else if (inp != 0 && outp == 0) gbl.rowHeights = new int[] { 20,20,30,100,20,20,50 };
		else if (inp == 0 && outp != 0) gbl.rowHeights = new int[] { 100,20,20,20,20,20,50 };
		else if (inp == 0 && outp==0) gbl.rowHeights = new int[] { 100,20,20,50 };
        gbl.columnWeights = new double []{0.0, 0.0, 0.0, 0.0, 0.0};
        // Column 0 holds actor and artifact names, column 1 the images, column 2 the arrows; the
        // task image spans columns 1 and 2.
        gbl.columnWidths = new int [] {110,70,40};
        
		pantar.setLayout(gbl);     
		
		// *** Actor
		// Imagen del actor
		ImageIcon imagenActor = getImageIcon("Images/Icons/Actors/", tarea.getActor().getName(),ShowToolPanel.TAM_ACTOR);
		JLabel labImActor = new JLabel(imagenActor);
		labImActor.setToolTipText("Actor: "+tarea.getActor().getName());
		
		// ***Añadir la imagen
		buildConstraints(c, 0,inp,1,1,0,0);				
        gbl.setConstraints(labImActor, c);
        pantar.add(labImActor);
		
		// **Nombre del actor
		JLabel labActor = new JLabel(tarea.getActor().getName()); 
		labActor.setFont (new Font("Helvetica", Font.PLAIN, 11));
		
		// ***Añadir el label
		buildConstraints(c, 0,inp+1,1,1,0,0);				
        gbl.setConstraints(labActor, c);
        pantar.add(labActor);


		//*** Tarea
        
		//**Imagen de la tarea
		String nombreTarea = tarea.getName();
		ImageIcon imagenTarea = getImageIcon("Images/Icons/Tasks/", nombreTarea, ShowToolPanel.TAM_TAREA);
		JLabel labImTarea = new JLabel(imagenTarea);
		labImTarea.setToolTipText("Task: "+nombreTarea);
		
		// ***Añadir la imagen
		buildConstraints(c, 1,inp,2,1,0,0);				
        gbl.setConstraints(labImTarea, c);
        pantar.add(labImTarea);
        
        // **Nombre de la tarea
        JLabel labTarea;
        // Names longer than 20 characters lose every "Task" substring and get a 9pt font, but only
        // in the label; the tooltip above already holds the full name.
        if (nombreTarea.length()>20){
        	nombreTarea = nombreTarea.replaceAll("Task", ""); //quito Task
        	labTarea = new JLabel(nombreTarea); 
        	labTarea.setFont(new Font("Helvetica", Font.PLAIN, 9));
			// Puts the full name back after shortening the label text.
			nombreTarea = tarea.getName();
        }else{
			labTarea = new JLabel(nombreTarea); 
			labTarea.setFont(new Font("Helvetica", Font.PLAIN, 11));
        }
        
		// ***Añadir el label
		buildConstraints(c, 1,inp+1,2,1,0,0);				
        gbl.setConstraints(labTarea, c);
        pantar.add(labTarea);
        
        
        //añado el tipo de sincronización debajo de la tarea si la herramienta lo tiene definido
        if (tarea.getHasTimeOfInteraction()!= null){
        	JLabel labSynch = new JLabel (tarea.getHasTimeOfInteraction());
        	labSynch.setFont(new Font("Helvetica", Font.PLAIN, 9));
         
        	// Goes in the row under the task name; anchored NORTH and then reset, so only this
        	// label is top-aligned.
        	buildConstraints(c, 1,inp+2,2,1,0,0);
        	c.anchor =  GridBagConstraints.NORTH;
        	gbl.setConstraints(labSynch, c);
        	pantar.add(labSynch);
        	c.anchor = GridBagConstraints.CENTER;
        }
        
        
		//*** Añado el artefacto de entrada y la flecha correspondiente si lo hay
        if (tarea.getInput()!= null) {
        	final Artifact input = tarea.getInput();
        	//Imagen de la flecha
        	ImageIcon imagenFlechaIn = getImageIcon("Images/Icons/Arrows/", "arrow2",ShowToolPanel.TAM_FLECHA);
        	JLabel labImFlechaIn = new JLabel(imagenFlechaIn);
        	labImFlechaIn.setToolTipText("has input");
			// The input arrow is always at row 2, column 2, since the input block always fills
			// rows 0-2.
			buildConstraints(c, 2,2,1,1,0,0);	
        	buildConstraints(c, 2, 2, 1,1 ,0,0);
        	gbl.setConstraints(labImFlechaIn, c);
	        pantar.add(labImFlechaIn);
	        
		    //***Imagen artefacto
	        //**añado la imagen del artefacto 
			ImageIcon imagenArtIn = getImageIcon("Images/Icons/Artifacts/", input.getName(), TAM_ARTEFACTO);
			JLabel labImArtIn = new JLabel(imagenArtIn);
			labImArtIn.setToolTipText("Input: "+input.getName());
			
			//***Añadir la imagen
			buildConstraints(c, 1,0,1,3,0,0);							  
	        gbl.setConstraints(labImArtIn, c);
	        pantar.add(labImArtIn);
	        
	        //**y su nombre a la izquierda de la imagen
	        c.anchor = GridBagConstraints.EAST; //a la derecha de su celda
	    	JLabel labArtIn = new JLabel(input.getName());
			labArtIn.setFont (new Font("Helvetica", Font.PLAIN, 11));
			
			//***Añadir el nombre
			buildConstraints(c, 0,1,1,1,0,0);											
	        gbl.setConstraints(labArtIn, c);
	        pantar.add(labArtIn);
	        
	        //Esto es opcional y sólo se pone si el mime está definido en la ontología
	        if (input.getMime() != null){
	        	//**También puedo añadir un label con el mime
	        	c.anchor = GridBagConstraints.SOUTHEAST; //abajo a la derecha de su celda
	        	JLabel labMIMEIn = new JLabel("mime: "+input.getMime());
	        	labMIMEIn.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,0,1,1,0,0);	
	        	gbl.setConstraints(labMIMEIn, c);
	        	pantar.add(labMIMEIn);
	        }
	        
	        //Esto es opcional y sólo se pone si el tipo de documento está definido en la ontología
	        if (checkDocTypeArtifact(input.getName()) && input.getTipoDoc() != null){
	        	c.anchor = GridBagConstraints.NORTHEAST; //arriba a la derecha de su celda
	        	JLabel labTipoIn = new JLabel("type: "+input.getTipoDoc());
	        	labTipoIn.setFont (new Font("Helvetica", Font.PLAIN, 9));
	        	if (input.getTipoDoc().length()>20) labTipoIn.setFont(new Font("Helvetica", Font.PLAIN, 8));
			
	        	// The type label and the encloses label use the same cell (row 2, column 0); they
	        	// are told apart only by what each artifact has.
	        	buildConstraints(c, 0,2,1,1,0,0);	
	        	gbl.setConstraints(labTipoIn, c);
	        	pantar.add(labTipoIn);
	        }
	        
	        if (checkMesTypeArtifact(input.getName()) && input.getEncloses() != null){
	        	c.anchor = GridBagConstraints.NORTHEAST; //arriba a la derecha de su celda
	        	// When encloses is not null it must hold at least one element, because the first
	        	// next() has no hasNext() check and fails on an empty collection.
	        	Iterator<String> it = input.getEncloses().iterator();
	        	String encloses = "encloses: "+it.next();
	        	while (it.hasNext()){
	        		encloses+=", "+it.next();
	        	}
	        	JLabel labMensIn = new JLabel(encloses);
	        	labMensIn.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,2,1,1,0,0);	
	        	gbl.setConstraints(labMensIn, c);
	        	pantar.add(labMensIn);
	        }
	        
	        c.anchor = GridBagConstraints.CENTER;  //vuelvo a poner el layout por defecto
        }
        
		//Añado el artefacto de salida y la flecha correspondiente
        if (tarea.getOutput()!= null) {
        	final Artifact output = tarea.getOutput();
        	//Imagen de la flecha
        	ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "arrow",TAM_FLECHA);
        	JLabel labImFlechaOut = new JLabel(imagenFlechaOut);
        	labImFlechaOut.setToolTipText("has output");
        	

        	buildConstraints(c, 2,inp+outp,1,1,0,0);	        	
    		gbl.setConstraints(labImFlechaOut, c);
    		pantar.add(labImFlechaOut);
    		
    		//***Imagen artefacto
	        //**añado la imagen del artefacto 
			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", output.getName(), TAM_ARTEFACTO);
			JLabel labImArtOut = new JLabel(imagenArtOut);
			labImArtOut.setToolTipText("Output: "+output.getName());
			//***Añadir la imagen
			buildConstraints(c, 1,inp+outp,1,3,0,0);
	        gbl.setConstraints(labImArtOut, c);
	        pantar.add(labImArtOut);
	        
	        //**y su nombre a la izquierda de la imagen
	        c.anchor = GridBagConstraints.EAST; //a la derecha de su celda
	    	JLabel labArtOut = new JLabel(output.getName());
			labArtOut.setFont (new Font("Helvetica", Font.PLAIN, 11));
			
			//***Añadir el nombre
			buildConstraints(c, 0,inp+outp+1,1,1,0,0);											
	        gbl.setConstraints(labArtOut, c);
	        pantar.add(labArtOut);
			
            //Esto es opcional y sólo se pone si el mime está definido en la ontología
	        if (output.getMime() != null){
	        	c.anchor = GridBagConstraints.SOUTHEAST;  
	        	JLabel labMIMEOut = new JLabel("mime: "+output.getMime());
	        	labMIMEOut.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,inp+outp,1,1,0,0);
	        	gbl.setConstraints(labMIMEOut, c);
	        	pantar.add(labMIMEOut);
	        }
	          	
	        //Esto es opcional y sólo se pone si el tipo de documento está definido en la ontología
	        if (checkDocTypeArtifact(output.getName()) && output.getTipoDoc() != null){
	        	c.anchor = GridBagConstraints.NORTHEAST; 
	        	JLabel labTipoOut = new JLabel("type: "+output.getTipoDoc());
	        	labTipoOut.setFont (new Font("Helvetica", Font.PLAIN, 9));
	        	if (output.getTipoDoc().length()>20) labTipoOut.setFont(new Font("Helvetica", Font.PLAIN, 8));
			
	        	buildConstraints(c, 0,inp+outp+2,1,1,0,0);	
	        	gbl.setConstraints(labTipoOut, c);
	        	pantar.add(labTipoOut);
	        }
	        
	        if (checkMesTypeArtifact(output.getName()) && output.getEncloses() != null){
	        	c.anchor = GridBagConstraints.NORTHEAST; 
	        	Iterator<String> it = output.getEncloses().iterator();
	        	String encloses = "encloses: "+it.next();
	        	while (it.hasNext()){
	        		encloses+=", "+it.next();
	        	}
	        	JLabel labMensOut = new JLabel(encloses);
	        	labMensOut.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,inp+outp+2,1,1,0,0);	
	        	gbl.setConstraints(labMensOut, c);
	        	pantar.add(labMensOut);
	        }
	        
	        c.anchor = GridBagConstraints.CENTER;  //vuelvo a poner el layout por defecto
        }
        
        if (tarea.getAllowsMessage()!= null) {
        	final Artifact mes = tarea.getAllowsMessage();
        	//Imagen de la flecha
        	ImageIcon imagenFlechaOut = getImageIcon("Images/Icons/Arrows/", "arrow",TAM_FLECHA);
        	JLabel labImFlechaOut = new JLabel(imagenFlechaOut);
        	labImFlechaOut.setToolTipText("allows");

        	buildConstraints(c, 2,inp+outp,1,1,0,0);	        	
    		gbl.setConstraints(labImFlechaOut, c);
    		pantar.add(labImFlechaOut);
    		
    		//***Imagen artefacto
	        //**añado la imagen del artefacto 
			ImageIcon imagenArtOut = getImageIcon("Images/Icons/Artifacts/", mes.getName(), TAM_ARTEFACTO);
			JLabel labImArtOut = new JLabel(imagenArtOut);
			labImArtOut.setToolTipText("Allows: "+mes.getName());
			//***Añadir la imagen
			buildConstraints(c, 1,inp+outp,1,3,0,0);
	        gbl.setConstraints(labImArtOut, c);
	        pantar.add(labImArtOut);
	        
	        //**y su nombre a la izquierda de la imagen
	        c.anchor = GridBagConstraints.EAST; //a la derecha de su celda
	    	JLabel labArtOut = new JLabel(mes.getName());
			labArtOut.setFont (new Font("Helvetica", Font.PLAIN, 11));
			
			//***Añadir el nombre
			buildConstraints(c, 0,inp+outp+1,1,1,0,0);											
	        gbl.setConstraints(labArtOut, c);
	        pantar.add(labArtOut);
			
            //Esto es opcional y sólo se pone si el mime está definido en la ontología
	        if (mes.getMime() != null){
	        	c.anchor = GridBagConstraints.SOUTHEAST;  
	        	JLabel labMIMEOut = new JLabel("mime: "+mes.getMime());
	        	labMIMEOut.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,inp+outp,1,1,0,0);
	        	gbl.setConstraints(labMIMEOut, c);
	        	pantar.add(labMIMEOut);
	        }
	          	

	        if (mes.getEncloses() != null){
	        	c.anchor = GridBagConstraints.NORTHEAST; 
	        	Iterator<String> it = mes.getEncloses().iterator();
	        	String encloses = "encloses: "+it.next();
	        	while (it.hasNext()){
	        		encloses+=", "+it.next();
	        	}
	        	JLabel labMensOut = new JLabel(encloses);
	        	labMensOut.setFont (new Font("Helvetica", Font.PLAIN, 9));
			
	        	buildConstraints(c, 0,inp+outp+2,1,1,0,0);	
	        	gbl.setConstraints(labMensOut, c);
	        	pantar.add(labMensOut);
	        }
	        
	        c.anchor = GridBagConstraints.CENTER;  //vuelvo a poner el layout por defecto
        }
        
        c.anchor = GridBagConstraints.CENTER;  //vuelvo a poner el layout por defecto
        //BUTTON AÑADIR
		JButton botAdd = new JButton("Add to my query");
		botAdd.setFont (new Font("Helvetica", Font.PLAIN, 16));
		botAdd.setBackground(Color.WHITE);
		botAdd.setForeground(Color.RED);
		// Not focusable, so no focus outline is drawn around the button.
		botAdd.setFocusable(false);  //Para que no tenga contorno
		botAdd.setBorder(BorderFactory.createEtchedBorder());
		botAdd.setBorderPainted(false);  //para que no tenga borde al no estar encima
		botAdd.setToolTipText("Add this task to my query");
		botAdd.addMouseListener(buttonMouseListener); 

		// Spans all three columns so the button is centred under the whole task.
		buildConstraints(c, 0,inp+outp+3,3,1,0,0);										
        gbl.setConstraints(botAdd, c);
		pantar.add(botAdd);
		
		//Añado el action listener: envía la tarea como origen del evento
		botAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener receives the Task itself as the event source, with id 2000 and
				// command "add", so it can cast getSource() back to Task.
				lAddTask.actionPerformed(new ActionEvent(tarea, 2000, "add"));
			}
		});
        
		return pantar;
	}

	//MouseListener para los botones
	private static final MouseListener buttonMouseListener = new MouseAdapter() {

        @Override
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(true);
                button.setFont (new Font("Helvetica", Font.BOLD, 16));
                
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
                // Puts back the plain font and hidden border set when the button was created.
                button.setFont (new Font("Helvetica", Font.PLAIN, 16));
            }
        }
	};
	
	//checks if the artifact is one of the document types in the ontology
	private boolean checkDocTypeArtifact(String art){
		// Exact, case-sensitive match on the local name; the loop checks every entry, and the
		// result is true if any one matches.
		boolean bool = false;
		for (String s : doctypes) {
			if (s.compareTo(art)==0) bool = true;
		}
		return bool;
	}

	//checks if the artifact is one of the message types in the ontology
	private boolean checkMesTypeArtifact(String art){
		boolean bool = false;
		for (String s : mestypes) {
			if (s.compareTo(art)==0) bool = true;
		}
		return bool;
	}

}
