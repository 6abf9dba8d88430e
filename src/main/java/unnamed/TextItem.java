/*
 * A piece of text in a form, ordered by line, group, index and start position.
 */
package unnamed;

public final class TextItem {
	private final int lineNumber;
	private final int groupIndex;
	private final int index;
	private final int startPosition;

	public TextItem(int lineNumber, int groupIndex, int index, int startPosition) {
		this.lineNumber = lineNumber;
		this.groupIndex = groupIndex;
		this.index = index;
		this.startPosition = startPosition;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public int getIndex() {
		return index;
	}

	public int getStartPosition() {
		return startPosition;
	}
}
