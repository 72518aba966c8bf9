package tasks;

import continuations.TaskContinuation;

public abstract class SuspendTask implements TaskContinuation {
    public final TaskContinuation completion;

    public SuspendTask(TaskContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public TaskContinuation create(Object value, TaskContinuation completion) {
        throw new UnsupportedOperationException("create(Object, TaskContinuation) has not been overridden");
    }
}
