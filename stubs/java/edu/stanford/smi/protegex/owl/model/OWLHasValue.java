/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

/**
 * An owl:hasValue restriction.
 */
public interface OWLHasValue extends OWLRestriction {

	/**
	 * @return a String for a literal, else an RDFResource
	 */
	Object getHasValue();
}
