/*
 * Shows a find-a-relationship task by reusing CheckSeekTutorActivity. The RelationEntity is mapped
 * into a FamilyTeacherEntity. It has no fields of its own to show.
 */
package com.teltenex.main;

import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.RelationEntity;

/**
 * 查看找关系任务：与找家教相同的操作，内容、赏金、截止时间和语音都由共用的界面显示
 */
public class CheckSeekRelationshipActivity extends CheckSeekTutorActivity {

	{
		// The instance initializer runs before onCreate, so the parent reads type "2" and this
		// layout and title.
		taskType = "2";
		layoutId = R.layout.activity_check_relationship;
		titleId = R.string.seek_relationship;
	}

	@Override
	protected FamilyTeacherEntity readTeacherEntity() {
		// The caller must put the task under the "relationEntity" extra.
		RelationEntity relationEntity = (RelationEntity) getIntent().getSerializableExtra("relationEntity");
		FamilyTeacherEntity task = new FamilyTeacherEntity();
		task.setTeacherid(relationEntity.getRelationid());
		task.setUserid(relationEntity.getUserid());
		task.setTaskStatus(relationEntity.getTaskstatus());
		task.setRewardmoney(relationEntity.getRewardmoney());
		task.setEndtime(relationEntity.getEndtime());
		// The text and audio content go into the tutor's "other" text and audio slots.
		task.setFtother(relationEntity.getContenttext());
		task.setOtherauddio(relationEntity.getContextaudio());
		task.setUser(relationEntity.getUser());
		task.setUserReceptionTaskList(relationEntity.getUserReceptionTaskList());
		task.setUsermsgshow(relationEntity.getUsermsgshow());
		task.setUseraudioshow(relationEntity.getUseraudioshow());
		return task;
	}

	/**
	 * Left empty on purpose: everything on this screen is drawn by the shared code.
	 */
	@Override
	protected void initFieldViews() {
	}
}
