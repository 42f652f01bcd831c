/*
 * Runs one piece of work per instance on a thread pool supplied by the subclass and delivers
 * progress, the result or a cancellation through one shared Handler. execute moves the task from
 * PENDING to RUNNING, calls onPreExecute, stores the params in the worker and submits the
 * FutureTask, whose worker calls doInBackground. When the future completes, done() posts a message
 * to the static ResultHandler, which calls finish (and so onPostExecute), onProgressUpdate or
 * onCancelled on the Handler's thread.
 */
package com.s.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 后台运行任务(线程执行)
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Built with Handler's no-argument constructor when the class loads, so it binds to the looper
     * of the thread that first loads BackgroundTask; that thread needs a looper, and every
     * callback runs on it.
     */
    private static final ResultHandler sHandler = new ResultHandler();

    /** 任务状态 */
    public static enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    // 当前任务实例状态
    private volatile Status status = Status.PENDING;

    /** 任务执行体 */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        /**
         * Set by execute just before submission, so doInBackground sees the params of that call.
         */
        Params[] params;
    }

    /** 任务工作体 */
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // Runs on an executor thread, not on the Handler's thread.
            return doInBackground(params);
        }
    };

    /** 任务工作结果异步体 */
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Result result = null;
            
            try {
                // get() does not block here, because done() runs only after the future has
                // completed.
                result = get();
            } catch (InterruptedException e) {
                // An interrupt is only logged; a null result is still posted as a normal result.
                Log.w(getClass().getSimpleName(), e);
            } catch (ExecutionException e) {
                // Exceptions from doInBackground are rethrown on the thread that completed the
                // future, so no result or cancel message is posted for that task.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // On cancellation only onCancelled runs, not onPostExecute, and status stays
                // RUNNING.
                sHandler.obtainMessage(ResultHandler.MESSAGE_CANCEL, new TaskResult<Result>(BackgroundTask.this, (Result[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            
            // The varargs constructor wraps the single result in a one-element array, which the
            // handler unpacks with data[0].
            sHandler.obtainMessage(ResultHandler.MESSAGE_POST_RESULT, new TaskResult<Result>(BackgroundTask.this, result)).sendToTarget();
        }
    };
    
    protected void onPreExecute() {
    }

    /**
     * 任务用此方法来异步执行任务
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 用于回调onProgressUpdate(progress)及时显示当前运行情况
     * @param values The values indicating progress.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * doInBackground()完成后调用
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 当任务被取消时调用
     */
    protected void onCancelled() {
    }

    /**
     * 是否已经被取消
     */
    public final boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * 取消任务
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling before the executor runs the future means doInBackground never runs, and
        // done() posts the cancel message from the cancelling thread.
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * 异步执行任务, 每个任务只能执行一次; 没有线程执行器时返回null
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        // A task runs once: RUNNING and FINISHED both throw, and only PENDING continues.
        if(status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                    
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed " +
                            "(a task can be executed only once)");
            }
        }

        // Status changes before the executor check, so a call that returns null still leaves the
        // task RUNNING, and later execute calls throw.
        status = Status.RUNNING;

        // onPreExecute runs on the caller's thread before the work is submitted.
        onPreExecute();

        worker.params = params;

        // 在线程执行器上调用
        ThreadPoolExecutor executor = getExecutor();
		if(executor != null){
			executor.execute(future);
		}else{
			return null;
		}

        return this;
    }

    protected abstract ThreadPoolExecutor getExecutor();

    /**
     * 在doInBackground(Params...)中调用 publishProgress发布显示进度
     * @param values The progress values to update the UI with.
     */
    protected final void publishProgress(Progress... values) {
        // Called from doInBackground on the worker thread; the values array reaches
        // onProgressUpdate on the Handler's thread.
        sHandler.obtainMessage(ResultHandler.MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
    }

    /** 结束方法 */
    protected void finish(Result result) {
        // A cancelled task passes null to onPostExecute instead of its result; status becomes
        // FINISHED only after the callback returns.
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /** 工作消息执行器 */
    private static class ResultHandler extends Handler {
        static final int MESSAGE_POST_RESULT = 0x1;
        static final int MESSAGE_POST_PROGRESS = 0x2;
        static final int MESSAGE_CANCEL = 0x3;

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // The result message carries a one-element array, so data[0] is the value
                    // doInBackground returned.
                    result.task.finish(result.data[0]);
                    break;
                    
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                    
                case MESSAGE_CANCEL:
                	result.task.onCancelled();
                	break;
                default: break;
            }
        }
    }
}
