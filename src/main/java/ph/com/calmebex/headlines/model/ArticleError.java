package ph.com.calmebex.headlines.model;

/**
 * The "error" object of a feed reply; the app reads none of its fields.
 */
public class ArticleError {
}
