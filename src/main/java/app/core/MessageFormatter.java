/*
 * Formats a message leniently by replacing each %s with the next argument. A first pass rewrites
 * every slot of args in place with its string form, turning null into "null" and a failing
 * toString into a marker. A second pass substitutes placeholders left to right and lists any
 * leftover arguments.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String format(String str, Object... args) {
        int found;
        int index = 0;
        while (true) {
            int length = args.length;
            if (index >= length) {
                // The capacity guesses 16 characters per argument.
                StringBuilder builder = new StringBuilder(str.length() + (length * 16));
                int argIndex = 0;
                int position = 0;
                // Example: ("a %s b %s", 1) yields "a 1 b %s", and ("x", 1, 2) yields "x [1, 2]".
                while (argIndex < args.length && (found = str.indexOf("%s", position)) != -1) {
                    builder.append((CharSequence) str, position, found);
                    builder.append(args[argIndex]);
                    argIndex++;
                    position = found + 2;
                }
                builder.append((CharSequence) str, position, str.length());
                // Arguments without a placeholder are appended in brackets.
                if (argIndex < args.length) {
                    builder.append(" [");
                    builder.append(args[argIndex]);
                    for (int rest = argIndex + 1; rest < args.length; rest++) {
                        builder.append(", ");
                        builder.append(args[rest]);
                    }
                    builder.append(']');
                }
                return builder.toString();
            }
            Object arg = args[index];
            String text = "null";
            if (arg != null) {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    String identity = androidx.emoji2.text.t_2.x(arg.getClass().getName(), "@",
                            Integer.toHexString(System.identityHashCode(arg)));
                    // Only Exception is caught. The failure is logged at WARNING and the argument
                    // becomes "<Class@hash threw ExceptionClass>".
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(identity), (Throwable) e);
                    text = "<" + identity + " threw " + e.getClass().getName() + ">";
                }
            }
            // The caller's array is modified.
            args[index] = text;
            index++;
        }
    }
}
