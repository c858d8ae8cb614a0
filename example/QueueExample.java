/*
 * Starts two consumers on daemon threads, all fed by one producer, then runs the producer itself
 * on the main thread.
 */
import com.selnero.core.queue.TestQueueConsumer;
import com.selnero.core.queue.TestQueueProducer;

/**
 * 队列示例：一个生产者（普通模式）与两个消费者，生产者退出后结束
 */
public class QueueExample {

    public static void main(String[] args) {
        TestQueueProducer producer = new TestQueueProducer(1);
        producer.setName("producer");
        producer.setProduceSleepTime(100);
        for (int i = 1; i <= 2; i++) {
            TestQueueConsumer consumer = new TestQueueConsumer(producer);
            consumer.setName("consumer-" + i);
            // 消费者不会返回 设为守护线程
            Thread thread = new Thread(consumer);
            thread.setDaemon(true);
            thread.start();
        }
        // Called directly rather than started, so main blocks here and the program can end once
        // this call returns.
        producer.run();
    }
}
