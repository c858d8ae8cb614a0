/*
 * Backs the InRange constraint. A value passes when it equals what some constant of the configured
 * enum returns from the named no-argument method, and, if restricts are given, its string form
 * also equals one of them. initialize copies the annotation's settings into fields that isValid
 * reads, so it must run first. Each validation rebuilds the allowed list by reflection. Null
 * values pass, and any exception is logged and counted as invalid.
 */
package com.selnero.core.validation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 目标字段是否在范围内 The type In range validator.
 */
public class InRangeValidator implements ConstraintValidator<InRange, Object> {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private Class<? extends Enum<?>> enumType;

    private String fieldMethodName;

    private String[] restricts;

    @Override
    public void initialize(InRange inRange) {
        enumType = inRange.enumType();
        fieldMethodName = inRange.fieldMethodName();
        restricts = inRange.restricts();
        logger.debug("check FieldMehtodName is :" + fieldMethodName);
    }


    @Override
    public boolean isValid(Object obj, ConstraintValidatorContext context) {
        try {
            if (obj == null) {
                logger.debug("Field's Value is null return true");
                return true;
            }

            List<?> asList = getEnumList(enumType, fieldMethodName);
            // Membership uses equals, so the value's type must match the method's return type. For
            // example, constants returning codes 1, 2 and 3 with restricts {"1","2"} accept 2 but
            // reject 3, which is in the list but not among the restricts.
            if (asList.contains(obj) && isInRestrict(obj)) {
                logger.debug("Field's Value in range");
                return true;
            } else {
                logger.debug("Field's Value not in range ");
                return false;
            }
        } catch (Exception e) {
            logger.error("valid exception ingnore ,return false, exception :{} ", e);
            return false;
        }
    }

    private boolean isInRestrict(Object obj) {
        // With no restricts, the enum list alone decides.
        if (this.restricts == null || this.restricts.length == 0) {
            return true;
        }
        for (String restrictValue : this.restricts) {
            if (restrictValue.equals(String.valueOf(obj))) {
                return true;
            }
        }
        return false;
    }


    private <T> List<T> getEnumList(Class<?> clazz, String fieldMethodName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        List<T> results = new ArrayList<>();
        // getMethod finds only public methods. A missing name throws here, and isValid turns that
        // into false.
        Method fieldMethod = clazz.getMethod(fieldMethodName);
        Object[] objs = clazz.getEnumConstants();
        for (Object obj : objs) {
            logger.debug("check value is:" + fieldMethod.invoke(obj));
            results.add((T) fieldMethod.invoke(obj));
        }
        logger.debug("results:" + results);
        return results;
    }
}
