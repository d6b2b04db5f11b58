/*
 * Image picker. It queries MediaStore for the DATA column of external images, newest first, and
 * shows each path as a Glide thumbnail in a grid through MyAdapter. A tap builds a one-element
 * list holding that path. The same Intent is both broadcast with the "picmsg" action and set as
 * the activity result, so both kinds of listener get identical extras.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;

/**
 * 选择一张图片：以"select_result"返回图片路径，同时发送"picmsg"广播（售后反馈页面在等它）
 */
public class MultiImageSelectorActivity extends BaseActivity {
    @InjectView(R.id.gv_image)
    GridView gvImage;

    /**
     * File paths in cursor order. The adapter shares this list, so an index in paths equals the
     * grid position.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("返回", "选择图片");

        // 设备上的图片，最新的在前
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null. In that case the grid stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                paths.add(cursor.getString(0));
            }
            // The cursor is closed right after the loop, since every path has already been copied
            // into paths.
            cursor.close();
        }
        gvImage.setAdapter(new MyAdapter(this, paths, R.layout.item_screen_image));
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list always holds a single path. It is wrapped in an ArrayList because the
                // extra is a string array list.
                ArrayList<String> result = new ArrayList<>();
                result.add(paths.get(position));
                Intent data = new Intent("picmsg");
                data.putStringArrayListExtra("select_result", result);
                sendBroadcast(data);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Fills each grid cell by loading the path into R.id.iv_image through
     * ViewHolder.setImageByUrl.
     */
    class MyAdapter extends CommonAdapter<String> {
        public MyAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, String item) {
            helper.setImageByUrl(R.id.iv_image, item);
        }
    }
}
