package com.selnero.core.util;

public class ClassUtil {
    /**
     * 根据名字动态生成类
     *
     * @param className
     * @return
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static Object generalObjectByClassName(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // The class needs an accessible no-argument constructor. Class.forName also initializes
        // the class.
        return Class.forName(className).newInstance();
    }
}
