package app.target;

/**
 * What an app.task2.Job runs against; no served class matches it, so it declares nothing.
 */
public interface JobTarget {
}
