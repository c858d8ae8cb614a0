/*
 * Runs doBussiness on the first Spring context refresh event this listener receives, and ignores
 * later refreshes.
 */
package com.selnero.core.spring;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * spring 容器初始化完成后调用接口
 */
public abstract class SpringInitFinishedListener implements ApplicationListener<ContextRefreshedEvent> {

	private boolean hasFinished = false;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {

        // 只在第一次刷新时执行业务
        if (!hasFinished) {
            doBussiness();
        }
        // Set only after doBussiness returns, so if it throws, the next refresh runs it again.
        hasFinished = true;
    }

    public abstract void doBussiness();
}
