/*
 * Shows the user's published tasks in an expandable list with three fixed groups, labelled 找对象,
 * 找家教 and 找关系, and one child row per task. On every resume it shows a loading dialog and asks
 * TaskUtils for all tasks, passing the handler and GETALLTASK_MESSAGECODE. The handler parses the
 * JSON reply into allObject, which every adapter method reads, then refreshes the list and the
 * total task count. Until a reply is parsed allObject is null and the adapter reports no groups.
 * Tapping a child opens either a Seek or a Check screen for that task, depending on its status.
 */
package com.teltenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.WsAllObject;
import com.teltenex.bean.WsObjectList;
import com.teltenex.bean.WsRelationList;
import com.teltenex.bean.WsTeacherList;
import com.teltenex.main.CheckObjectActivity;
import com.teltenex.main.CheckSeekRelationshipActivity;
import com.teltenex.main.CheckSeekTutorActivity;
import com.teltenex.main.R;
import com.teltenex.main.SeekObjectActivity;
import com.teltenex.main.SeekRelationshipActivity;
import com.teltenex.main.SeekTutorActivity;
import com.teltenex.util.Constants;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.view.mProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseTitleFragment and uses mParent and SoundPoolstartplay from it: mParent is the
 * Context for intents, inflation and dialogs. updateTitle adjusts the shared title bar.
 */
public class TaskPublishedFragment extends BaseTitleFragment
{
    private ExpandableListView eListView;
    private BaseExpandableListAdapter adapter;
    private List<? extends Map<String, ?>> groupData;
    private TextView tv_taskNums;//已发布的任务数
    /**
     * Last parsed server reply; it stays null until the first reply with a body is parsed. Group
     * count, child count, group and child views, click handling and the total count all read it.
     */
    private WsAllObject allObject;
    
    /**
     * Passed to TaskUtils.getAllTaskList and matched in the handler's switch, so the reply reaches
     * the case that parses it.
     */
    private final int GETALLTASK_MESSAGECODE=1000;  //获取所有的任务列表
    
    /**
     * Holds a child row's subviews in the row's tag, so getChildView can skip findViewById when a
     * row is recycled.
     */
    static class ChildViewHolder
    {
        TextView tv_title, tv_state, tv_reward, tv_personInNum, tv_createTime;
        ImageView iv_state;
    }
    
    /**
     * Shared instance that turns the reply text into a WsAllObject inside the handler.
     */
    private JsonUtil jsonUtil=JsonUtil.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so the layout params of fragment_published's root are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_published, null);

        eListView = (ExpandableListView) view.findViewById(R.id.fragment_taskaccepted_expandablelistview);
        // The adapter is attached before any data exists; with allObject null it reports zero
        // groups, so the list starts empty.
        adapter = new MyListAdapter();
        eListView.setAdapter(adapter);

        tv_taskNums = (TextView) view.findViewById(R.id.tv_taskNums);
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id)
            {
                Intent intent = null;
                SoundPoolstartplay();
                // groupPosition follows the adapter's fixed order: 0 is object tasks, 1 tutor
                // tasks and 2 relation tasks. Each case casts getChild to that group's entity
                // type.
                switch (groupPosition)
                {
                case 0:
                    ObjectEntity objectEntity=(ObjectEntity)adapter.getChild(groupPosition, childPosition);
                    String taskstatus=objectEntity.getTaskstatus();
                    // A status equal to TASK_STUS_ZHANCUN opens the Seek screen. Any other status,
                    // null included, opens the Check screen and also passes type
                    // INIT_TYPE_ZHUIJIA.
                    if (Constants.TASK_STUS_ZHANCUN.equals(taskstatus))
                    {
                        intent = new Intent(mParent,SeekObjectActivity.class);
                    }else 
                    {
                        intent=new Intent(mParent, CheckObjectActivity.class);
                        intent.putExtra("type", Constants.INIT_TYPE_ZHUIJIA);
                    }
                    // The status and the entity both travel as extras, so the entity must be a
                    // type an Intent can carry.
                    intent.putExtra("stus", taskstatus);
                    intent.putExtra("objectEntity", objectEntity);
                    break;
                case 1:
                    FamilyTeacherEntity teacherEntity=(FamilyTeacherEntity)adapter.getChild(groupPosition, childPosition);
                    String teachertaskstatus=teacherEntity.getTaskStatus();
                    if (Constants.TASK_STUS_ZHANCUN.equals(teachertaskstatus))
                    {
                        intent = new Intent(mParent,SeekTutorActivity.class);
                    }else 
                    {
                        intent=new Intent(mParent, CheckSeekTutorActivity.class);
                        intent.putExtra("type", Constants.INIT_TYPE_ZHUIJIA);
                    }
                    intent.putExtra("stus", teachertaskstatus);
                    intent.putExtra("teacherEntity", teacherEntity);
                    break;
                case 2:
                    RelationEntity relationEntity=(RelationEntity)adapter.getChild(groupPosition, childPosition);
                    String relationshiptaskstatus=relationEntity.getTaskstatus();
                    if (Constants.TASK_STUS_ZHANCUN.equals(relationshiptaskstatus))
                    {
                        intent = new Intent(mParent,SeekRelationshipActivity.class);
                    }else 
                    {
                        intent=new Intent(mParent, CheckSeekRelationshipActivity.class);
                        intent.putExtra("type", Constants.INIT_TYPE_ZHUIJIA);
                    }
                    intent.putExtra("stus", relationshiptaskstatus);
                    intent.putExtra("relationEntity", relationEntity);
                    break;
                }
                
                // intent is null only when groupPosition is outside 0..2, and then nothing starts;
                // the click is reported as handled either way.
                if (intent != null)
                    startActivity(intent);
                
                return true;
            }
        });

        return view;
    }

    /**
     * Builds ten maps, each mapping the keys "0", "1" and "2" to "10", "11" and "12". For t = 2,
     * the value is (2 + 10) + "", which gives "12".
     */
    private List<? extends Map<String, ?>> getData()
    {
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

        for (int i = 0; i < 10; i++)
        {
            Map<String, String> map = new HashMap<String, String>();
            for (int t = 0; t < 3; t++)
            {
                map.put(t + "", (t + 10) + "");
            }

            datas.add(map);
        }

        return datas;
    }

    @Override
    protected void updateTitle(ImageButton ib_left, TextView tv_center, ImageView iv_doudou, ImageButton ib_right,
            TextView tv_right_divider)
    {
        // Keeps the base title bar setup, then sets the centre title and hides the right button.
        super.updateTitle(ib_left, tv_center, iv_doudou, ib_right, tv_right_divider);
        tv_center.setText(R.string.wofabuderenwu);
        ib_right.setVisibility(View.GONE);
    }

    /**
     * 获取所有的任务列表
     */
    public void getAllTaskList()
    {
        // The dialog goes up before the request; the handler dismisses it when a
        // GETALLTASK_MESSAGECODE message arrives.
        mProgressDialog.createLoadingDialog(mParent, "正在获取数据");
        mProgressDialog.showDialog();
        // The handler expects the reply with what set to GETALLTASK_MESSAGECODE and the JSON text
        // in obj.
        TaskUtils.getAllTaskList(handler, GETALLTASK_MESSAGECODE, Constants.TYPE_SELECT_ONE);
    }

    /**
     * 自定义包展开列表的适配器
     */
    class MyListAdapter extends BaseExpandableListAdapter
    {
        // NO1--得到parent view的数量
        @Override
        public int getGroupCount()
        {
            // Once a reply is parsed there are always three groups, whichever lists it holds; a
            // missing list just gives a group with no children.
            return allObject == null ? 0 : 3;
        }

        // NO2--根据groupPosition得到该parent下包含的child view的数量
        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Within each case, a missing wrapper or list throws inside the try, which is caught
            // and counted as zero. Positions outside 0..2 also give 0.
            int childCount = 0;
            if (allObject == null)
            {
                return childCount;
            }
            switch (groupPosition)
            {
            case 0:
                try
                {
                    childCount = allObject.getWsObjectList().getObjectEntityList().size();
                } catch (Exception e)
                {
                    childCount=0;
                    e.printStackTrace();
                }

                break;
            case 1:
                try
                {
                    childCount = allObject.getWsTeacherList().getFamilyTeacherEntityList().size();
                } catch (Exception e)
                {
                    childCount=0;
                    e.printStackTrace();
                }

                break;
            case 2:
                try
                {
                    childCount = allObject.getWsRelationList().getRelationEntityList().size();
                } catch (Exception e)
                {
                    childCount=0;
                    e.printStackTrace();
                }

                break;
            }

            return childCount;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            // Returns the list wrapper for the group rather than its entity list; positions
            // outside 0..2 give null.
            Object retVal=null;
            switch (groupPosition)
            {
            case 0:
                retVal=allObject.getWsObjectList();
                break;
            case 1:
                retVal=allObject.getWsTeacherList();
                break;
            case 2:
                retVal=allObject.getWsRelationList();
                break;
            }
            return retVal;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Any exception, such as a missing list or a childPosition past the end, is swallowed
            // and null is returned. The click listener casts this value to the group's entity
            // type.
            Object retVal=null;
            switch (groupPosition)
            {
            case 0:
                try
                {
                    retVal=allObject.getWsObjectList().getObjectEntityList().get(childPosition);
                } catch (Exception e)
                {
                }
                
                break;
            case 1:
                try
                {
                    retVal=allObject.getWsTeacherList().getFamilyTeacherEntityList().get(childPosition);
                } catch (Exception e)
                {
                }
                
                break;
            case 2:
                try
                {
                    retVal=allObject.getWsRelationList().getRelationEntityList().get(childPosition);
                } catch (Exception e)
                {
                }
                
                break;
            }
            
            return retVal;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        /**
         * Ids are plain positions, so they are not declared stable and cannot be relied on to name
         * the same task after a reload.
         */
        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        // NO3--得到主列表显示的view
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            // convertView is ignored, so a fresh group row is inflated on each call and always
            // shows the current count.
            View v = View.inflate(mParent, R.layout.extendlist_group_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.group_items_img);
            TextView tv = (TextView) v.findViewById(R.id.group_items_tv);
            // Without data, the row keeps the layout's default image and text.
            if (allObject != null)
            {
                switch (groupPosition)
                {
                case 0:
                    WsObjectList wsObjectList=allObject.getWsObjectList();
                    int objSize=0;
                    // The count in the label falls back to 0 when the wrapper or its list is null;
                    // three entries show as 找对象(3).
                    if (wsObjectList != null&&wsObjectList.getObjectEntityList()!=null)
                    {
                        objSize=allObject.getWsObjectList().getObjectEntityList().size();
                    }
                    iv.setImageResource(R.drawable.find_lover); // 找对象
                    tv.setText("找对象(" + objSize + ")");
                    v.setBackgroundResource(R.drawable.selecotr_find_lover);
                    break;
                case 1:
                    WsTeacherList wsTeacherList=allObject.getWsTeacherList();
                    int teacherSize=0;
                    if (wsTeacherList != null&&wsTeacherList.getFamilyTeacherEntityList()!=null)
                    {
                        teacherSize=wsTeacherList.getFamilyTeacherEntityList().size();
                    }
                    iv.setImageResource(R.drawable.find_teacher);
                    tv.setText("找家教(" + teacherSize + ")");
                    v.setBackgroundResource(R.drawable.selecotr_find_teacher);
                    break;
                case 2:
                    WsRelationList wsRelationList=allObject.getWsRelationList();
                    int relaSize=0;
                    if (wsRelationList != null&&wsRelationList.getRelationEntityList()!=null)
                    {
                        relaSize=wsRelationList.getRelationEntityList().size();
                    }
                    iv.setImageResource(R.drawable.find_relationship);
                    tv.setText("找关系(" + relaSize + ")");
                    v.setBackgroundResource(R.drawable.selecotr_find_relationship);
                    break;
                }
            }
            return v;
        }

        // NO4--得到子列表显示的view
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent)
        {
            ChildViewHolder holder;
            // A row is built and tagged with a new holder only when nothing is recycled; otherwise
            // the holder is read back from the tag.
            if (convertView == null)
            {
                holder = new ChildViewHolder();
                View v = View.inflate(mParent, R.layout.extendlist_child_item, null);
                holder.tv_title = (TextView) v.findViewById(R.id.etlistitem_child_tv_title);
                holder.tv_state = (TextView) v.findViewById(R.id.etlistitem_child_tv_state);
                holder.tv_reward = (TextView) v.findViewById(R.id.etlistitem_child_tv_reward);
                holder.tv_personInNum = (TextView) v.findViewById(R.id.etlistitem_child_tv_personInNum);
                holder.tv_createTime = (TextView) v.findViewById(R.id.etlistitem_child_tv_createTime);
                holder.iv_state = (ImageView) v.findViewById(R.id.etlistitem_child_iv_state);
                convertView = v;
                convertView.setTag(holder);
            } else
            {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // These defaults show when the entity cannot be read: empty title and state, reward
            // 0.0, zero people and the current time as the date. Fields are assigned in order
            // inside one try, so an exception partway through keeps the earlier values and leaves
            // the later ones at these defaults. For example, a null reception list keeps the
            // title, state and reward but shows 0 people and today's date.
            String title = "";
            String state = "";
            float reward = 0f;
            int personInNum = 0;
            long endTime=System.currentTimeMillis();
            switch (groupPosition)
            {
            case 0:
                try
                {
                    ObjectEntity objectEntity = allObject.getWsObjectList().getObjectEntityList().get(childPosition);
                    String objecttype=objectEntity.getObjecttype();
                    // "女" gives 找女友 and any other value, null included, gives 找男友.
                    if ("女".equals(objecttype))
                    {
                        title = "找女友";
                    }else 
                    {
                        title = "找男友";
                    }
                    
                    state = objectEntity.getTaskstatus();
                    reward = objectEntity.getRewardmoney();
                    // The people count is the size of the task's reception list.
                    personInNum = objectEntity.getUserReceptionTaskList().size();
                    endTime=objectEntity.getEndtime();
                } catch (Exception e)
                {
                }
                break;
            case 1:
                try
                {
                    FamilyTeacherEntity familyTeacherEntity = allObject.getWsTeacherList().getFamilyTeacherEntityList().get(childPosition);
                    title = "找一枚"+familyTeacherEntity.getFtcontent()+"老师";
                    state = familyTeacherEntity.getTaskStatus();
                    reward = familyTeacherEntity.getRewardmoney();
                    personInNum = familyTeacherEntity.getUserReceptionTaskList().size();
                    endTime=familyTeacherEntity.getEndtime();
                } catch (Exception e)
                {
                }
               
                break;
            case 2:
                try
                {
                    RelationEntity relationEntity = allObject.getWsRelationList().getRelationEntityList().get(childPosition);               
                    // Relation tasks use their content text as the title as it stands, without a
                    // prefix.
                    title=relationEntity.getContenttext();
                    state = relationEntity.getTaskstatus();
                    reward = relationEntity.getRewardmoney();
                    personInNum = relationEntity.getUserReceptionTaskList().size();
                    endTime=relationEntity.getEndtime();
                } catch (Exception e)
                {
                }
                break;
            }
            
            try
            {
                holder.tv_title.setText(title);
                // Float concatenation always shows a decimal; a reward of 50 prints as 50.0.
                holder.tv_reward.setText(reward+"");
                // The view named for creation time shows the task's end time, formatted as
                // year-month-day in the device's default time zone.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                holder.tv_createTime.setText(sdf.format(new Date(endTime)));
                holder.tv_personInNum.setText(personInNum+"");
                // The state must parse as an integer. Values 10 and 12 have fixed texts, and every
                // other value is used as an index into PUBLISH_TASK_TYPE. Only
                // NumberFormatException is caught here, and the other fields have already been set
                // by then; the state text is cleared.
                holder.tv_state.setText("");
                int stateIndex=Integer.parseInt(state);
                if (stateIndex==10)
                {
                    holder.tv_state.setText("发布任务审核中");
                }else if (stateIndex==12)
                {
                    holder.tv_state.setText("终止任务审核中");
                }else 
                {
                    holder.tv_state.setText(Constants.PUBLISH_TASK_TYPE[stateIndex]);
                }
            } catch (NumberFormatException e)
            {
            }
            
            // Returns either the recycled row or the one just built, filled for this child.
            return convertView;
        }

        // NO5--指定位置的孩子是否可选择
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Every child is selectable, so taps on child rows reach the OnChildClickListener.
            return true;
        }

    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Fetches again on every resume, so coming back from a Seek or Check screen reloads the
        // list and the count.
        getAllTaskList();
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) 
        {
            switch (msg.what)
            {
            case GETALLTASK_MESSAGECODE:
                // The dialog is dismissed first, whether or not the reply has a body.
                mProgressDialog.dismissDialog();
                if (msg.obj!=null)
                {
                    // A null obj leaves allObject unchanged, so the refresh below redraws the
                    // earlier data, or does nothing if none was loaded yet.
                    allObject=jsonUtil.fromJSON(WsAllObject.class, msg.obj.toString());
                    System.out.println("result="+msg.obj.toString());
                }
                
                // Posts the list refresh and the count update to the UI thread, or runs them at
                // once if this is already the UI thread.
                mParent.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (allObject!=null)
                        {
                            adapter.notifyDataSetChanged();
                            WsObjectList wsObjectList=allObject.getWsObjectList();
                            WsRelationList wsRelationList=allObject.getWsRelationList();
                            WsTeacherList wsTeacherList=allObject.getWsTeacherList();
                            // The total adds the three list sizes and skips any null wrapper or
                            // list; 2 object, 0 relation and 1 tutor entries give 3.
                            int sum=0;
                            if (wsObjectList!=null&&wsObjectList.getObjectEntityList()!=null)
                            {
                                sum+=wsObjectList.getObjectEntityList().size();
                            }
                            if (wsRelationList!=null&&wsRelationList.getRelationEntityList()!=null)
                            {
                                sum+=wsRelationList.getRelationEntityList().size();
                            }
                            if (wsTeacherList!=null&&wsTeacherList.getFamilyTeacherEntityList()!=null)
                            {
                                sum+=wsTeacherList.getFamilyTeacherEntityList().size();
                            }
                            tv_taskNums.setText(sum+"");
                        }
                       
                    }
                });
                break;

            // Messages with any other code are ignored and leave the dialog showing.
            default:
                break;
            }
        };
    };
    
}
