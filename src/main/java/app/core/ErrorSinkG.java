/*
 * A shared BiConsumerCallback whose accept never returns normally and ignores its target.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class ErrorSinkG implements BiConsumerCallback {
   public static final ErrorSinkG INSTANCE = new ErrorSinkG();

   static {
      // Runs once at class initialization, after INSTANCE is set. It nests five FieldTagType
      // levels, with the t_2.q calls given 2 through 5 from the inside out, and keeps no result.
      t_2.u(t_2.m(FieldTagType.class,
            t_2.q(t_2.m(FieldTagType.class,
            t_2.q(t_2.m(FieldTagType.class,
            t_2.q(t_2.m(FieldTagType.class,
            t_2.q(t_2.m(FieldTagType.class, new FieldTag(1)), 2)), 3)), 4)), 5)));
   }

   @Override
   public void accept(Object value, Object target) {
      throw t_2.g(value);
   }
}
