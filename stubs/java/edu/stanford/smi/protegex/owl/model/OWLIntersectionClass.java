/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.Collection;
import java.util.Iterator;

/**
 * An owl:intersectionOf class.
 */
public interface OWLIntersectionClass extends OWLClass {

	Collection<RDFSClass> getOperands();

	Iterator<RDFSClass> listOperands();

	Collection<RDFSNamedClass> getNamedOperands();

	void addOperand(RDFSClass operand);
}
