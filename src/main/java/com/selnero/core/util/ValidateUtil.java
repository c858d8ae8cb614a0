/*
 * Checks input and throws on the first failure. Bean validation and the parameter guards raise
 * BusinessException with code 000004. The single-row update and insert guards raise
 * SystemException instead, which ResponseUtil reports only as a generic system error.
 */
package com.selnero.core.util;

import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.SystemException;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.ValidationUtils;

/**
 * Description：参数校验工具类
 */
public class ValidateUtil extends ValidationUtils {

	public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
			Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

	/**
	 * 对 bean 对象属性验证
	 * 
	 * @param object
	 *            bean 对象
	 * @param <T>
	 *            bean 类
	 * @param groups
	 *            验证组
	 * @throws BusinessException
	 *             如果验证错误，则异常
	 */
	public static <T> void validate(T object, Class<?>... groups) throws BusinessException {

		ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();
		Validator validator = validatorFactory.getValidator();

		Set<ConstraintViolation<T>> result = validator
				.validate(object, groups);
		if (!result.isEmpty()) {
			// Violations are joined as path:message with | between them, such as
			// "name:msg1|age:msg2". Their order follows the Set, so it can vary between runs.
			StringBuilder sb = new StringBuilder(64);
			for (ConstraintViolation<T> constraintViolation : result) {
				if (sb.length() > 0) {
					sb.append("|");
				}
				sb.append(constraintViolation.getPropertyPath().toString());
				sb.append(":");
				sb.append(constraintViolation.getMessage());
			}
			throw new BusinessException("000004", sb.toString());
		}

	}

	/**
	 * 必填参数校验
	 * 
	 * @param value
	 */
	public static <T> void notBlank(String value) {
		notBlank(value, "必填参数缺少或参数不符合规范");
	}

	/**
	 * 必填参数校验
	 * 
	 * @param value
	 */
	public static <T> void notNull(T value) {
		notNull(value, "必填参数缺少或参数不符合规范");
	}

	/**
	 * 必填参数校验
	 * 
	 * @param value
	 */
	public static <T> void notBlank(String value, String message) {
		// isBlank also rejects null, empty and whitespace-only strings such as " ".
		if (StringUtils.isBlank(value)) {
			throw new BusinessException("000004", message);
		}
	}

	/**
	 * 必填参数校验
	 * 
	 * @param value
	 */
	public static <T> void notNull(T value, String message) {
		if (value == null) {
			throw new BusinessException("000004", message);
		}
	}

	/**
	 * 列表必须有且只有 1 条
	 * 
	 * @param list
	 */
	public static <T> void mustOne(List<T> list, String message) {
		// A null list fails the same way as a list with zero or several elements.
		if (list == null || list.size() != 1) {
			throw new BusinessException("000004", message);
		}

	}

	/**
	 * 更新只能更新 1 条
	 * 
	 * @param count
	 * @param message
	 */
	public static <T> void updatedOne(int count, String message) {
		// Any count other than exactly 1, including 0 when nothing matched, throws.
		if (1 != count) {
			throw new SystemException(message);
		}
	}

	/**
	 * 插入只能插入 1 条
	 * 
	 * @param count
	 * @param message
	 */
	public static <T> void insertOne(int count, String message) {
		if (1 != count) {
			throw new SystemException(message);
		}
	}

	/**
	 * 邮箱格式校验
	 * 
	 * @param email
	 */
	public static void mail(String email, String message) {
		// The null check runs first because the matcher cannot take a null input.
		notNull(email, message);
		Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
		if (!matcher.find()) {
			throw new BusinessException("000004", message);
		}
	}

}
