package extractor.ebml;

/**
 * Marks a reader of nested elements; media3 keeps its own such interface package-private.
 */
public interface ElementListener {
}
