package ph.com.calmebex.headlines;

/**
 * Holds no members.
 */
public final class HeadlinesConfig {
}
