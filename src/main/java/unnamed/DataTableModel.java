/*
 * Read-only table model over a list of String[] rows, as DataTable shows it.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class DataTableModel extends AbstractTableModel {
	private final String[] columns;
	private final List rows;

	public DataTableModel(String[] columns, List rows) {
		this.columns = columns;
		this.rows = rows;
	}

	public int getRowCount() { return rows.size(); }
	public int getColumnCount() { return columns.length; }
	public String getColumnName(int column) { return columns[column]; }
	public Object getValueAt(int row, int column) { return ((String[]) rows.get(row))[column]; }
}
