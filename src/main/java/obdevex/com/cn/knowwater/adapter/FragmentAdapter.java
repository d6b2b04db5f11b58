/*
 * instantiateItem and destroyItem gather attach, add and detach operations into one shared
 * transaction, and finishUpdate commits it and runs it at once. A fragment from the list is added
 * only when no fragment already carries that position's tag; otherwise the tagged one is
 * reattached. isViewFromObject matches a page's view to its fragment.
 */
package obdevex.com.cn.knowwater.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager of android.app.Fragment pages with titles. Pages are attached to the FragmentManager under
 * a tag per pager and position, and detached when they leave the pager.
 */
public class FragmentAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private final List<Fragment> fragments;
    private final List<String> titles;
    /**
     * The open transaction between pager callbacks. It is null when nothing is pending.
     */
    private FragmentTransaction transaction;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // Example: container id 7 and position 2 give the tag "pager:7:2".
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // Detach keeps the fragment in the manager under its tag, so instantiateItem later finds
        // it and reattaches it instead of adding a new one.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // was saved. The field is cleared so the next update starts a new transaction.
            // executePendingTransactions runs the commit now, so fragment views exist when the
            // pager calls isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment's getView stays null until its view is created, which is why finishUpdate
        // runs pending transactions immediately.
        return ((Fragment) object).getView() == view;
    }
}
