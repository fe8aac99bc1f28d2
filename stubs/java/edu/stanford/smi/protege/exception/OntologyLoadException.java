/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protege.exception;

/**
 * The ontology could not be read.
 */
public class OntologyLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public OntologyLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
