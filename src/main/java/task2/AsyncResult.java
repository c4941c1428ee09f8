/*
 * Empty deprecated marker type; CallableTask keeps its AsyncCallable through it.
 */
package task2;

@Deprecated
public interface AsyncResult<Result> {
}
