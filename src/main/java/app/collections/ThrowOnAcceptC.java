/*
 * Singleton callback whose accept always throws the result of t_2.g(value), ignoring context.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import callback.BiConsumerCallback;

public final class ThrowOnAcceptC implements BiConsumerCallback {
  public static final ThrowOnAcceptC INSTANCE = new ThrowOnAcceptC();

  static {
    // Runs once after INSTANCE is set, nesting t_2.n and t_2.r calls from tag 1 through 2 and 3.
    Class<Protobuf> type = Protobuf.class;
    Class<Protobuf> type2 = Protobuf.class;
    t_2.u(t_2.n(Protobuf.class,
        t_2.r(t_2.n(type2,
        t_2.r(t_2.n(type, new ProtobufTagImpl(1)), 2)), 3)));
  }

  @Override
  public final void accept(Object value, Object context) {
    throw t_2.g(value);
  }
}
