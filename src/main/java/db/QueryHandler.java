package db;

/**
 * The owner of a logged query; no served class matches it, so it declares nothing.
 */
public class QueryHandler {
}
