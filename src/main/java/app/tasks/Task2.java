package app.tasks;

/**
异步操作的结果。
*/
public abstract class Task2<TResult> {

    /**如果任务成功地运行到完成，则返回true，否则返回false。*/
    public abstract boolean isSuccessful();
}
