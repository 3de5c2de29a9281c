package app.foreground;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import app.util.Collections2;

import workspec.WorkSpec;

import work.ListenableWork;
import work.Processor;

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
		final Processor workProcessor = this.processor.e.f;
		final String workSpecId = this.workSpecId;
		// The spec is read under the processor lock, and that lock is released before g is taken.
		// The two locks are never held together.
		synchronized (workProcessor.lock)
		{
			// The foreground map is checked first, and the enqueued map only on a miss. If both
			// miss, nothing changes.
			ListenableWork work = (ListenableWork) workProcessor.foregroundWorkMap.get(workSpecId);
			if (work == null)
			{
				work = (ListenableWork) workProcessor.enqueuedWorkMap.get(workSpecId);
			}
			if (work != null)
			{
				spec = work.workSpec;
			}
			else
			{
				spec = null;
			}
		}
		if (spec != null && spec.isForeground())
		{
			// j, k and the call on l are all updated together under g.
			synchronized (this.processor.g)
			{
				this.processor.j.put(Collections2.getWorkSpecId(spec), spec);
				this.processor.k.add(spec);

				processor = this.processor;
				processor.l.d(processor.k);
			}
		}
	}
}
