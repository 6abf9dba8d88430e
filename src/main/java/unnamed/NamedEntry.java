/*
 * An entry of a list that CollatingComparator sorts by its name.
 */
package unnamed;

class NamedEntry {
	final String name;

	NamedEntry(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
