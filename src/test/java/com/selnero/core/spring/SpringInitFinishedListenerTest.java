/*
 * Checks that SpringInitFinishedListener runs doBussiness once when its own context is refreshed,
 * and not again when a child context refreshes.
 */
package com.selnero.core.spring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class SpringInitFinishedListenerTest {

    public static class InitBusiness extends SpringInitFinishedListener {
        /**
         * Counts calls to doBussiness.
         */
        int runs;

        @Override
        public void doBussiness() {
            runs++;
        }
    }

    @Test
    public void runsBusinessOnlyAfterFirstRefresh() {
        AnnotationConfigApplicationContext parent = new AnnotationConfigApplicationContext(InitBusiness.class);
        InitBusiness business = parent.getBean(InitBusiness.class);
        assertEquals(1, business.runs);

        // 子容器刷新时事件也会发布到父容器
        AnnotationConfigApplicationContext child = new AnnotationConfigApplicationContext();
        child.setParent(parent);
        child.refresh();
        // runs staying at 1 after the child refresh shows the listener skips the child's event.
        assertEquals(1, business.runs);
        child.close();
        parent.close();
    }
}
