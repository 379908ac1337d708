/*
 * Supplies five fixed banner pages to a ViewPager, inflating all of them once in the constructor
 * and handing back the same View objects whenever the pager asks for a page. When a page is
 * instantiated, the first four are filled from the stored profile: the "face" value is loaded with
 * Glide into a head image, and the "sex" value picks a male or female drawable. The fifth page is
 * shown exactly as inflated. Pages are added to and removed from the container by position, so the
 * list index serves as the page's identity.
 */
package com.renrivik.rerurneeapp.delegates.main.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;

import java.util.ArrayList;
import java.util.List;

class VipBannerAdapter extends PagerAdapter {

    /**
     * Page views in display order, where the index equals the pager position; the list is filled
     * only in the constructor and never changes afterwards.
     */
    private List<View> viewList=new ArrayList<>();

    private Context context;

    public VipBannerAdapter(Context context){
        // Layouts are inflated with a null parent, so they get no container layout params until
        // instantiateItem adds them to the pager.
        LayoutInflater lf=LayoutInflater.from(context);
        this.context=context;
        viewList.add(lf.inflate(R.layout.layout_vip_dialog_page1,null));
        viewList.add(lf.inflate(R.layout.layout_vip_dialog_page2,null));
        viewList.add(lf.inflate(R.layout.layout_vip_dialog_page3,null));
        viewList.add(lf.inflate(R.layout.layout_vip_dialog_page4,null));
        viewList.add(lf.inflate(R.layout.layout_vip_dialog_page5,null));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view==o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the cached view for this position, which is the same instance that
        // instantiateItem returned as the key.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Profile data is bound again each time a page is instantiated, so a page that was
        // destroyed and re-created shows the current avatar and sex. Position 4 has no case and is
        // added unchanged.
        switch (position){
            case 0:
                handlerPage1(viewList.get(position));
                break;
            case 1:
                handlerPage2(viewList.get(position));
                break;
            case 2:
                handlerPage3(viewList.get(position));
                break;
            case 3:
                handlerPage4(viewList.get(position));
                break;
        }
        // The pager displays only what this method puts into the container; the view is detached
        // again in destroyItem.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    private void handlerPage4(View view) {
        ImageView ivHead=view.findViewById(R.id.ic_vip_banner4_head);
        // RESOURCE disk caching stores the decoded, transformed image, and centerCrop fills the
        // head view without distortion.
        Glide.with(context)
                .load(LeftPreference.getCustomAppProfile("face"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop())
                .into(ivHead);
    }

    private void handlerPage3(View view) {
        String sex=LeftPreference.getCustomAppProfile("sex");
        ImageView ivHead=view.findViewById(R.id.ic_vip_banner3_head);
        ImageView bgHead=view.findViewById(R.id.bg_vip_banner3_head);
        Glide.with(context)
                .load(LeftPreference.getCustomAppProfile("face"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop())
                .into(ivHead);
        // Only "1" and "2" change the background, and any other value keeps the layout's default
        // image; equals is called on sex, so the profile value must be non-null here.
        if (sex.equals("1")) {
            bgHead.setImageResource(R.mipmap.ic_vip_banner3_famale_head);
        }else if (sex.equals("2")){
            bgHead.setImageResource(R.mipmap.ic_vip_banner3_male_head);
        }
    }

    private void handlerPage2(View view) {
        String sex=LeftPreference.getCustomAppProfile("sex");
        ImageView ivHead=view.findViewById(R.id.ic_vip_banner2_head);
        ImageView bgHead=view.findViewById(R.id.bg_vip_banner2_head);
        Glide.with(context)
                .load(LeftPreference.getCustomAppProfile("face"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop())
                .into(ivHead);
        if (sex.equals("1")) {
            bgHead.setImageResource(R.mipmap.ic_vip_banner2_famale_head);
        }else if (sex.equals("2")){
            bgHead.setImageResource(R.mipmap.ic_vip_banner2_male_head);
        }
    }

    /**
     * Unlike pages 2 to 4, the first page loads no avatar and only swaps its head image by sex.
     */
    private void handlerPage1(View view) {
        String sex=LeftPreference.getCustomAppProfile("sex");
        ImageView ivHead=view.findViewById(R.id.ic_vip_banner1_head);
        if (sex.equals("1")) {
            ivHead.setImageResource(R.mipmap.ic_vip_banner1_famale_head);
        }else if (sex.equals("2")){
            ivHead.setImageResource(R.mipmap.ic_vip_banner1_male_head);
        }
    }

}
