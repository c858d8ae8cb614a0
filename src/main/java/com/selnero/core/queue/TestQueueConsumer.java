/*
 * Sample consumer whose doBiz prints one fixed line with its name for each item and ignores the
 * item itself.
 */
package com.selnero.core.queue;

import com.selnero.core.dto.BaseModel;

public class TestQueueConsumer extends QueueConsumer<BaseModel> {

    public TestQueueConsumer(QueueProducer<BaseModel> queueProducer) {
        super(queueProducer);
    }

    @Override
    public void doBiz(BaseModel data) {
        System.out.println("消费者：" + name + "," + "处理订单");
    }
}
