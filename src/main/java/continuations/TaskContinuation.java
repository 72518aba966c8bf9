/*
 * Empty marker type for the continuation that each task receives and passes to create.
 */
package continuations;

public interface TaskContinuation {
}
