/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

/**
 * An OWL object or datatype property.
 */
public interface OWLProperty extends RDFProperty {

	/**
	 * @param includingSuperproperties not used: the property's own rdfs:range is returned, a
	 * DefaultOWLDataRange when it is an owl:oneOf list
	 */
	RDFResource getRange(boolean includingSuperproperties);
}
