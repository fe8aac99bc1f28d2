/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.Collection;

/**
 * A class, named or anonymous.
 */
public interface RDFSClass extends RDFResource {

	/**
	 * @return the direct named subclasses
	 */
	Collection<RDFSNamedClass> getNamedSubclasses();

	/**
	 * @param transitive whether the subclasses of the subclasses are included
	 */
	Collection<RDFSNamedClass> getNamedSubclasses(boolean transitive);

	/**
	 * @return the name of a named class; the operands of a union joined by " | "
	 */
	String getParsableExpression();
}
