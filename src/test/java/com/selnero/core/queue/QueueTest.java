/*
 * Exercises QueueProducer and TestQueueConsumer together: the producer runs on the test thread
 * while consumer threads drain what it hands out, and latches bound how long each test waits. Page
 * producers record every item they create, so the handled set can be compared with it exactly. A
 * custom get and a throwing doBiz check that a consumer survives an empty poll and a failing item,
 * and interrupts check that consumer and producer threads both stop.
 */
package com.selnero.core.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnero.core.dto.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueueTest {

    /**
     * 分页生产者：3 页，每页 10 条；页循环模式下每页读 2 次后为空
     */
    static class PageProducer extends QueueProducer<BaseModel> {
        /**
         * Every item made is added here; BaseModel does not override equals, so membership is by
         * identity and 30 new objects give a size of 30.
         */
        final Set<BaseModel> produced = new HashSet<BaseModel>();
        /**
         * Set by producerQuit; the page test asserts it is true once run has returned.
         */
        boolean quit;

        PageProducer(int pattern) {
            super(pattern);
        }

        public List<BaseModel> getDataList() {
            return null;
        }

        public List<BaseModel> getPageData(int index) {
            return make(10);
        }

        /**
         * In loop mode each page yields 5 items for index 0 and 1 and an empty list from index 2,
         * so 3 pages give 3 × 2 × 5 = 30, the same total as 3 × 10 in plain page mode.
         */
        public List<BaseModel> getPageDataOfLoop(int pageNum, int index) {
            return index < 2 ? make(5) : new ArrayList<BaseModel>();
        }

        public int getPageCount() {
            return 3;
        }

        public void producerQuit() {
            quit = true;
        }

        private List<BaseModel> make(int n) {
            List<BaseModel> list = new ArrayList<BaseModel>();
            for (int i = 0; i < n; i++) {
                list.add(new BaseModel());
            }
            produced.addAll(list);
            return list;
        }
    }

    /**
     * 两个消费者线程消费 生产者在当前线程生产直到退出
     */
    private Set<BaseModel> produceAndConsume(QueueProducer<BaseModel> producer, int expected) throws InterruptedException {
        // Filled from two consumer threads at once, hence the synchronized wrapper; as a set it
        // would come out smaller if one item were handed out twice, which the size assertions
        // catch.
        final Set<BaseModel> handled = Collections.synchronizedSet(new HashSet<BaseModel>());
        final CountDownLatch latch = new CountDownLatch(expected);
        for (int i = 0; i < 2; i++) {
            Thread thread = new Thread(new TestQueueConsumer(producer) {
                @Override
                public void doBiz(BaseModel data) {
                    super.doBiz(data);
                    handled.add(data);
                    latch.countDown();
                }
            });
            // Daemon, because these consumers are never stopped and must not keep the JVM alive
            // after the tests.
            thread.setDaemon(true);
            thread.start();
        }
        // run executes on the test thread and must return before the latch wait, which then covers
        // items still being consumed.
        producer.run();
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return handled;
    }

    @Test
    public void commonPatternHandsEveryBatchToConsumers() throws Exception {
        // count is static and shared by every TestQueueProducer, so it is reset before a test that
        // asserts on it.
        TestQueueProducer.count = 0;
        TestQueueProducer producer = new TestQueueProducer(1);
        producer.setProduceSleepTime(50);
        assertEquals(500, produceAndConsume(producer, 500).size());
        assertEquals(5, TestQueueProducer.count);
    }

    @Test
    public void pagePatternsReadEveryPageUntilQuit() throws Exception {
        // 2 分页模式；3 页循环模式 每页读到空为止
        for (int pattern : new int[] {2, 3}) {
            PageProducer producer = new PageProducer(pattern);
            assertEquals(producer.produced, produceAndConsume(producer, 30));
            assertEquals(30, producer.produced.size());
            assertTrue(producer.quit);
        }
    }

    @Test
    public void consumerSkipsTimeoutAndFailureThenBothStopOnInterrupt() throws Exception {
        TestQueueProducer.count = 0;
        TestQueueProducer producer = new TestQueueProducer(1) {
            boolean polled;

            @Override
            public BaseModel get() throws InterruptedException {
                // 第一次拉取视为超时
                if (!polled) {
                    polled = true;
                    return null;
                }
                return super.get();
            }
        };
        // Compared by identity in doBiz: bad makes the consumer throw, and only good may reach
        // handled.
        final BaseModel bad = new BaseModel();
        final BaseModel good = new BaseModel();
        final List<BaseModel> handled = Collections.synchronizedList(new ArrayList<BaseModel>());
        final CountDownLatch latch = new CountDownLatch(1);
        Thread consumer = new Thread(new TestQueueConsumer(producer) {
            @Override
            public void doBiz(BaseModel data) {
                if (data == bad) {
                    throw new IllegalStateException("bad item");
                }
                handled.add(data);
                latch.countDown();
            }
        });
        consumer.start();
        producer.put(bad);
        producer.put(good);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // Only good is handled, showing the consumer went on after both the null poll and the
        // exception thrown for bad.
        assertEquals(Collections.singletonList(good), handled);
        consumer.interrupt();
        consumer.join(5000);
        assertFalse(consumer.isAlive());

        // A produce sleep of 60000 is far beyond the 5000 ms join, so the thread only ends in time
        // if the interrupt breaks its wait.
        producer.setProduceSleepTime(60000);
        Thread producing = new Thread(producer);
        producing.start();
        producing.interrupt();
        producing.join(5000);
        assertFalse(producing.isAlive());
    }
}
