/*
 * Full-screen image viewer. The intent's flag picks one of four sources, each image becomes a
 * PhotoView page in a ViewPager with a CircleIndicator, and tapping closes the screen. Flags 0 and
 * 2 take a list of URLs or resource ids plus a start position. Flags 1 and 3 take a single URL or
 * resource id, hide the indicator and start at page 0. The container turns single taps into its
 * own click, which finishes the activity, and also forwards every touch to the pager so swiping
 * still works.
 */
package com.renrivik.rerurneeapp.activitys;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.github.chrisbanes.photoview.PhotoView;
import com.kevin.photo_browse.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class FixedImageBrowseActivity extends AppCompatActivity {

    private List<View> views;
    private ViewPager viewPager;
    private int position = 0;
    private CircleIndicator indicator;
    private RelativeLayout container;

    /**
     * The four flag values the switch in initData handles: 0 URL list, 1 single URL, 2 resource id
     * list, 3 single resource id.
     */
    public static int[] FLAG_ENUM = {0, 1, 2, 3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature request has to come before setContentView below.
        requestWindowFeature(1);//去掉标题栏
        // getSupportActionBar() returns null when the theme has no action bar; the catch swallows
        // that and any other failure, so the screen opens either way.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_image_browser);

        container = (RelativeLayout) findViewById(R.id.container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }

    private void initData(){
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one built, so nearby images stay
        // loaded while swiping; pages are spaced 10 pixels apart.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(10);
        views = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity finishes and returns before any
        // adapter is set.
        if (bundle == null) {
            finish();
            return;
        }

        // An unknown flag matches no case, leaving views empty and the pager with no pages.
        switch (bundle.getInt(FixedImageBrowseIntent.PARAM_FLAG_ENUM)){
            case 0: //通过网络图片地址显示
                //获取传递的列表
                ArrayList<String> imageList = (ArrayList<String>) bundle.get(FixedImageBrowseIntent.PARAM_URL_GROUP);

                // Each URL gets its own inflated page; Glide shows the placeholder while loading
                // and the error drawable if the load fails.
                for (int i = 0; i < imageList.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.adapter_image, null);
                    PhotoView photo_view = (PhotoView) view.findViewById(R.id.photo_view);

                    GlideApp.with(this)
                            .load(imageList.get(i))
                            .placeholder(R.drawable.img_placeholder)
                            .error(R.drawable.img_error)
                            .into(photo_view);

                    // Tapping an image closes the viewer, the same as tapping the container.
                    photo_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    views.add(view);
                }
                indicator.setVisibility(View.VISIBLE);

                //设置开始位置
                position = bundle.getInt(FixedImageBrowseIntent.PARAM_POSITION);
                break;
            case 1:
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_image, null);
                PhotoView photo_view = (PhotoView) view.findViewById(R.id.photo_view);

                GlideApp.with(this)
                        .load(bundle.get(FixedImageBrowseIntent.PARAM_URL_SINGLE))
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_error)
                        .into(photo_view);

                photo_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                views.add(view);
                // A single page has nothing to indicate, so the indicator is hidden and position
                // stays 0.
                indicator.setVisibility(View.GONE);
                break;
            case 2: //通过本地资源图片显示
                //获取传递的列表
                ArrayList<Integer> imageResIds = bundle.getIntegerArrayList(FixedImageBrowseIntent.PARAM_RES_ID_GROUP);

                // Same as the URL list, but Glide loads each Integer as a resource id.
                for (int i = 0; i < imageResIds.size(); i++) {
                    View itemView = LayoutInflater.from(this).inflate(R.layout.adapter_image, null);
                    PhotoView photo_views = (PhotoView) itemView.findViewById(R.id.photo_view);

                    GlideApp.with(this)
                            .load(imageResIds.get(i))
                            .placeholder(R.drawable.img_placeholder)
                            .error(R.drawable.img_error)
                            .into(photo_views);

                    photo_views.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    views.add(itemView);
                }
                indicator.setVisibility(View.VISIBLE);

                //设置开始位置
                position = bundle.getInt(FixedImageBrowseIntent.PARAM_POSITION);
                break;
            case 3:
                View viewss = LayoutInflater.from(this).inflate(R.layout.adapter_image, null);
                PhotoView photo_viewss = (PhotoView) viewss.findViewById(R.id.photo_view);

                GlideApp.with(this)
                        .load(bundle.get(FixedImageBrowseIntent.PARAM_RES_ID_SINGLE))
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_error)
                        .into(photo_viewss);

                photo_viewss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                views.add(viewss);
                indicator.setVisibility(View.GONE);
                break;
        }

        // Attached after the switch, once views holds every page.
        viewPager.setAdapter(new MyPagerAdapter(views));
        indicator.setViewPager(viewPager);

        container = (RelativeLayout) findViewById(R.id.container);

        // Runs after setAdapter, since before that the pager has no pages to move to.
        viewPager.setCurrentItem(position);

        // The detector turns a single tap into container.performClick(), which runs the finishing
        // click listener set in onCreate. Every event, taps included, is also passed to the pager,
        // and the pager's result decides whether the touch counts as consumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector tapDetector = new GestureDetector(FixedImageBrowseActivity.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return container.performClick();
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }
}
