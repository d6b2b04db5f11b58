/*
 * Base pager whose page objects are the views themselves. isViewFromObject compares identity and
 * destroyItem removes the view, so a subclass's instantiateItem must add its view to the container
 * and return that same view.
 */
package obdevex.com.cn.knowwater.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list; subclasses build each page's view in instantiateItem.
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    protected List<T> mDatas;

    public ViewPagerAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
