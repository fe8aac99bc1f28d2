/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model.impl;

import edu.stanford.smi.protegex.owl.model.RDFResource;

import java.util.List;

/**
 * An owl:oneOf data range.
 */
public class DefaultOWLDataRange implements RDFResource {

	private final List<String> values;

	public DefaultOWLDataRange(List<String> values) {
		this.values = values;
	}

	/**
	 * @return the literal values, in the order of the list
	 */
	public List<String> getOneOfValues() {
		return values;
	}

	public String getLocalName() {
		return null;
	}
}
