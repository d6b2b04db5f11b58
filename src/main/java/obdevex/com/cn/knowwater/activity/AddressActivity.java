/*
 * City picker. It copies the R.array.cities resource into a list, moves the city stored under
 * Constant.CITY to the front, and shows the list with a plain ArrayAdapter. A tap returns the
 * tapped name as the activity result and closes the screen.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;

/**
 * 选择城市，定位到的城市排在最前，结果以"picked_city"返回
 */
public class AddressActivity extends BaseActivity {
    @InjectView(R.id.lv_list)
    ListView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("返回", "选择城市");

        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, so the remove and add below would throw UnsupportedOperationException.
        final List<String> cities = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cities)));
        String currentCity = ComUtils.getString(this, Constant.CITY);
        if (!TextUtils.isEmpty(currentCity)) {
            // remove drops only the first equal entry. If the stored city is not in the array,
            // nothing is removed but it is still added, so the list grows by one. Example: [A, B,
            // C] with stored C becomes [C, A, B].
            cities.remove(currentCity);
            cities.add(0, currentCity);
        }
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cities is the same list the adapter shows, so the click position maps straight
                // to the tapped name.
                setResult(RESULT_OK, new Intent().putExtra("picked_city", cities.get(position)));
                finish();
            }
        });
    }
}
