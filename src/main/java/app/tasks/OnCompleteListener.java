package app.tasks;

/**
任务完成时触发的回调接口。

@param <TResult>任务结果的类型。
 */
public interface OnCompleteListener<TResult> {
  /**当任务完成时调用。检查{@link Task2#isSuccessful()}来确定它是成功的还是失败的。
   */
  void onComplete(app.tasks.Task2<TResult> task);
}
