/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.Collection;

/**
 * A named OWL class and the restrictions it is a subclass of.
 */
public interface OWLNamedClass extends RDFSNamedClass, OWLClass {

	/**
	 * @return the filler of the class's own someValuesFrom restriction on the property, else that
	 * of the nearest named superclass, else null
	 */
	RDFResource getSomeValuesFrom(RDFProperty property);

	/**
	 * @return the value of the class's own hasValue restriction on the property, else that of the
	 * nearest named superclass, else null: a String for a literal, else an RDFResource
	 */
	Object getHasValue(RDFProperty property);

	/**
	 * @param inherited whether the restrictions of the named superclasses are included
	 */
	Collection<OWLRestriction> getRestrictions(RDFProperty property, boolean inherited);
}
