package cct;

import datatransport.Encoding;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * datatransport's CCT destination: its name and the encodings it accepts.
 */
public final class CCTDestination {
    public static final CCTDestination INSTANCE = new CCTDestination();
    public static final Set SUPPORTED_ENCODINGS = Collections.unmodifiableSet(new HashSet(Arrays.asList(new Encoding("proto"), new Encoding("json"))));
    public final String name = "cct";
}
