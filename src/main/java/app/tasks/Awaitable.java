package app.tasks;

/**空的标记接口。*/
public interface Awaitable<TResult> {}
