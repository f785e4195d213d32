/*
 * Lets the user edit one group of profile fields, picked by the integer "code" extra: 100 is name
 * and sex, 200 is height and age, 300 is education and household registration, and 400, 500 and
 * 600 only change the title. onCreate shows the matching section and fills it from the intent
 * extras. The sex and education buttons open bottom-sheet dialogs that write the chosen label back
 * into the button text. The finish button checks the visible fields, puts them back into the
 * launching intent and returns it, using code as the result code.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.adapter.OptionsAdapter;

import java.util.Arrays;
import java.util.List;

public class SeekObiectCommonActivity extends BaseRightLeftTitleActivity {
    private LinearLayout layout_name, layout_age, layout_academic;
    /**
     * Read once in onCreate from the "code" extra, defaulting to 0. It controls the title, which
     * section is visible, which fields are checked and the result code.
     */
    private int code;
    private EditText et_name, et_place, et_height, et_age;
    private Button btn_sex, btn_wancheng, btn_academic;

    @Override
    public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
        // Sets the default title first, then lets the code-specific title replace it.
        tv_center.setText(getResources().getString(R.string.seek_object_nameandsex));
        updateTitleByRequestCode(code, tv_center);
    }

    /**
     * 根据requestCode更新title
     *
     * @param requestCode
     */
    private void updateTitleByRequestCode(int requestCode, TextView tv_center) {
        // The branches test the field code, not requestCode. Any other value, including 0 and 100,
        // keeps the name-and-sex title.
        if (code == 400) {//编辑个性签名
            tv_center.setText("编辑个性签名");
        } else if (code == 600) {//编辑电话
            tv_center.setText("编辑电话");
        } else if (code == 500) {//编辑邮箱
            tv_center.setText("编辑邮箱");
        } else if (code == 200) {//身高/年龄
            tv_center.setText("身高/年龄");
        } else if (code == 300) {
            tv_center.setText("学历/户籍");
        } else {//姓名
            tv_center.setText(getResources().getString(R.string.seek_object_nameandsex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekobiect_common);
        btn_sex = (Button) findViewById(R.id.btn_sex);
        btn_sex.setOnClickListener(clickListener);

        et_name = (EditText) findViewById(R.id.et_name);
        et_height = (EditText) findViewById(R.id.et_height);
        et_age = (EditText) findViewById(R.id.et_age);
        btn_academic = (Button) findViewById(R.id.btn_academic);
        btn_academic.setOnClickListener(clickListener);
        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
        btn_wancheng.setOnClickListener(clickListener);
        et_place = (EditText) findViewById(R.id.et_place);
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_age = (LinearLayout) findViewById(R.id.layout_age);
        layout_academic = (LinearLayout) findViewById(R.id.layout_academic);
        // The views are bound before code is read, so every branch below can use them. A missing
        // extra gives 0, so no section is shown and onWancheng returns nothing.
        code = getIntent().getIntExtra("code", 0);
        // Only the matching section is made visible. A missing or empty extra leaves its field
        // with the text from the layout.
        if (code == 100) {
            layout_name.setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra("name");
            String sex = getIntent().getStringExtra("sex");
            if (!TextUtils.isEmpty(name)) {
                et_name.setText(name);
            }
            if (!TextUtils.isEmpty(sex)) {
                btn_sex.setText(sex);
            }
        } else if (code == 200) {
            layout_age.setVisibility(View.VISIBLE);
            String height = getIntent().getStringExtra("height");
            String age = getIntent().getStringExtra("age");
            if (!TextUtils.isEmpty(height)) {
                et_height.setText(height);
            }
            if (!TextUtils.isEmpty(age)) {
                et_age.setText(age);
            }
        } else if (code == 300) {
            layout_academic.setVisibility(View.VISIBLE);
            String academic = getIntent().getStringExtra("academic");
            String place = getIntent().getStringExtra("place");
            if (!TextUtils.isEmpty(academic)) {
                btn_academic.setText(academic);
            }
            if (!TextUtils.isEmpty(place)) {
                et_place.setText(place);
            }
        }
    }

    /**
     * One listener serves all three buttons and plays the click sound before dispatching on the
     * view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            SoundPoolstartplay();
            switch (v.getId()) {
                case R.id.btn_wancheng://完成
                    onWancheng();
                    break;
                case R.id.btn_sex: //性别
                    showSexDialog();
                    break;
                case R.id.btn_academic: //学历
                    // The education choices come from a string-array resource. Arrays.asList wraps
                    // them as a fixed-size list for the adapter.
                    String[] academics = getResources().getStringArray(R.array.academic);
                    List<String> lists = Arrays.asList(academics);
                    showCommonDialog(lists, btn_academic);
                    break;
            }
        }
    };

    /**
     * 编辑性别
     */
    private void showSexDialog() {
        // Builds a bottom sheet with two choice buttons and a cancel button. A choice writes its
        // label into btn_sex, which onWancheng later requires to be non-empty. Cancel dismisses
        // without changing anything.
        View view = getLayoutInflater().inflate(R.layout.dialog_sex_item, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
        btn_xc.setText(getResources().getString(R.string.seek_object_sex_nan));
        btn_xc.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                btn_sex.setText(getResources().getString(R.string.seek_object_sex_nan));
                dialog.dismiss();
            }
        });
        Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
        btn_pz.setText(getResources().getString(R.string.seek_object_sex_nv));
        btn_pz.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                btn_sex.setText(getResources().getString(R.string.seek_object_sex_nv));
                dialog.dismiss();
            }
        });
        Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
        btn_qx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Sets x to -1 and y to the full display height, so the window is offset toward the lower
        // edge. With the animation style this gives the slide-up sheet look. The same steps are
        // repeated in showCommonDialog.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = -1;
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        wl.y = windowHeight;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 输出通用dialog
     *
     * @param listStr
     */
    private void showCommonDialog(List<String> listStr, final TextView tv) {
        // A generic single-choice list picker. The tapped item text is written into tv; a Button
        // can be passed because Button extends TextView.
        View view = getLayoutInflater().inflate(R.layout.dialog_academic, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        ListView lv_type = (ListView) view.findViewById(R.id.lv_common);
        final OptionsAdapter adapter = new OptionsAdapter(this, listStr);
        lv_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 设置列表项点击事件
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundPoolstartplay();
                // The item is read back through the adapter by position, so it follows whatever
                // list was passed in as listStr.
                String typeStr = (String) adapter.getItem(position);
                // An empty item is ignored and the dialog stays open until a non-empty choice is
                // made or the user taps outside.
                if (!TextUtils.isEmpty(typeStr)) {
                    tv.setText(typeStr);
                    dialog.dismiss();
                }
            }
        });
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = -1;
        int windowHeight = getWindowManager().getDefaultDisplay()
                .getHeight();
        wl.y = windowHeight;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围可以消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The launching intent is reused as the result, so extras it already carries go back to the
     * caller along with the edited values. Each check returns early after a toast, so nothing is
     * returned until every field in the visible section passes.
     */
    public void onWancheng() {
        Intent intent = getIntent();
        if (code == 100) {
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The sex text comes only from the dialog or the "sex" extra. It is empty only if
            // neither ever set it and the layout has no default text.
            if (TextUtils.isEmpty(btn_sex.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "性别不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("name", et_name.getText().toString());
            intent.putExtra("sex", btn_sex.getText().toString());
        } else if (code == 200) {
            if (TextUtils.isEmpty(et_height.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "身高不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The regex check runs first and allows at most nine digits, so Integer.valueOf cannot
            // overflow or throw on signs or letters. Height must then be between 100 and 210
            // inclusive. For example, "175" passes, while "99", "211" and "1.75" are rejected.
            if (!et_height.getText().toString().matches("\\d{1,9}") || Integer.valueOf(et_height.getText().toString()) > 210 || Integer.valueOf(et_height.getText().toString()) < 100) {
                Toast.makeText(SeekObiectCommonActivity.this, "请正确输入身高", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_age.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "年龄不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same pattern applies to age, which must be between 1 and 120 inclusive. "0"
            // fails the lower bound and "121" fails the upper bound.
            if (!et_age.getText().toString().matches("\\d{1,9}") || Integer.valueOf(et_age.getText().toString()) > 120 || Integer.valueOf(et_age.getText().toString()) < 1) {
                Toast.makeText(SeekObiectCommonActivity.this, "请正确输入年龄", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("height", et_height.getText().toString());
            intent.putExtra("age", et_age.getText().toString());
        } else if (code == 300) {
            // Education can only be set through the list dialog or the "academic" extra, but it is
            // still checked in case neither filled the button.
            if (TextUtils.isEmpty(btn_academic.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "学历不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_place.getText().toString())) {
                Toast.makeText(SeekObiectCommonActivity.this, "户籍不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("academic", btn_academic.getText().toString());
            intent.putExtra("place", et_place.getText().toString());
        }
        // With code 0 no section was shown and nothing was checked, so the activity stays open.
        // Any other code, including 400 to 600, returns that code as the result code and finishes.
        if (code != 0) {
            setResult(code, intent);
            finish();
        }

    }
}
