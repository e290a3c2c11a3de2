/*
 * Singleton callback whose accept always throws the result of t_2.g(value), ignoring context.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import callback.BiConsumerCallback;

public final class ThrowOnAcceptB implements BiConsumerCallback {
  public static final ThrowOnAcceptB INSTANCE = new ThrowOnAcceptB();

  static {
    // Runs once after INSTANCE is set; nests tag 1 and then 2 through t_2.n and t_2.r calls.
    Class<Protobuf> type = Protobuf.class;
    t_2.u(t_2.n(Protobuf.class,
        t_2.r(t_2.n(type, new ProtobufTagImpl(1)), 2)));
  }

  @Override
  public final void accept(Object value, Object context) {
    throw t_2.g(value);
  }
}
