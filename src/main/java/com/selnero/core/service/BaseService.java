package com.selnero.core.service;

/**
 * 业务逻辑基础类
 *
 */
public class BaseService {

}
