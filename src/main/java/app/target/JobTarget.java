package app.target;

/**
 * What an app.task.Job runs against; no served class matches it, so it declares nothing.
 */
public interface JobTarget {
}
