/*
 * Fills a BaseResponse in place. A controller starts from createDefaultResponse, which presets
 * failure code 000001. It then calls success with its data, or handleException with whatever was
 * caught.
 */
package com.selnero.core.util;

import com.selnero.core.dto.BaseResponse;
import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.RemoteException;
import com.selnero.core.exception.SystemException;

/**
 * @Description：Controller层响应结果返回工具类
 */
public class ResponseUtil {

	public static <T> BaseResponse<T> createDefaultResponse() {
		BaseResponse<T> baseResponse = new BaseResponse<T>();
		baseResponse.setReturnCode("000001");
		baseResponse.setReturnMsg("失败");
		return baseResponse;
	}

	public static <T> void success(BaseResponse<T> baseResponse, T t) {
		baseResponse.setReturnCode("000000");
		baseResponse.setReturnMsg("成功");
		baseResponse.setReturnData(t);
	}

	/**
	 * Only business exceptions pass their own code and message through to the client.
	 */
	public static <T> void serviceException(BaseResponse<T> baseResponse, BusinessException se) {
		baseResponse.setReturnCode(se.getCode());
		baseResponse.setReturnMsg(se.getMessage());
	}

	public static <T> void systemException(BaseResponse<T> baseResponse, SystemException se) {
		baseResponse.setReturnCode("000002");
		baseResponse.setReturnMsg("系统异常");
	}

	public static <T> void exception(BaseResponse<T> baseResponse, Exception e) {
		baseResponse.setReturnCode("000002");
		baseResponse.setReturnMsg("系统异常");
	}

	public static <T> void remoteException(BaseResponse<T> baseResponse, RemoteException re) {
		baseResponse.setReturnCode("000002");
		baseResponse.setReturnMsg("系统异常");
	}

	/**
	 * Checks run in this order and the first matching type wins. System, remote and any other
	 * exceptions all become code 000002 with a generic message, so their details are not sent
	 * back.
	 */
	public static <T> void handleException(BaseResponse<T> baseResponse, Exception e) {
		if (e instanceof BusinessException) {
			serviceException(baseResponse, (BusinessException) e);
		} else if (e instanceof SystemException) {
			systemException(baseResponse, (SystemException) e);
		} else if (e instanceof RemoteException) {
			remoteException(baseResponse, (RemoteException) e);
		} else {
			exception(baseResponse, e);
		}
	}

}
