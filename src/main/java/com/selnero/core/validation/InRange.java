/*
 * Bean Validation constraint checked by InRangeValidator, usable on fields, methods and parameters
 * and kept at runtime; enumType and fieldMethodName have no defaults, so every use must set both.
 */
package com.selnero.core.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 目标字段的值必须在枚举范围内
 */
@Documented
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = InRangeValidator.class)
public @interface InRange {

    // message, groups and payload are the members Bean Validation requires on every constraint
    // annotation.
    String message() default "not in range";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * 枚举类型
     */
    Class<? extends Enum<?>> enumType();

    /**
     * 获取枚举值的方法名
     */
    String fieldMethodName();

    /**
     * 限定的取值 为空时不限定
     */
    String[] restricts() default {};
}
