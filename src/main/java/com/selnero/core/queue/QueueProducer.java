/*
 * Fills a blocking queue that holds at most 500 items with data supplied by a subclass, and
 * QueueConsumer instances drain it through get. The pattern given to the constructor picks which
 * fetch loop run executes: repeated whole-list fetches, a fixed number of pages, or pages read in
 * chunks until each chunk comes back empty. put blocks while the queue is full, so fetching slows
 * to the consumers' pace. producerQuit is called only when a loop runs out of data, not when it
 * fails.
 */
package com.selnero.core.queue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 队列生产者
 *
 * @param <T>
 */
public abstract class QueueProducer<T> implements Runnable {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    //默认队列拉取超时时间
    public static final long POLL_TIME_OUT = 60L;
    //默认队列大小
    public static final int QUEUE_SIZE = 500;
    //默认生产线程休眠时间
    protected long produceSleepTime = 20000;

    //生产者名字
    protected String name = "";

    //阻塞队列
    protected BlockingQueue<T> queue = new LinkedBlockingQueue<T>(QUEUE_SIZE);

    /**
     * 生产者生产数据
     *
     * @param data
     * @throws InterruptedException
     */
    public void put(T data) throws InterruptedException {
        // Blocks while 500 items are waiting, so slow consumers stall the fetch loops here.
        queue.put(data);
    }

    /**
     * 消费者获取队列任务
     *
     * @return
     * @throws InterruptedException
     */
    public T get() throws InterruptedException {
        // Waits up to 60 seconds for an item and returns null if none arrives.
        return queue.poll(POLL_TIME_OUT, TimeUnit.SECONDS);
    }

    /**
     * 数据获取方式
     * 1 : 普通模式
     * 2 : 分页模式
     * 3 : 页循环模式
     */
    private int pattern;

    /**
     * Only 1, 2 and 3 select a loop; any other value makes run return at once without fetching or
     * calling producerQuit.
     */
    public QueueProducer(int pattern) {
        this.pattern = pattern;
    }

    /**
     * 生产者开始生产数据
     */
    public void run() {

        if (pattern == 1) {
            byCommon();
        } else if (pattern == 2) {
            byPage();
        } else if (pattern == 3) {
            byPageOfLoop();
        }

    }

    /**
     * 普通拉取数据方式
     *
     * 当生产者不断生产数据 而消费太慢时 会生产阻塞事件
     *
     */
    private void byCommon() {

        // Refills only after the queue has drained. For example, with the default 20000 ms sleep
        // and a batch of 100, the queue is rechecked every 20 s until all 100 items are taken, and
        // then the next batch is fetched.
        while (true) {
            try {
                if (queue.isEmpty()) {
                    List<T> dataList = getDataList();
                    if (!CollectionUtils.isEmpty(dataList)) {
                        for (T data : dataList) {
                            put(data);
                        }
                    } else {
                        // A null or empty batch signals the end, so producerQuit runs and the
                        // thread stops.
                        producerQuit();
                        break;
                    }
                } else { //当队列不为空时停止生产 让消费者消费一会队列中的名单
                    Thread.sleep(produceSleepTime);
                }

            } catch (InterruptedException ex) {
                logger.info("队列生产者:" + name + ",生产被中断", ex);
                break;
            } catch (Exception ex) {
                // Other failures, such as getDataList throwing, are retried after a sleep; items
                // already put from a partly queued batch stay in the queue.
                logger.error("队列生产者:" + name + ",生产数据发生异常", ex);
                try {
                    Thread.sleep(produceSleepTime);
                } catch (InterruptedException e) {
                    logger.info(e.getMessage(),e);
                    break;
                }
            }
        }
    }

    /**
     * 分页方式拉取数据
     *
     * 一般查询sql 中包含limit 的方式查询 用该方式
     * 清留意该sql会不会因为上一页的数据被删除而影响下一页数据每页记录数限制
     */
    private void byPage() {

        try {
            // getPageCount is called again on every pass, and pages are numbered from 0.
            for (int i = 0; i < getPageCount(); i++) {
                List<T> dataList = getPageData(i);
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (T data : dataList) {
                        put(data);
                    }
                }
            }
            producerQuit();
        } catch (Exception ex) {
            // Any exception, including an interrupt inside put, abandons the remaining pages and
            // skips producerQuit.
            logger.error("队列生产者:" + name + ",生产数据发生异常", ex);
        }
    }

    /**
     * 页循环方式拉取数据
     *
     */
    private void byPageOfLoop() {

        try {
            // Page 0 is read with chunk index 0, 1, 2 and so on until a chunk is null or empty;
            // for example, chunks of 50, 50 and then none give two puts of 50 items, and page 1
            // starts again at index 0.
            for (int i = 0; i < getPageCount(); i++) {
                int index = 0;
                while (true) {
                    List<T> dataList = getPageDataOfLoop(i, index);
                    if (CollectionUtils.isEmpty(dataList)) {
                        break;
                    } else {
                        for (T data : dataList) {
                            put(data);
                        }
                    }
                    index++;
                }

            }
            producerQuit();
        } catch (Exception ex) {
            logger.error("队列生产者:" + name + ",生产数据发生异常", ex);
        }
    }


    /**
     * 获取数据 ( 规定数据集合 )
     * 1 : 普通模式
     *
     * @return
     */
    public abstract List<T> getDataList();

    /**
     * 获取分页数据
     * 2 : 分页模式
     *
     * @return
     */
    public abstract List<T> getPageData(int index);

    /**
     * 获取分页中的单页数据
     * 3 : 页循环模式
     *
     * @return
     */
    public abstract List<T> getPageDataOfLoop(int pageNum, int index);

    /**
     * 获取总分页页数
     *
     * @return
     */
    public abstract int getPageCount();

    /**
     * 生产者退出队列生产
     */
    public abstract void producerQuit();


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProduceSleepTime() {
        return produceSleepTime;
    }

    /**
     * The value is in milliseconds, as passed to Thread.sleep in the common mode.
     */
    public void setProduceSleepTime(long produceSleepTime) {
        this.produceSleepTime = produceSleepTime;
    }

}
