/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.Collection;

/**
 * An OWL model. Look-ups are by local name and give null when nothing has that name.
 */
public interface OWLModel {

	OWLNamedClass getOWLNamedClass(String name);

	OWLObjectProperty getOWLObjectProperty(String name);

	OWLProperty getOWLDatatypeProperty(String name);

	OWLProperty getOWLProperty(String name);

	/**
	 * @return any named resource, such as an individual
	 */
	RDFResource getRDFResource(String name);

	/**
	 * @return the named classes of the model, without the OWL, RDF and RDFS ones
	 */
	Collection<OWLNamedClass> getUserDefinedOWLNamedClasses();

	OWLNamedClass createOWLNamedClass(String name);

	OWLIntersectionClass createOWLIntersectionClass();

	/**
	 * The property and the filler may belong to another model.
	 */
	OWLSomeValuesFrom createOWLSomeValuesFrom(RDFProperty property, RDFSClass filler);

	/**
	 * @param value a String literal or an RDFResource, maybe of another model
	 */
	OWLHasValue createOWLHasValue(RDFProperty property, Object value);
}
