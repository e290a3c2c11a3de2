package s2;

import java.util.regex.Matcher;

/** kotlin.text.MatcherMatchResult under its R8 name: a found match and the input it was found in. */
public final class jh {
    private final Matcher matcher;
    private final CharSequence input;
    private s4.d_2 groupValues;

    public jh(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** groupValues: the match, then each group ("" for one that did not take part). */
    public final s4.d_2 f() {
        if (this.groupValues == null) {
            this.groupValues = new s4.d_2(this.matcher.toMatchResult());
        }
        return this.groupValues;
    }

    public final String getValue() {
        return this.matcher.group();
    }

    public final CharSequence getInput() {
        return this.input;
    }
}
