/*
 * Pulls items from a shared QueueProducer's queue and passes each one to doBiz on whatever thread
 * runs it. Several consumers can wrap one producer, because get only delegates to that producer's
 * queue. The loop ends only when the thread is interrupted while waiting; errors thrown by doBiz
 * are logged and the next item is fetched.
 */
package com.selnero.core.queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 队列消费者
 *
 * @param <T>
 */
public abstract class QueueConsumer<T> implements Runnable {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    //消费者名字
    protected String name = "";

    /**
     * 队列生产者
     */
    private QueueProducer<T> queueProducer = null;

    public QueueConsumer(QueueProducer<T> queueProducer) {
        this.queueProducer = queueProducer;
    }

    /**
     * 获取队列任务
     *
     * @return
     * @throws InterruptedException
     */
    public T get() throws InterruptedException {
        return queueProducer.get();
    }

    /**
     * 消费者开始消费数据
     */
    public void run() {
        // An empty poll only restarts the wait, so the consumer keeps waiting in 60-second rounds
        // after the producer has quit.
        while (true) {
            try {
                T data = get();
                // 拉取超时返回 null 时不处理
                if (data != null) {
                    doBiz(data);
                }
            } catch (InterruptedException ex) {
                logger.info("队列消费者:" + name + ",消费数据发生异常", ex);
                break;
            } catch (RuntimeException ex) {
                // Only unchecked exceptions reach here; the failed item is dropped and polling
                // goes on.
                logger.error("队列消费者:" + name + ",消费数据发生异常", ex);
            }
        }
    }


    /**
     * 具体业务逻辑
     *
     * @param data
     */
    public abstract void doBiz(T data);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
