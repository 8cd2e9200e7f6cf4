package com.caldavio.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the application context's beans.
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringUtils.applicationContext = context;
    }

    /**
     * The bean of that name and type, or null when the context holds none.
     */
    public static <T> T getBean(String name, Class<T> type) {
        if (name == null || !applicationContext.containsBean(name) || !applicationContext.isTypeMatch(name, type)) {
            return null;
        }
        return applicationContext.getBean(name, type);
    }
}
