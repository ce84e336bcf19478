package WelvaLor;

import java.util.regex.Pattern;

/**
 * Finds a regular expression in a text; flags are those of java.util.regex.Pattern (2 = case-insensitive).
 */
class RegexMatcher
{
  private final Pattern pattern;

  RegexMatcher( String pattern, int flags )
  { this.pattern = Pattern.compile( pattern, flags ); }

  public boolean matches( String s )
  { return pattern.matcher( s ).find(); }
}
