/*
 * One page request created by the host, run by calling execute.
 */
package webrequest;

/**
 * A request made for a page by the host app (WebPageHost.createRequest); execute() starts it.
 */
public interface RequestExecutor {
    void execute();
}
