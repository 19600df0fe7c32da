/*
 * Builds one CoroutineScheduler from pool sizes, a worker keep-alive in nanoseconds and a name,
 * then forwards work to it. dispatch uses the scheduler's default task settings and ignores its
 * context argument, while submit passes an explicit task context and fairness flag.
 */
package unnamed;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

/**
 * Dispatches tasks on a scheduler that is created with the given pool settings.
 */
public class SchedulerDispatcher extends BaseDispatcher {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleWorkerKeepAliveNs;
    private final String schedulerName;
    private CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Created once here, so dispatch and submit share the same pool from construction on.
        scheduler = createScheduler();
    }

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        // mask 6: task context and tail-dispatch flag take their default values
        CoroutineScheduler.dispatch$default(scheduler, block, null, false, 6, null);
    }

    public final void submit(Runnable runnable, ScheduledTaskContext context, boolean fair) {
        // Arguments go straight to the scheduler unchanged.
        scheduler.dispatch(runnable, context, fair);
    }

}
