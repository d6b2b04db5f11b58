package uk.co.senab.photoview;

import android.view.View;

/**
 * Stand-in for the photo-view library's PhotoViewAttacher, which is not served: only its tap
 * listener, which PhotoView calls.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y are where the view was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
