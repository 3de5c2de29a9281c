/*
 * Abstract unit of work with fixed priority and weight values. Subclasses define execute, which
 * acts on a JobTarget.
 */
package app.task;

import app.target.JobTarget;

public abstract class Job {
    public final int priority;
    public final int weight;

    public Job(int priority, int weight) {
        this.priority = priority;
        this.weight = weight;
    }

    public abstract void execute(JobTarget target);
}
