package com.selnero.core.dto;

/**
 * 基础数据模型
 */
public class BaseModel {

}
