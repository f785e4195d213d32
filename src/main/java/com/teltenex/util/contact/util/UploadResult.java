/*
 * Scans the ReturnResult list for an entry whose ID matches contactId and returns that entry's
 * success flag. The first match wins, and no match gives false.
 */
package com.teltenex.util.contact.util;

import java.util.List;

//标记一条记录是否上传成功
public class UploadResult {
	public static Boolean getUploadResult (String contactId, List<ReturnResult> contactHeader_result){
		Boolean uploadResult = false;
		
		for(ReturnResult singleResult : contactHeader_result){//在结果列表遍历所有结果
			//如果结果列表中有ID匹配的记录
			if (singleResult.getphoneContactId().equals(contactId)) {
				// A null success flag is returned as it is.
				uploadResult = singleResult.getSuccess();	
				break;				
			}
		}
		return uploadResult;
	}
}
