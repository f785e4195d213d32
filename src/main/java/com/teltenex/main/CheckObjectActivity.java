/*
 * Shows a find-a-partner task by reusing CheckSeekTutorActivity. It maps the ObjectEntity into a
 * FamilyTeacherEntity so the shared code can show status, reward, deadline, media and takers. It
 * then fills the partner-only fields and handles the photo and video buttons itself.
 * readTeacherEntity is the only place that sets objectEntity, so it must run before initFieldViews
 * and onClick.
 */
package com.teltenex.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;

import java.util.Arrays;

/**
 * 查看找对象任务：与找家教相同的操作，任务字段换成对象的
 */
public class CheckObjectActivity extends CheckSeekTutorActivity {

	private ObjectEntity objectEntity;

	{
		taskType = "0";
		layoutId = R.layout.activity_checkobject;
		titleId = R.string.seek_object;
	}

	/**
	 * 共用的操作只用到这些字段
	 */
	@Override
	protected FamilyTeacherEntity readTeacherEntity() {
		// The caller must put the task under the "objectEntity" extra. If it is missing, the next
		// line throws.
		objectEntity = (ObjectEntity) getIntent().getSerializableExtra("objectEntity");
		FamilyTeacherEntity task = new FamilyTeacherEntity();
		// The object id goes into the teacher-id slot, so the shared code uses it as the task id.
		task.setTeacherid(objectEntity.getObjectid());
		task.setUserid(objectEntity.getUserid());
		task.setTaskStatus(objectEntity.getTaskstatus());
		task.setRewardmoney(objectEntity.getRewardmoney());
		task.setEndtime(objectEntity.getEndtime());
		task.setSex(objectEntity.getSex());
		task.setEducationid(objectEntity.getEducationid());
		// A missing message becomes "", so the shared text view gets an empty string, not null.
		task.setFtother(objectEntity.getMsgshow() == null ? "" : objectEntity.getMsgshow());
		task.setOtherauddio(objectEntity.getAudioshow());
		task.setUser(objectEntity.getUser());
		task.setUserReceptionTaskList(objectEntity.getUserReceptionTaskList());
		task.setUsermsgshow(objectEntity.getUsermsgshow());
		task.setUseraudioshow(objectEntity.getUseraudioshow());
		return task;
	}

	@Override
	protected void initFieldViews() {
		showText(R.id.tv_name, objectEntity.getName());
		// getDateText is called only for a non-null birthday.
		if (objectEntity.getBirthday() != null) {
			showText(R.id.tv_birthday, getDateText(objectEntity.getBirthday()));
		}
		showText(R.id.tv_mymaritalstatus, objectEntity.getMarriagestatus());
		showText(R.id.tv_height, objectEntity.getHeight());
		showText(R.id.tv_yage, objectEntity.getAge());
		showText(R.id.tv_yplace, objectEntity.getKoseki());
		showText(R.id.tv_yacademic, objectEntity.getObjecteducation());
		showText(R.id.tv_maritalstatus, objectEntity.getObjectmarriagestatus());
		showText(R.id.tv_children, objectEntity.getHaschildren());
		findViewById(R.id.btn_zhaonvy_pic).setOnClickListener(this);
		findViewById(R.id.btn_zhaonvy_video).setOnClickListener(this);
	}

	/**
	 * A null value leaves the layout's own text. toString lets numbers and strings share this
	 * helper.
	 */
	private void showText(int id, Object value) {
		if (value != null) {
			((TextView) findViewById(id)).setText(value.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// photoshow holds comma-separated URLs, for example "a.jpg,b.jpg" becomes two pictures.
		// When it is empty the tap falls to super.onClick.
		if (v.getId() == R.id.btn_zhaonvy_pic && !TextUtils.isEmpty(objectEntity.getPhotoshow())) {
			// 只查看图片
			ShowPicsActivity.launch(this, Arrays.asList(objectEntity.getPhotoshow().split(",")), true, null);
		} else if (v.getId() == R.id.btn_zhaonvy_video && !TextUtils.isEmpty(objectEntity.getVideoshow())) {
			// An empty videoshow also falls through to the parent.
			PlayVideoActivity.launchVideoPlayActivityWithUrl(this, objectEntity.getVideoshow());
		} else {
			// Every other view, and the media buttons that have no media, get the shared handling.
			super.onClick(v);
		}
	}
}
