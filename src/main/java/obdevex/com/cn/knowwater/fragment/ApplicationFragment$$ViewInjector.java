/*
 * Binds ApplicationFragment's views from a layout and wires their clicks. inject looks up each
 * required view by id, stores it in the matching package-private field, and gives every text view
 * except tvWaterLevel a listener that forwards to target.onClick, where the view id decides what
 * happens. reset nulls the same ten fields again. The fragment reaches these through
 * ButterKnife.inject in initView and ButterKnife.reset in onDestroyView, so the fields hold views
 * only between those two calls.
 */
package obdevex.com.cn.knowwater.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import obdevex.com.cn.knowwater.R;

public class ApplicationFragment$$ViewInjector {
    /**
     * Every lookup is required: if source lacks an id, the finder fails with a message built from
     * the quoted description. A layout missing any of these ten ids therefore stops injection at
     * that point rather than leaving a null field. source is the root view the fragment passes in.
     */
    public static void inject(ButterKnife.Finder finder, final ApplicationFragment target, Object source) {
        View view;
        // tvWaterLevel gets no listener here; the fragment attaches its own NoDoubleClickListenner
        // right after injection.
        view = finder.findRequiredView(source, R.id.tv_waterLevel, "field 'tvWaterLevel'");
        target.tvWaterLevel = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_liuchang, "field 'tvLiuchang' and method 'onClick'");
        target.tvLiuchang = (TextView) view;
        // The listener captures the final target and passes the clicked view through unchanged.
        // onClick can therefore tell these buttons apart only by view.getId().
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_flow, "field 'tvFlow' and method 'onClick'");
        target.tvFlow = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_rain, "field 'tvRain' and method 'onClick'");
        target.tvRain = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_shuizhi, "field 'tvShuizhi' and method 'onClick'");
        target.tvShuizhi = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_pressure, "field 'tvPressure' and method 'onClick'");
        target.tvPressure = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_valve, "field 'tvValve' and method 'onClick'");
        target.tvValve = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onClick'");
        target.tvCamera = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        // Only the field is set for slider; the fragment sets its duration, transformer and slides
        // afterwards.
        view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
        target.slider = (SliderLayout) view;
        view = finder.findRequiredView(source, R.id.tv_rtu, "field 'tvRtu' and method 'onClick'");
        target.tvRtu = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    /**
     * Only the fields are cleared. Listeners set by inject remain on the views and still reference
     * target.
     */
    public static void reset(ApplicationFragment target) {
        target.tvWaterLevel = null;
        target.tvLiuchang = null;
        target.tvFlow = null;
        target.tvRain = null;
        target.tvShuizhi = null;
        target.tvPressure = null;
        target.tvValve = null;
        target.tvCamera = null;
        target.slider = null;
        target.tvRtu = null;
    }
}
