/*
 * Fills a template by replacing each %s in turn with the next argument's string form. Arguments
 * are first rendered in place: null becomes "null", and an argument whose toString throws becomes
 * a marker. Arguments left over with no %s are appended in brackets.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class StringFormats {
    public static String lenientFormat(String template, Object... args) {
        String rendered;
        // Overwrites the caller's args array with the rendered strings.
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj != null) {
                try {
                    rendered = obj.toString();
                } catch (Exception e) {
                    String name = obj.getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(obj));
                    StringBuilder sb = new StringBuilder(name.length() + 1 + hexString.length());
                    sb.append(name);
                    sb.append('@');
                    sb.append(hexString);
                    String identity = sb.toString();
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(identity), e);
                    String exceptionName = e.getClass().getName();
                    StringBuilder fallback = new StringBuilder(exceptionName.length() + 9 + identity.length());
                    fallback.append("<");
                    fallback.append(identity);
                    fallback.append(" threw ");
                    fallback.append(exceptionName);
                    fallback.append(">");
                    rendered = fallback.toString();
                }
            } else {
                rendered = "null";
            }
            args[i] = rendered;
        }
        // Sizes the builder for about 16 characters per argument plus the template.
        StringBuilder builder = new StringBuilder((args.length * 16) + template.length());
        int argIndex = 0;
        int textIndex = 0;
        int length;
        // Stops when the arguments run out or no %s remains. Text before each %s is copied, and
        // then the two-character marker is skipped.
        while (true) {
            length = args.length;
            if (argIndex >= length) {
                break;
            }
            int placeholder = template.indexOf("%s", textIndex);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, textIndex, placeholder);
            builder.append(args[argIndex]);
            textIndex = placeholder + 2;
            argIndex++;
        }
        builder.append(template, textIndex, template.length());
        // Arguments that had no placeholder are appended: the template "a %s" with 1, 2, 3 gives
        // "a 1 [2, 3]". Any %s without an argument stays in the text as it is.
        if (argIndex < length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int extra = argIndex + 1; extra < args.length; extra++) {
                builder.append(", ");
                builder.append(args[extra]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
