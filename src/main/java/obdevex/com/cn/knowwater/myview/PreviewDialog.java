/*
 * Shows one image, loaded by URL with Glide, in a zoomable PhotoView that spans the screen width
 * and rises from the bottom. The constructor only stores the URL and the screen metrics. onCreate
 * builds the slide-in and slide-out animations, inflates the view and starts the load. show() then
 * sizes the window and installs that view. Tapping the photo plays the slide-out, and the dialog
 * dismisses itself when that animation ends.
 */
package obdevex.com.cn.knowwater.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;

import obdevex.com.cn.knowwater.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewDialog extends Dialog {
    private Context mContext;
    private String imageUrl;
    private PhotoView ivPre;
    private DisplayMetrics displayMetrics;
    private View contentView;

    public PreviewDialog(Context context,String imageUrl) {
        super(context, R.style.chooseDialog);
        this.imageUrl=imageUrl;
        mContext=context;
        Resources resources =context.getResources();
        displayMetrics = resources.getDisplayMetrics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from one full view height below its final place (Y goes from 1 to 0, relative
        // to itself), decelerating over 350 ms after a 150 ms delay, so it finishes about 500 ms
        // after it starts.
        final TranslateAnimation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setStartOffset(150);
        // Mirror of the enter animation: Y goes from 0 to 1 own height, so the view leaves
        // downward before the end listener below dismisses the dialog.
        final TranslateAnimation outanimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
        outanimation.setInterpolator(new DecelerateInterpolator());
        outanimation.setDuration(350);
        outanimation.setStartOffset(150);
        outanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView=View.inflate(mContext, R.layout.dialog_preview,null);
        contentView.setAnimation(animation);
        ivPre = (PhotoView)contentView.findViewById(R.id.iv_preview);
        // A null or empty URL skips loading and leaves whatever the layout's PhotoView shows;
        // setImage can load an image later, once onCreate has bound ivPre.
        if(!TextUtils.isEmpty(imageUrl))
            setImage(imageUrl);
        ivPre.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                contentView.startAnimation(outanimation);
            }
        });
    }

    public void setImage(String imageUrl){
        try {
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(ivPre);
        } catch (Exception e){
            // Only exceptions thrown while starting the request land here; Glide loads
            // asynchronously, so a download failure that happens later does not fall back to the
            // logo.
            e.printStackTrace();
            ivPre.setImageResource(R.drawable.app_logo);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so contentView already exists when the
        // window content is set below.
        super.show();
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // The width comes from the metrics captured in the constructor, so it is the screen width
        // at construction time, not at show time.
        params.width=displayMetrics.widthPixels;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity= Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setContentView(contentView);
    }
}
