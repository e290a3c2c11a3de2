/*
 * Singleton callback whose accept always throws the result of t_2.g(value), ignoring context.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import callback.BiConsumerCallback;

public final class ThrowOnAcceptD implements BiConsumerCallback {
  public static final ThrowOnAcceptD INSTANCE = new ThrowOnAcceptD();

  static {
    // Runs once after INSTANCE is set, passing only tag 1 through t_2.n to t_2.u.
    t_2.u(t_2.n(Protobuf.class, new ProtobufTagImpl(1)));
  }

  @Override
  public final void accept(Object value, Object context) {
    throw t_2.g(value);
  }
}
