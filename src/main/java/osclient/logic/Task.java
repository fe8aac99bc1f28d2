/*
 * Models a task type with the actor who performs it, a time of interaction and up to three
 * artifacts (input, output, allowed message), and notifies registered listeners when the
 * interaction value or actor changes. A time of interaction is derived only when the actor's name
 * is exactly "Group": the constructor and changeActor take it from the base value given at
 * construction, or fall back to "synch/asynch". getAllowedHasTimeOfInteraction offers choices
 * bounded by that base value. cloneTask copies the actor and artifacts through their own clone
 * methods into a task whose listener list starts empty.
 */
package osclient.logic;

import java.util.ArrayList;

import osclient.event.TaskModifiedEvent;
import osclient.event.TaskModifiedListener;

public class Task {

	/**
	 * Each task starts with its own empty list; informListeners walks it and removeListeners
	 * replaces it.
	 */
	protected ArrayList <TaskModifiedListener> taskModifiedListeners =
		new ArrayList <TaskModifiedListener>();


	String name;
	/**
	 * Current value shown to callers; it stays null for a non-"Group" actor unless
	 * setHasTimeOfInteraction assigns it.
	 */
	String hasTimeOfInteraction;
	// Only to be used to offer allowed values of hasTimeOfInteraction
	String baseHasTimeOfInteraction;
	Actor isPerformedBy;
	Artifact hasInput;
	Artifact hasOutput;
	Artifact allowsMessage;


	public Task (String nombre, Actor ac, String inter,
			Artifact input, Artifact output, Artifact allows) {

		name = nombre;
		isPerformedBy = ac;
		hasInput = input;
		hasOutput = output;
		allowsMessage = allows;

		baseHasTimeOfInteraction = inter;

		// When no base value is given, the actor's name is read, so ac must not be null in that
		// case; a non-"Group" actor leaves hasTimeOfInteraction null.
		if (baseHasTimeOfInteraction != null) {
			hasTimeOfInteraction = baseHasTimeOfInteraction;
		}
		// If baseHasTimeOfInteraction is null then either:
		// the task is not collective
		// or:
		// default value is "synch/asynch" 
		else if (isPerformedBy.getName().compareTo("Group") == 0) {
			hasTimeOfInteraction = "synch/asynch";
		}

	}

	public Actor getActor () {
		return isPerformedBy;
	}

	public String getName () {
		return name;
	}

	public Artifact getInput () {
		return hasInput;
	}

	public Artifact getOutput () {
		return hasOutput;
	}

	public Artifact getAllowsMessage () {
		return  allowsMessage;
	}

	public String getHasTimeOfInteraction () {
		return hasTimeOfInteraction;
	}

	/**
	 * The value is not checked against getAllowedHasTimeOfInteraction before listeners are
	 * notified.
	 */
	public void setHasTimeOfInteraction (String t) {
		hasTimeOfInteraction = t;
		informListeners ();
	}

	/**
	 * For example, a "Group" actor with base null gets all three choices, base "synchronous" gets
	 * only {"synchronous"}, and any other base such as "synch/asynch" gets null; a non-"Group"
	 * actor always gets null.
	 */
	public String [] getAllowedHasTimeOfInteraction () {
		if (isPerformedBy.getName().compareTo("Group") != 0) {
			return null;
		}

		if (baseHasTimeOfInteraction == null) {
			String [] valores = {"synch/asynch", "synchronous", "asynchronous"};
			return valores;
		}
		else if (baseHasTimeOfInteraction.compareTo("synchronous") == 0) {
			String [] valores = {"synchronous"};
			return valores;
		}
		else if (baseHasTimeOfInteraction.compareTo("asynchronous") == 0) {
			String [] valores = {"asynchronous"};
			return valores;
		}
		else {
			return null;
		}

	}

	/**
	 * Renames the existing Actor through setName instead of replacing it, then recomputes the
	 * interaction from the base value, discarding any value set earlier through
	 * setHasTimeOfInteraction.
	 */
	public void changeActor (String newActor) {

		isPerformedBy.setName(newActor);

		// Check whether the new actor is a collective

		if (isPerformedBy.getName().compareTo("Group") == 0) {
			if (baseHasTimeOfInteraction != null) {
				hasTimeOfInteraction = baseHasTimeOfInteraction;
			}
			else {
				hasTimeOfInteraction = "synch/asynch";
			}
		}
		else {
			hasTimeOfInteraction = null;
		}

		informListeners ();

	}

	public void addTaskModifiedListener (TaskModifiedListener l) {
		taskModifiedListeners.add (l);
	}

	/**
	 * Drops every listener by swapping in a new list rather than clearing the old one.
	 */
	public void removeListeners () {
		taskModifiedListeners = new ArrayList <TaskModifiedListener>();
	}


	public void informListeners () {

		for (int i = 0; i < taskModifiedListeners.size(); i++) {
			TaskModifiedListener l = taskModifiedListeners.get(i);
			// Each listener receives its own new event, with this task as source and the code
			// 4000.
			l.taskModified(new TaskModifiedEvent (this, 4000));
		}
	}
	
	
	/**
	 * Writes to standard output; the current and base interaction values share the label "Int:".
	 */
	public void printout () {
		System.out.println ("Tipo tarea: "+name);
		if (hasTimeOfInteraction != null) {
			System.out.println ("Int: "+hasTimeOfInteraction);
		}
		if (baseHasTimeOfInteraction != null) {
			System.out.println ("Int: "+baseHasTimeOfInteraction);
		}
		System.out.println ("Actor: "+isPerformedBy.getName());
		if (hasInput != null) {
			System.out.println ("Entrada:");
			hasInput.printout();
		}
		if (hasOutput != null) {
			System.out.println ("Salida:");
			hasOutput.printout();
		}
		if (allowsMessage != null) {
			System.out.println ("Allows:");
			allowsMessage.printout();
		}
	}
	
	public Task cloneTask () {
		Actor ac = isPerformedBy.cloneActor();
		// A null interaction is passed and both interaction fields are copied afterwards, so the
		// constructor's "Group" default is overwritten by the original's current value.
		Task t = new Task (name, ac, null, null, null, null);
		t.hasTimeOfInteraction = hasTimeOfInteraction;
		t.baseHasTimeOfInteraction = baseHasTimeOfInteraction;
		if (hasInput != null) {
			t.hasInput = hasInput.cloneArtifact();
		}
		if (hasOutput != null) {
			t.hasOutput = hasOutput.cloneArtifact();
		}
		if (allowsMessage != null) {
			t.allowsMessage = allowsMessage.cloneArtifact();
		}
		return t;		
	}

}
