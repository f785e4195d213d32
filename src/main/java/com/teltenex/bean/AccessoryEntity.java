/*
 * Carries one attachment of a task: ids, task and file kinds, the uploading user and the raw
 * bytes. The bytes travel as their own web service parameter, not inside the JSON of this object.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * One media file of a task (video, photo or voice) to be sent to the server with its bytes.
 */
public class AccessoryEntity implements Serializable {

	private String accessoryid; //附件ID
	private String taskid; //任务ID
	private int taskType; //任务类别 0：对象 1：家教 2：关系
	private int type; //文件类别 0：视频 1：照片 2：语音
	private String userid; //上传用户
	/**
	 * DownLoadUtils.uploadSelfShowFile sets this to null while it builds the JSON, then puts it
	 * back.
	 */
	private byte[] file; //文件内容

	public void setAccessoryid(String accessoryid) {
		this.accessoryid = accessoryid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * The only getter, since the other fields are read only through JSON serialization.
	 */
	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}
}
