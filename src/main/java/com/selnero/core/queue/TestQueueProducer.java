/*
 * Sample producer for the common mode: it returns five batches of 100 new BaseModel objects and
 * then null, which ends production.
 */
package com.selnero.core.queue;

import com.selnero.core.dto.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TestQueueProducer extends QueueProducer<BaseModel> {

    public TestQueueProducer(int pattern) {
        super(pattern);
    }

    /**
     * Static, so the five-batch limit is shared by every instance in the JVM; the sixth call from
     * any of them returns null.
     */
    public static int count = 0;

    @Override
    public List<BaseModel> getDataList() {
        if (count < 5) {
            List<BaseModel> dataList = new ArrayList<BaseModel>();
            for (int i = 0; i < 100; i++) {
                BaseModel trading = new BaseModel();
                dataList.add(trading);
            }
            count++;
            return dataList;
        } else {
            return null;
        }
    }

    @Override
    public List<BaseModel> getPageData(int index) {
        return null;
    }

    @Override
    public List<BaseModel> getPageDataOfLoop(int pageNum, int index) {
        return null;
    }

    @Override
    public int getPageCount() {
        // Zero pages makes both paging modes skip straight to producerQuit, which does nothing
        // here.
        return 0;
    }

    @Override
    public void producerQuit() {
    }
}
