package com.pelnelix.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.ImageView;

/**
 * The action bar drawer toggle of the main screen. While the drawer moves, the given image view
 * shows a coarse (down-scaled, hence blurred) picture of the content view, fading in with the
 * drawer. The owner hides the image when the drawer closes.
 */
public class BlurFoldingActionBarToggle extends ActionBarDrawerToggle {

    private static final int BLUR_SCALE = 8;

    private ImageView mBlurImage;
    private View mBlurView;

    public BlurFoldingActionBarToggle(Activity activity, FoldingDrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * @param blurImage the image view that shows the picture
     * @param blurView the view the picture is taken from
     */
    public void setBlurImageAndView(ImageView blurImage, View blurView) {
        mBlurImage = blurImage;
        mBlurView = blurView;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (mBlurImage == null || mBlurView == null) {
            return;
        }
        if (slideOffset > 0 && mBlurImage.getVisibility() != View.VISIBLE) {
            Bitmap bitmap = takeBlurredPicture();
            if (bitmap != null) {
                mBlurImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mBlurImage.setImageBitmap(bitmap);
                mBlurImage.setVisibility(View.VISIBLE);
            }
        }
        mBlurImage.setAlpha(slideOffset);
    }

    private Bitmap takeBlurredPicture() {
        int width = mBlurView.getWidth() / BLUR_SCALE;
        int height = mBlurView.getHeight() / BLUR_SCALE;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
        mBlurView.draw(canvas);
        return bitmap;
    }
}
