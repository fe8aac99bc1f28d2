package osclient.logic;

/**
 * It represents a actor, as a part of a task.
 * Used to build a query.
 *
 */
public class Actor {
	String name;
	String baseName;
	
	
	/**
	 * Constructor.
	 * @param n     the name of the actor.
	 */
	public Actor(String n){
		// The base name is fixed here and only cloneActor sets it otherwise. setName can then
		// choose only among the values allowed for that base.
		this.name=n;
		this.baseName=n;
	}
	
	
	/**
	 * Get the name of the actor.
	 * @return the name of the actor.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Get the name of the base actor (i.e. the parent in the ontology).
	 * @return  the name of the base actor.
	 */
	public String getBaseName(){
		return baseName;
	}
	
	
	
	/**
	 * Set the name of the actor.
	 * It checks the allowed values for the actor (in terms of the actor taxonomy).
	 * @param n   the new name of the actor.
	 */
	public void setName(final String n){
		// getAllowedValues returns null for any base name other than the five it lists, so this
		// loop depends on the base name being one of them.
		String[] valores=getAllowedValues();
		boolean allowed = false;
		for (int i = 0; i < valores.length; i++) {
			// The comparison is exact and case-sensitive.
			if (valores[i].compareTo(n) == 0) {
				allowed = true;
			}
		}
		// A name outside the allowed set is ignored silently and the current name is kept.
		if (allowed) name = n;
	}
	
	/**
	 * Get a list of the allowed values for the actor (in terms of the actor taxonomy).
	 * @return an array with the allowed values for the actor.
	 */
	public String[] getAllowedValues(){				
		if (baseName.compareTo("Actor")==0){
			String[] valores={"Actor","Person","Group","ComputerSystem"};
			return valores;
		}
		else if (baseName.compareTo("Person")==0){
			String[] valores={"Person"};
			return valores;
		}
		else if (baseName.compareTo("Group")==0){
			String[] valores={"Group"};
			return valores;
		}
		else if (baseName.compareTo("ComputerSystem")==0){
			String[] valores={"ComputerSystem"};
			return valores;
		}
		else if (baseName.compareTo("Person OR Group")==0){
			String[] valores={"Person","Group","Person OR Group"};
			return valores;
		}
		
		return null;
	}
	
	/**
	 * Make a "deep" copy of the current actor.
	 * @return the new clone of the actor.
	 */
	public Actor cloneActor(){
		Actor a=new Actor(name);
		// The base name is copied explicitly because the constructor would set it to the current
		// name and so narrow the allowed values.
		a.baseName=baseName;
		return a;
	}
}
