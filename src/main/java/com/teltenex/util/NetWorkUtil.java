/*
 * Registers a user app operation with the server on a background thread. The current user's id is
 * wrapped in a UserAppOperation and sent as JSON, with type 0, through WebServiceUtil. A non-null
 * reply is parsed into the static wsResult.
 */
package com.teltenex.util;

import com.teltenex.bean.UserAppOperation;
import com.teltenex.bean.WsResult;

import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {
	private static WsResult wsResult;

	/**
	 * 登记远程操作
	 */
	public static WsResult manageUserAppOperation() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				UserAppOperation appOperation = new UserAppOperation();
				appOperation.setUserid(Constants.user.getUserId());
				String methodName = "manageUserAppOperation";
				params.add("type");
				params.add("userAppOperationEntity");
				values.add(0);
				values.add(JsonUtil.getInstance().toJSON(appOperation));
				String result = WebServiceUtil.webServiceTools(params, values,
						methodName);
				if (result != null) {
					wsResult = JsonUtil.getInstance().fromJSON(WsResult.class,
							result);
				}
			}
		}).start();
		// Returns whatever wsResult holds when the thread is started; this call's parsed reply is
		// stored there afterwards.
		return wsResult;
	}
}
