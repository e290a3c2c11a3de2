/*
 * Contract pairing a Context-based create method with a dependency list.
 */
package app.init;

import android.content.Context;

import java.util.List;

public interface ComponentInitializer {
   Object create(Context ctx);

   List dependencies();
}
