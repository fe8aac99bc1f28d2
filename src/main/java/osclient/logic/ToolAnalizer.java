/*
 * Lists the tasks a named tool class supports, building one Task per someValuesFrom restriction on
 * supportsTask. A named filler is handed to TaskGenerator as is. An intersection filler starts
 * from the TaskGenerator result for its first named operand; generateTask and updateArtifact then
 * adjust it using the intersection's other restrictions. The constructor builds the same
 * document-type and message-type name lists as TaskGenerator, which decide which artifact fields
 * apply.
 */
package osclient.logic;

import edu.stanford.smi.protegex.owl.model.OWLClass;
import edu.stanford.smi.protegex.owl.model.OWLHasValue;
import edu.stanford.smi.protegex.owl.model.OWLIntersectionClass;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.OWLRestriction;
import edu.stanford.smi.protegex.owl.model.OWLSomeValuesFrom;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ToolAnalizer {

	OWLModel model;
	OWLNamedClass tool;
	String nombre;
	Vector <String> doctypes;
	Vector <String> mestypes;


	public ToolAnalizer (OWLModel m, String n) {
		model = m;
		nombre = n;
		tool = model.getOWLNamedClass(n);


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
	 * Two passes: the first counts the someValuesFrom restrictions to size the array, and the
	 * second fills it in iteration order; other kinds of restriction are skipped and leave no
	 * slot.
	 */
	public Task [] getSupportedTasks () {

		// Get OWL:restrictions of the tool

		RDFProperty supportsTask = model.getOWLObjectProperty("supportsTask");
		Collection <?> col = tool.getRestrictions(supportsTask, false);

		// Filter the OWL:restrictions to get only OWL:someValuesFrom
		Vector<OWLSomeValuesFrom> vtasks = new Vector<OWLSomeValuesFrom>();
		int num = 0;
		Iterator <?> it = col.iterator();
		while (it.hasNext()) {
			OWLRestriction rest = (OWLRestriction) it.next();
			if (rest instanceof OWLSomeValuesFrom) {
				vtasks.add ((OWLSomeValuesFrom) rest);
				num++;
			}
		}

		// Generate results

		Task [] res = new Task [num];
		int ind = 0;

		Iterator <OWLSomeValuesFrom> it1 = vtasks.iterator();
		while (it1.hasNext()) {
			OWLClass curtask = (OWLClass) it1.next().getSomeValuesFrom();
			
			// Case named
			if (curtask instanceof RDFSNamedClass) {
				TaskGenerator tg = new TaskGenerator (model, curtask.getLocalName());
				res[ind] = tg.generateTask();
			}
			// Case anonymous
			else {
				res [ind] = generateTask ((OWLIntersectionClass) curtask);
			}
					
			ind++;
		}


		return res;

	}

	/**
	 * Starts from the task of the first named operand, then overrides it with the intersection's
	 * other operands, in operand order. changeActor resets hasTimeOfInteraction, so a value given
	 * by a hasTimeOfInteraction operand is set again after an isPerformedBy operand.
	 */
	public Task generateTask (OWLIntersectionClass curtask) {


		// Get the name of the first operand, hopefully an RDFNamedClass
		RDFSNamedClass owltask = (RDFSNamedClass) curtask.getNamedOperands().iterator().next();
		TaskGenerator tg = new TaskGenerator (model, owltask.getLocalName());
		Task t = tg.generateTask();

		// Check the rest of the operands and change the values of the task

		String inter = null;
		// The named operand that seeded the task matches none of the branches and is skipped.
		Iterator <?> it = curtask.listOperands();
		while (it.hasNext()) {
			RDFSClass element = (RDFSClass) it.next();
			if ((element instanceof OWLHasValue) && 
					(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("hasTimeOfInteraction")) ==0) {
				inter = (String) ((OWLHasValue) element).getHasValue();
				t.setHasTimeOfInteraction(inter);
			}
			else if ((element instanceof OWLSomeValuesFrom) && 
					(((OWLSomeValuesFrom) element).getOnProperty().getLocalName().compareTo("isPerformedBy")) ==0) {
				RDFSClass actor = (RDFSClass) ((OWLSomeValuesFrom) element).getSomeValuesFrom();
				// An anonymous actor class leaves the actor from the seed task unchanged.
				if (actor instanceof RDFSNamedClass) {
					t.changeActor(actor.getLocalName());
					if (inter != null) {
						t.setHasTimeOfInteraction(inter);
					}
				}
			}
			else if ((element instanceof OWLSomeValuesFrom) && 
					(((OWLSomeValuesFrom) element).getOnProperty().getLocalName().compareTo("hasInput")) ==0) {
				RDFSClass input = (RDFSClass) ((OWLSomeValuesFrom) element).getSomeValuesFrom();
				// Artifact fields are assigned directly, so unlike setHasTimeOfInteraction and
				// changeActor these changes do not notify listeners.
				t.hasInput = updateArtifact (input, t.hasInput);
			}
			else if ((element instanceof OWLSomeValuesFrom) && 
					(((OWLSomeValuesFrom) element).getOnProperty().getLocalName().compareTo("hasOutput")) ==0) {
				RDFSClass output = (RDFSClass) ((OWLSomeValuesFrom) element).getSomeValuesFrom();
				t.hasOutput = updateArtifact (output, t.hasOutput);
			}
			else if ((element instanceof OWLSomeValuesFrom) && 
					(((OWLSomeValuesFrom) element).getOnProperty().getLocalName().compareTo("allowsMessage")) ==0) {
				RDFSClass mes = (RDFSClass)((OWLSomeValuesFrom) element).getSomeValuesFrom();
				t.allowsMessage = updateArtifact (mes, t.allowsMessage);
			}

		}

		return t;

	}


	/**
	 * Reads name, MIME type, document type and enclosed values from a named class or an
	 * intersection, then either builds a new artifact or overwrites oldart with them.
	 */
	private Artifact updateArtifact (RDFSClass owlart, Artifact oldart) {
		String nombre = null;
		String mime = null;	
		String tipod = null;
		// Stays null unless an encloses value is found; an intersection adds one entry per
		// non-null encloses hasValue, in operand order.
		Vector <String> encloses = null;
		
		if (owlart instanceof RDFSNamedClass) {
			nombre = owlart.getLocalName();

			RDFProperty mimeprop = model.getOWLObjectProperty("hasMIMEMediaType");
			RDFResource mimeres = (RDFResource) ((OWLNamedClass) owlart).getHasValue(mimeprop);
			if (mimeres != null) {
				mime = mimeres.getLocalName();
			}
			
			if (checkDocTypeArtifact (nombre)) {
				RDFProperty tipotdprop = model.getOWLDatatypeProperty("typeOfDocument");
				tipod = (String) ((OWLNamedClass) owlart).getHasValue(tipotdprop);
			}
			else if (checkMesTypeArtifact (nombre)) {
				RDFProperty enclosesprop = model.getOWLDatatypeProperty("encloses");
				String enc = (String) ((OWLNamedClass) owlart).getHasValue(enclosesprop);
				if (enc != null) {
					if (encloses == null) {
						encloses = new Vector <String> ();
					}
					encloses.add(enc);
				}
			}
		
		}
		else if (owlart instanceof OWLIntersectionClass) {
			Iterator <?> it = ((OWLIntersectionClass) owlart).listOperands();
			while (it.hasNext()) {
				RDFSClass element = (RDFSClass) it.next();
				if (element instanceof RDFSNamedClass) {
					nombre = element.getLocalName();
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("typeOfDocument")) ==0) {
					tipod = (String) ((OWLHasValue) element).getHasValue();
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("encloses")) ==0) {
					String enc = (String) ((OWLHasValue) element).getHasValue();
					if (enc != null) {
						if (encloses == null) {
							encloses = new Vector <String> ();
						}
						encloses.add(enc);
					}
				}
				else if ((element instanceof OWLHasValue) && 
						(((OWLHasValue) element).getOnProperty().getLocalName().compareTo("hasMIMEMediaType")) ==0) {
					mime = ((RDFResource) ((OWLHasValue) element).getHasValue()).getLocalName();
				}
			}
		}
			
		// If old artifact is null (it doesn't exist)
		if (oldart == null) {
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

		// If old artifact exists
		if (nombre != null) {
			oldart.setName(nombre);
		}		
		oldart.setMime(mime);		
		oldart.setTipoDoc(tipod);
		oldart.setEncloses(encloses);
				
		return oldart;
	}


	/**
	 * Same exact match over every entry as in TaskGenerator.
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
