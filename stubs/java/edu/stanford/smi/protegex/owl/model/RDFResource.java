/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

/**
 * A named or anonymous resource of an OWL model.
 */
public interface RDFResource {

	/**
	 * @return the part of the URI after its last # or /, or null for an anonymous resource
	 */
	String getLocalName();
}
