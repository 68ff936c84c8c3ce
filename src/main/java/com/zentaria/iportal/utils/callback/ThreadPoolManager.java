/*
 * Provides one shared TaskExecutor, created on the first getExecutor call, whose
 * ThreadPoolExecutor is itself created on its first execute. Pool sizes follow the processor
 * count: with 4 processors there are 5 core threads and at most 9 threads. New tasks fill the core
 * threads first, then a queue of 128, and only then start extra threads. Extra threads end after
 * 5000 ms idle. Once all 9 threads are busy and the queue is full, the pool's default policy
 * rejects further tasks with an exception.
 */
package com.zentaria.iportal.utils.callback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */

public class ThreadPoolManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1; // 核心线程池数量，表示能够同时执行的任务数量。
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1; // 最大线程池数量，缓冲队列满时线程数最多可扩展到该值。

    private static ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolManager(){}

    public static ThreadPoolManager getInstance(){
        return INSTANCE;
    }

    private TaskExecutor executor;
    public TaskExecutor getExecutor(){
        if(executor==null){
            executor=new TaskExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE);
        }
        return executor;
    }

    public class TaskExecutor{

        ThreadPoolExecutor pool;
        int corePoolSize;// 核心线程池数量，表示能够同时执行的任务数量。
        int maxPoolSize;// 最大线程池数量，缓冲队列满时线程数最多可扩展到该值。

        public TaskExecutor(int corePoolSize, int maxPoolSize) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
        }

        public void execute(Runnable task){
            //在需要的时候加载线程池
            if(pool==null){
                pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 5000,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128));
            }
            pool.execute(task);
        }

        public void remove(Runnable task){
            // Removal only takes tasks still waiting in the queue and does not stop a running
            // task. Before the first execute it does nothing.
            if(pool!=null&&!pool.isShutdown()&&!pool.isTerminated()){
                pool.remove(task);
            }
        }
    }


}
