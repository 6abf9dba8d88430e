/*
 * Swing table whose model is always a DataTableModel.
 */
package unnamed;

import javax.swing.JTable;

final class DataTable extends JTable {

   public DataTable(DataTableModel tableModel) {
      super(tableModel);
   }

}
