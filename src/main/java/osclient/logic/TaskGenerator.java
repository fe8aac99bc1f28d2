/*
 * Builds a Task from one named OWL class in a Protégé-OWL model by reading the restrictions
 * declared on that class. The constructor resolves the class and collects the local names of the
 * domain classes of typeOfDocument and encloses, together with their named subclasses. These name
 * lists later decide whether an artifact gets a document type or an enclosed value. generateTask
 * reads the actor from an isPerformedBy someValuesFrom restriction, the interaction from a
 * hasTimeOfInteraction hasValue, and each artifact from a someValuesFrom restriction on hasInput,
 * hasOutput or allowsMessage, then hands everything to the Task constructor.
 */
package osclient.logic;

import edu.stanford.smi.protegex.owl.model.OWLClass;
import edu.stanford.smi.protegex.owl.model.OWLHasValue;
import edu.stanford.smi.protegex.owl.model.OWLIntersectionClass;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import java.util.Iterator;
import java.util.Vector;

public class TaskGenerator {

	OWLModel model;
	OWLNamedClass task;
	String nombre;
	/**
	 * Local names of the typeOfDocument domain and its named subclasses; an artifact whose class
	 * name is listed gets a document type.
	 */
	Vector <String> doctypes;
	/**
	 * Local names of the encloses domain and its named subclasses; an artifact whose class name is
	 * listed gets an enclosed value.
	 */
	Vector <String> mestypes;
	

	public TaskGenerator (OWLModel m, String n) {
		model = m;
		nombre = n;

		task = model.getOWLNamedClass(n);
		
		doctypes = new Vector <String> ();
		RDFProperty tprop = model.getOWLDatatypeProperty("typeOfDocument");
		RDFSClass domclass = tprop.getDomain(false);
		doctypes.add(domclass.getLocalName());
		
		Iterator <?> it = domclass.getNamedSubclasses(true).iterator();
		while (it.hasNext()) {
			RDFSNamedClass nc = (RDFSNamedClass) it.next();
			doctypes.add(nc.getLocalName());
		}

		mestypes = new Vector <String> ();
		RDFProperty mprop = model.getOWLDatatypeProperty("encloses");
		RDFSClass mesclass = mprop.getDomain(false);
		mestypes.add(mesclass.getLocalName());
		
		it = mesclass.getNamedSubclasses(true).iterator();
		while (it.hasNext()) {
			RDFSNamedClass nc = (RDFSNamedClass) it.next();
			mestypes.add(nc.getLocalName());
		}

	}
	
	/**
	 * The initializer calls read only fields set by the constructor, so the order among them does
	 * not matter, but task must have been resolved.
	 */
	public Task generateTask () {
		Actor ac = initializeActor ();
		String inter = initializeInteraction ();
		Artifact input = initializeArtifact ("hasInput");	
		Artifact output = initializeArtifact ("hasOutput");
		Artifact allows = initializeArtifact ("allowsMessage");
		
		

		return new Task (nombre, ac, inter, input, output, allows);
	}


	private String initializeInteraction () {

		RDFProperty intProp = model.getOWLDatatypeProperty("hasTimeOfInteraction");
		// The filler of the hasValue restriction is cast to String, so it must be a string
		// literal.
		String inter = (String) task.getHasValue(intProp);

		return inter;
	}



	/**
	 * Requires an isPerformedBy someValuesFrom restriction whose filler is an OWLClass.
	 */
	private Actor initializeActor () {

		
		RDFProperty performs = model.getOWLObjectProperty("isPerformedBy");
		OWLClass actor = (OWLClass) task.getSomeValuesFrom (performs);
		// The parsable expression keeps unions as text, and the two replacements spell them out:
		// "A | B" becomes "A O B" and then "A OR B".
		String nombreActor = actor.getParsableExpression();
		nombreActor = nombreActor.replace ('|', 'O');
		nombreActor = nombreActor.replace (" O ", " OR ");
		
		return new Actor (nombreActor);

	}


	/**
	 * Returns null when the filler of the restriction on cadprop is neither a named class nor an
	 * intersection.
	 */
	private Artifact initializeArtifact (String cadprop) {

		RDFProperty prop = model.getOWLObjectProperty(cadprop);
		OWLClass art = (OWLClass) task.getSomeValuesFrom (prop);


		if (art instanceof RDFSNamedClass) {
			String nombre = art.getLocalName();
			String mime = null;	
			RDFProperty mimeprop = model.getOWLObjectProperty("hasMIMEMediaType");
			// The MIME type is the local name of the resource given by a hasValue on
			// hasMIMEMediaType, or stays null when there is none.
			RDFResource mimeres = (RDFResource) ((OWLNamedClass) art).getHasValue(mimeprop);
			
			if (mimeres != null) {
				mime = mimeres.getLocalName();
			}

			Artifact artef = new Artifact (nombre, mime);

			// The document-type check comes first, so a name found in both lists gets only a
			// document type.
			if (checkDocTypeArtifact (nombre)) {
				RDFProperty tipotdprop = model.getOWLDatatypeProperty("typeOfDocument");
				String tipod = (String) ((OWLNamedClass) art).getHasValue(tipotdprop);
				artef.setBaseTipoDoc(tipod);
				artef.setTipoDoc(tipod);
			}
			else if (checkMesTypeArtifact (nombre)) {
				RDFProperty enclosesprop = model.getOWLDatatypeProperty("encloses");
				String encloses = (String) ((OWLNamedClass) art).getHasValue(enclosesprop);
				artef.setEncloses(encloses);
			}

			return artef;

		}

		// For an intersection the last named operand gives the name, and each hasValue operand
		// fills its own field, a later one on the same property overriding an earlier one.
		if (art instanceof OWLIntersectionClass) {
			String nombre = null;
			String mime = null;	
			String tipod = null;
			String encloses = null;


			Iterator <?> it = ((OWLIntersectionClass) art).listOperands();
			while (it.hasNext()) {
				OWLClass element = (OWLClass) it.next();
				if (element instanceof RDFSNamedClass) {
					nombre = element.getLocalName();
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("typeOfDocument")) ==0) {
					tipod = (String) ((OWLHasValue) element).getHasValue();
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("encloses")) ==0) {
					encloses = (String) ((OWLHasValue) element).getHasValue();
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("hasMIMEMediaType")) ==0) {
					mime = ((RDFResource) ((OWLHasValue) element).getHasValue()).getLocalName();
				}
			}
			
			Artifact artef = new Artifact(nombre, mime);

			if (checkDocTypeArtifact (nombre)) {
				artef.setBaseTipoDoc(tipod);
				artef.setTipoDoc(tipod);
			}
			else if (checkMesTypeArtifact (nombre)) {
				artef.setEncloses(encloses);
			}

			return artef;
		}

		return null;




	}
	
	
	/**
	 * Exact string comparison against every entry, continuing past the first match.
	 */
	private boolean checkDocTypeArtifact (String art) {
		
		boolean bool = false;
		Iterator <String> it = doctypes.iterator();
		while (it.hasNext()) {
			String s = it.next();
			if (s.compareTo(art) == 0) {
				bool = true;
			}
		}
		
		return bool;		
	}
	
	private boolean checkMesTypeArtifact (String art) {
		
		boolean bool = false;		
		Iterator <String> it = mestypes.iterator();
		while (it.hasNext()) {
			String s = it.next();
			if (s.compareTo(art) == 0) {
				bool = true;
			}
		}
		
		return bool;		
	}


}
