/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

/**
 * A class with a URI.
 */
public interface RDFSNamedClass extends RDFSClass {

	/**
	 * @return the class this one is equivalent to (owl:equivalentClass), or null
	 */
	RDFSClass getDefinition();

	void setDefinition(RDFSClass definition);
}
