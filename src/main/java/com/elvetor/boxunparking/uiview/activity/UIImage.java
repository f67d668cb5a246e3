/*
 * Shows one picture full-screen in a zoomable PhotoView, loaded through Glide from the intent's
 * data Uri or, if there is none, from the URL extra parsed as a Uri. The extras the caller passes
 * in are stored and, when the delete button is tapped, sent back unchanged in an OK result, so the
 * caller can remove the matching picture. On Lollipop and later, and for every URL load, the activity registers itself as
 * Glide's request listener. Its two callbacks hide the loading indicator whether the load succeeds
 * or fails.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

public class UIImage extends BaseActivity implements RequestListener, View.OnClickListener {

    /**
     * Extra keys used both to read the launching intent and to fill the result intent in onClick,
     * so callers must use the same constants in both directions.
     */
    public static final String URL = "show_pic_url";
    public static final String PIC_ID = "show_pic_id";
    public static final String CATEGORY = "show_pic_category";
    public static final String INDEX = "show_pic_index";
    public static final String POSITION = "show_pic_position";
    public static final String JUST_SHOW = "is_just_show";
    private PhotoView photoView;
    private RequestManager manager;
    private Uri uri;
    private String url;
    private String id;
    private String categoryId;
    /**
     * Defaults to -1 when the launching intent omits INDEX, and that -1 is returned as-is in the
     * delete result; position behaves the same way.
     */
    private int index = -1;
    private View deleteView;
    private int position = -1;
    /**
     * Defaults to true, so the delete button stays hidden unless the caller passes JUST_SHOW as
     * false.
     */
    private boolean isOnlyShow = true;
    private RequestOptions options;
    protected AVLoadingIndicatorView loading;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportPostponeEnterTransition();
        }
        uri = getIntent().getData();
        url = getIntent().getStringExtra(URL);
        // Either a data Uri or a non-empty URL extra is required; with neither, the activity
        // closes before the layout is inflated, so no view field is ever set.
        if (uri == null && TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        isOnlyShow = getIntent().getBooleanExtra(JUST_SHOW, true);
        index = getIntent().getIntExtra(INDEX, -1);
        id = getIntent().getStringExtra(PIC_ID);
        categoryId = getIntent().getStringExtra(CATEGORY);
        position = getIntent().getIntExtra(POSITION, -1);


        setContentView(R.layout.ui_imager);
        options = new RequestOptions().dontAnimate();
        // dontAnimate becomes the default for every request made through this manager, so each
        // image appears without a transition animation.
        manager = Glide.with(this).applyDefaultRequestOptions(options);

        photoView = (PhotoView) findViewById(R.id.image_view);
        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        if (!isOnlyShow) {
            deleteView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        // Starts hidden; only the URL branch below shows it, so a load from the data Uri never
        // displays the indicator.
        loading.hide();

        // The data Uri wins when both sources are given. A URL load always attaches the listener,
        // so the indicator shown for it is hidden by a callback on every API level.
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                manager.load(uri).listener(this).into(photoView);
            } else {
                manager.load(uri).into(photoView);
            }
        } else if (!TextUtils.isEmpty(url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                manager.load(Uri.parse(url)).listener(this).into(photoView);
            } else {
                manager.load(Uri.parse(url)).listener(this).into(photoView);
            }
            if (loading.getVisibility() != View.VISIBLE) {
                loading.setVisibility(View.VISIBLE);
                loading.show();
            }
        }
        // Called right after the load starts rather than from the listener, so the postponed
        // transition resumes without waiting for the image.
        supportStartPostponedEnterTransition();
    }

    @Override
    public void onClick(View v) {
        // Only delete sets a result; the back button just closes the screen, which leaves the
        // caller with a cancelled result.
        if (v.getId() == R.id.delete) {
            Intent intent = new Intent();
            intent.putExtra(INDEX, index);
            intent.putExtra(PIC_ID, id);
            intent.putExtra(URL, url);
            intent.putExtra(CATEGORY, categoryId);
            intent.putExtra(POSITION, position);
            setResult(RESULT_OK, intent);
        }
        onBackPressed();
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal failure handling for the target.
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.INVISIBLE);
            loading.hide();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.INVISIBLE);
            loading.hide();
        }
        // Returning false lets Glide still deliver the resource into the PhotoView.
        return false;
    }
}
