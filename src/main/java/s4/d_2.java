package s4;

import java.util.AbstractList;
import java.util.regex.MatchResult;

/**
 * MatchResult.groupValues under its R8 name: group 0 is the whole match, then each group; a group
 * that took part in no match reads "".
 */
public final class d_2 extends AbstractList<String> {
    private final MatchResult match;

    public d_2(MatchResult match) {
        this.match = match;
    }

    @Override
    public int size() {
        return this.match.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String group = this.match.group(index);
        return group != null ? group : "";
    }
}
