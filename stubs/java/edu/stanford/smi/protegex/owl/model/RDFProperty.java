/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

/**
 * A property.
 */
public interface RDFProperty extends RDFResource {

	/**
	 * @param includingSuperproperties not used: the property's own rdfs:domain is returned
	 */
	RDFSClass getDomain(boolean includingSuperproperties);
}
