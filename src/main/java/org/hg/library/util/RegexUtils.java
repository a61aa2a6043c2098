package org.hg.library.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * <p>Test if the string full matches the given pattern
     * <p>Usage:
     * <pre>
     * static Pattern pattern = Pattern.compile("...");
     *
     * if(RegexUtils.matches(pattern, str)) {
     *     ...
     * }
     * </pre>
     */
    public static boolean matches(Pattern pattern, String str) {
        // Matches the whole string, so a pattern found only inside str returns false. A null str
        // throws.
        return pattern.matcher(str).matches();
    }

}
