package app.foreground;

import androidx.work.impl.model.WorkSpecKt;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.Processor;

/**
 * Registers a work spec with the dispatcher if the processor knows it and it is a foreground spec.
 */
public final class ForegroundTrackerRunnable
implements Runnable
{

	public final SystemForegroundDispatcher processor;
    public final String workSpecId;

    public ForegroundTrackerRunnable(SystemForegroundDispatcher processor, String s)
    {
        this.processor = processor;
        workSpecId = s;
    }

	@Override
	public final void run()
	{
		final WorkSpec spec;
		final SystemForegroundDispatcher processor;
		final Processor workProcessor = WorkManagerImpl.getInstance().getProcessor();
		final String workSpecId = this.workSpecId;
		// The spec is read under the processor lock, and that lock is released before g is taken.
		// The two locks are never held together.
			// The foreground map is checked first, and the enqueued map only on a miss. If both
			// miss, nothing changes.
		spec = workProcessor.getRunningWorkSpec(workSpecId);
		if (spec != null && spec.hasConstraints())
		{
			// j, k and the call on l are all updated together under g.
			synchronized (this.processor.g)
			{
				this.processor.j.put(WorkSpecKt.generationalId(spec), spec);
				this.processor.k.add(spec);

				processor = this.processor;
				processor.l.d(processor.k);
			}
		}
	}
}
