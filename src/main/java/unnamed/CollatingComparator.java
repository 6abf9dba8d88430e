/*
 * Sorts NamedEntry objects by name with the default locale's Collator.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

final class CollatingComparator implements Comparator {
   private Comparator collator = Collator.getInstance();

   public final int compare(Object o1, Object o2) {
      return this.collator.compare(((NamedEntry) o1).name, ((NamedEntry) o2).name);
   }

}
