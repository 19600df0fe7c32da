/*
 * Constructor builds a HashMap and discards it, keeping no state.
 */
package unnamed;

import java.util.HashMap;

public class HashMapHolder {

   public HashMapHolder() {
       new HashMap<>();
   }

}
