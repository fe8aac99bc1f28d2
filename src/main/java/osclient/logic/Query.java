package osclient.logic;

import edu.stanford.smi.protege.exception.OntologyLoadException;
import edu.stanford.smi.protegex.owl.ProtegeOWL;
import edu.stanford.smi.protegex.owl.jena.JenaOWLModel;
import edu.stanford.smi.protegex.owl.model.OWLClass;
import edu.stanford.smi.protegex.owl.model.OWLHasValue;
import edu.stanford.smi.protegex.owl.model.OWLIntersectionClass;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.OWLObjectProperty;
import edu.stanford.smi.protegex.owl.model.OWLSomeValuesFrom;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * It represents the query, based on tasks needed.
 *
 */
public class Query {


	/**
	 * Tasks are kept newest first, because addTaskToQuery inserts at index 0.
	 */
	Vector<Task> listaTareas;


	/**
	 * Constructor.
	 * Create an empty query without any task related to it.
	 */
	public Query(){
		listaTareas=new Vector<Task>();
	}

	/**
	 * Constructor.
	 * The query is obtained from a string with the OWL (in xml) content.
	 * @param sq new query.
	 * @param mod the ontology.
	 * @throws Exception if the query cannot be loaded or analysed.
	 */
	public Query(String sq, OWLModel mod) throws Exception            
	{
		this();
		// Input with no literal '<' is taken as HTML-escaped XML and unescaped before parsing.
		if (!sq.contains("<")){
			sq=sq.replaceAll("&lt;", "<");
			sq=sq.replaceAll("&gt;", ">");
			sq=sq.replaceAll("&quot;", "\"");
			sq=sq.replaceAll("&amp;", "&");
		}
		StringReader sreader=new StringReader(sq);
		OWLModel qmod=ProtegeOWL.createJenaOWLModelFromReader(sreader);

		OWLNamedClass qcls=null;
		// If several classes are named Query, the last one wins. If there is none, the query stays
		// empty.
		for (OWLNamedClass cls : qmod.getUserDefinedOWLNamedClasses()) {
			if (cls.getLocalName().compareTo("Query")==0){
				qcls=cls;
			}
		}
		if (qcls!=null){            

			OWLClass def = (OWLClass) qcls.getDefinition();
			// Only an intersection definition is analysed; any other definition leaves the query
			// empty.
			if (def instanceof OWLIntersectionClass)
			{
				OWLIntersectionClass toolsDef = (OWLIntersectionClass) def;
				for (RDFSClass cls : toolsDef.getOperands())
				{
					if (cls instanceof RDFSNamedClass)
					{
						// The Tool operand is the common superclass. Any other named operand is
						// taken as a tool, and all of its supported tasks are added.
						if (cls.getLocalName().compareTo("Tool")!=0){
							ToolAnalizer ta=new ToolAnalizer(mod,cls.getLocalName());
							for (Task t:ta.getSupportedTasks()){
								this.addTaskToQuery(t);
							}						
						}
					}
					else if ((cls instanceof OWLSomeValuesFrom) && (((OWLSomeValuesFrom) cls).getOnProperty().getLocalName().compareTo("supportsTask")==0))
					{
						OWLSomeValuesFrom someValues = (OWLSomeValuesFrom) cls;
						OWLClass curtask = (OWLClass) someValues.getSomeValuesFrom();
						// A named filler is a task class. Otherwise the filler is cast to an
						// intersection, and a different kind of filler throws ClassCastException.
						if (curtask instanceof RDFSNamedClass)
						{
							TaskGenerator tg=new TaskGenerator(mod,curtask.getLocalName());
							this.addTaskToQuery(tg.generateTask());
						}
						else{
							ToolAnalizer ta=new ToolAnalizer(mod,"Tool");
							this.addTaskToQuery(ta.generateTask((OWLIntersectionClass)curtask));
						}
					}

				}
			}
		}
		// Each task went in at the front; turned back, they keep the order of the text, newest first.
		Collections.reverse(listaTareas);

	}


	/**
	 * Deep copy of the query.
	 * @return The new cloned query.
	 */
	public Query cloneQuery(){
		Query q=new Query();
		for (Task t:this.listaTareas){
			q.listaTareas.add(t.cloneTask());
		}
		return q;
	}


	/**
	 * This method adds a new task to the query.
	 * @param addedTask new task to be added.
	 */
	public void addTaskToQuery(Task addedTask){
		// Inserting at the front reverses the order of addition, and getBriefquery and
		// getOntoQuery list tasks in this order.
		listaTareas.add(0,addedTask);
	}



	/**
	 * This method removes the task in the indicated position.
	 * @param index the position of the task to be removed.
	 */
	public void removeTask(int index){
		// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
		listaTareas.removeElementAt(index);
	}

	/**
	 * This method gets the task in the indicated position.
	 * @param index the position of the task to be obtained.
	 * @return the task.
	 */
	public Task getTask(int index){
		return listaTareas.get(index);
	}

	/**
	 * This method gets all the tasks included in the query.
	 * @return a vector with the tasks.
	 */
	public Vector<Task> getAllTasks(){
		// This returns the live vector, so changes made through it alter this query.
		return listaTareas;
	}

	/**
	 * Get the query expressed as text.
	 * @return A string with the text.
	 */
	public String getBriefquery(){
		String briefq;
		Iterator<Task> it=getAllTasks().iterator();
		// For example, tasks Sending then Publishing give "Any tool that supports: Sending,
		// Publishing"; with no tasks the result is "Any tool".
		if (it.hasNext()){
			Task t=it.next();
			briefq="Any tool that supports: "+t.getName();
			while (it.hasNext()){
				Task tar=it.next();
				briefq=briefq+", "+tar.getName();
			}
		}
		else briefq="Any tool";
		return briefq;
	}

	/**
	 * Get the query expressed in OWL (as OWL DL). 
	 * @param getMod The current ontology.
	 * @return The query in OWL DL (in OutputStream).
	 */
	public OutputStream getOntoQuery(OWLModel getMod)
	{
		JenaOWLModel creMod = null;
		try
		{
			creMod = ProtegeOWL.createJenaOWLModel();
		}
		catch ( OntologyLoadException e )
		{
			e.printStackTrace();
		}

		// Query is defined in a fresh model as Tool intersected with one supportsTask restriction
		// per task.
		OWLIntersectionClass intOC = creMod.createOWLIntersectionClass();
		OWLNamedClass query = creMod.createOWLNamedClass("Query");
		query.setDefinition(intOC);

		// Classes and properties are looked up in getMod, while the new restrictions are created
		// in creMod and refer to them.
		intOC.addOperand(getMod.getOWLNamedClass("Tool"));

		OWLObjectProperty propsuptask = getMod.getOWLObjectProperty("supportsTask");
		for (Task curt:listaTareas){			
			OWLSomeValuesFrom suptask=creMod.createOWLSomeValuesFrom(propsuptask,getOWLTask(curt, getMod, creMod));
			intOC.addOperand(suptask);
			// For Publishing and Sending the input artifact is also required as a providesStorage
			// restriction, so these tasks need a non-null input.
			if ((curt.getName().compareTo("Publishing")==0) || (curt.getName().compareTo("Sending")==0) ){				
				OWLObjectProperty propstorage=getMod.getOWLObjectProperty("providesStorage");
				OWLNamedClass art=getMod.getOWLNamedClass(curt.getInput().getName());
				OWLSomeValuesFrom storage=creMod.createOWLSomeValuesFrom(propstorage, art);
				intOC.addOperand(storage);
			}

		}

		OutputStream bos = new ByteArrayOutputStream();
		creMod.save(bos, "RDF/XML", new ArrayList());
		return bos;
	}

	/**
	 * Get the OWL content of a solution task (based on a modified version of the original).
	 * @param t The current task.
	 * @param getMod The current ontology.
	 * @param creMod The model in which the OWL content is created.
	 * @return the OWL content of the task (in OWLIntersectionClass).
	 */
	private OWLIntersectionClass getOWLTask(Task t, OWLModel getMod, OWLModel creMod){
		OWLIntersectionClass owlt = creMod.createOWLIntersectionClass();
		owlt.addOperand(getMod.getOWLNamedClass(t.getName()));
		// "synch/asynch" places no constraint, so no hasValue is added for it.
		if ((t.getHasTimeOfInteraction()!=null) && (t.getHasTimeOfInteraction().compareTo("synch/asynch")!=0)){
			RDFProperty intProp = getMod.getOWLDatatypeProperty("hasTimeOfInteraction");

			OWLHasValue valint = creMod.createOWLHasValue(intProp, t.getHasTimeOfInteraction());
			owlt.addOperand(valint);			
		}

		// An actor restriction is added only when the actor was narrowed from its base name.
		if (t.getActor().getName().compareTo(t.getActor().getBaseName())!=0){
			OWLObjectProperty propactor = getMod.getOWLObjectProperty("isPerformedBy");
			OWLSomeValuesFrom perfac=creMod.createOWLSomeValuesFrom(propactor,  getMod.getOWLNamedClass(t.getActor().getName()));
			owlt.addOperand(perfac);
		}

		if (t.getInput()!=null){
			OWLIntersectionClass owla = getOWLArtifact(t.getInput(), getMod, creMod);
			OWLObjectProperty propin = getMod.getOWLObjectProperty("hasInput");
			OWLSomeValuesFrom hasinput=creMod.createOWLSomeValuesFrom(propin, owla);
			owlt.addOperand(hasinput);
		}

		if (t.getOutput()!=null){
			OWLIntersectionClass owla = getOWLArtifact(t.getOutput(), getMod, creMod);
			OWLObjectProperty propout = getMod.getOWLObjectProperty("hasOutput");
			OWLSomeValuesFrom hasoutput=creMod.createOWLSomeValuesFrom(propout, owla);
			owlt.addOperand(hasoutput);
		}
		if (t.getAllowsMessage()!=null){
			OWLIntersectionClass owla = getOWLArtifact(t.getAllowsMessage(), getMod, creMod);
			OWLObjectProperty propmes = getMod.getOWLObjectProperty("allowsMessage");
			OWLSomeValuesFrom allows=creMod.createOWLSomeValuesFrom(propmes, owla);
			owlt.addOperand(allows);
		}

		return owlt;
	}

	/**
	 * Get the OWL content of an artifact.
	 * @param art The current artifact.
	 * @param getMod The current ontology.
	 * @param creMod The model in which the OWL content is created.
	 * @return the OWL content of the artifact (in OWLIntersectionClass).
	 */
	private OWLIntersectionClass getOWLArtifact(Artifact art, OWLModel getMod, OWLModel creMod){
		OWLIntersectionClass owla = creMod.createOWLIntersectionClass();		
		// The artifact name must name a class in getMod.
		owla.addOperand(getMod.getOWLNamedClass(art.getName()));
		if (art.getMime()!=null){
			RDFProperty mimeprop = getMod.getOWLObjectProperty("hasMIMEMediaType");

			// The media type is resolved as an RDF resource by name, while the document type and
			// enclosed types below are given as literal values.
			OWLHasValue valmime = creMod.createOWLHasValue(mimeprop, getMod.getRDFResource(art.getMime()));
			owla.addOperand(valmime);
		}
		if (art.getTipoDoc() != null){
			RDFProperty tipodocprop = getMod.getOWLDatatypeProperty("typeOfDocument");

			OWLHasValue valtipodoc = creMod.createOWLHasValue(tipodocprop, art.getTipoDoc());
			owla.addOperand(valtipodoc);
		}

		if (art.getEncloses() != null){
			RDFProperty enclosesprop = getMod.getOWLDatatypeProperty("encloses");
			Iterator<String> it=art.getEncloses().iterator();
			while(it.hasNext()){
				// Each enclosed type adds its own hasValue operand.
				OWLHasValue valenc = creMod.createOWLHasValue(enclosesprop, it.next());
				owla.addOperand(valenc);
			}
		}

		return owla;
	}

}
