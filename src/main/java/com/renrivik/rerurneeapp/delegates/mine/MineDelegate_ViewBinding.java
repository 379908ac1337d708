/*
 * Connects MineDelegate to its inflated layout. The constructor finds each view by id in the given
 * root and casts it into the matching field of the delegate. For clickable ids it installs a
 * debouncing listener that forwards to onViewClicked. Clickable views are also kept here so unbind
 * can detach their listeners, after which it nulls every field it set. The constructor runs on the
 * UI thread after inflation, and unbind may run once; a second call throws.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineDelegate_ViewBinding implements Unbinder {
  /**
   * The delegate whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private MineDelegate target;

  /**
   * Each clickable view is held separately, even those the delegate also keeps in a field. Two of
   * them, tv_watch_edit and rl_vip, have no field, and unbind still has to clear their listeners.
   */
  private View photoClickView;
  private View settingClickView;
  private View xiangceClickView;
  private View shenfenClickView;
  private View uploadWxClickView;
  private View securityCenterClickView;
  private View memberRightsClickView;
  private View ziliaobianjiClickView;
  private View codeExchangeClickView;
  private View yijianfankuiClickView;
  private View nameClickView;
  private View useridClickView;
  private View friendNumClickView;
  private View watchEditClickView;
  private View rlVipClickView;

  /**
   * source must be the root that contains every id used here. A missing id or a view of the wrong
   * type throws at once with the field or method name in the message, rather than failing later on
   * first use.
   */
  @UiThread
  public MineDelegate_ViewBinding(final MineDelegate target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target. Its view is found once, cast into the field,
    // stored for unbind, then given its listener, and the same four steps repeat for every view
    // that is both.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onViewClicked'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
    photoClickView = view;
    // The debouncing listener drops a second click that lands before the first has finished being
    // handled, so a quick double tap does not push two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onViewClicked, which tells targets apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call, and they get no listener or stored
    // reference.
    target.ivCredit = Utils.findRequiredViewAsType(source, R.id.iv_credit, "field 'ivCredit'", ImageView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvChatProgress = Utils.findRequiredViewAsType(source, R.id.tv_chat_progress, "field 'tvChatProgress'", TextView.class);
    target.tvDownloadProgress = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'tvDownloadProgress'", TextView.class);
    target.tvFriendProgress = Utils.findRequiredViewAsType(source, R.id.tv_friend_progress, "field 'tvFriendProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setiing, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setiing, "field 'tvSetting'", TextView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiangce, "field 'tvXiangce' and method 'onViewClicked'");
    target.tvXiangce = Utils.castView(view, R.id.tv_xiangce, "field 'tvXiangce'", TextView.class);
    xiangceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shenfen, "field 'tvShenfen' and method 'onViewClicked'");
    target.tvShenfen = Utils.castView(view, R.id.tv_shenfen, "field 'tvShenfen'", TextView.class);
    shenfenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_wx, "field 'tvUploadWx' and method 'onViewClicked'");
    target.tvUploadWx = Utils.castView(view, R.id.tv_upload_wx, "field 'tvUploadWx'", TextView.class);
    uploadWxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_security_center, "field 'tvSecurityCenter' and method 'onViewClicked'");
    target.tvSecurityCenter = Utils.castView(view, R.id.tv_security_center, "field 'tvSecurityCenter'", TextView.class);
    securityCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_rights, "field 'tvMemberRights' and method 'onViewClicked'");
    target.tvMemberRights = Utils.castView(view, R.id.tv_member_rights, "field 'tvMemberRights'", TextView.class);
    memberRightsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ziliaobianji, "field 'tvZiliaobianji' and method 'onViewClicked'");
    target.tvZiliaobianji = Utils.castView(view, R.id.tv_ziliaobianji, "field 'tvZiliaobianji'", TextView.class);
    ziliaobianjiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_exchange, "field 'tvCodeExchange' and method 'onViewClicked'");
    target.tvCodeExchange = Utils.castView(view, R.id.tv_code_exchange, "field 'tvCodeExchange'", TextView.class);
    codeExchangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yijianfankui, "field 'tvYijianfankui' and method 'onViewClicked'");
    target.tvYijianfankui = Utils.castView(view, R.id.tv_yijianfankui, "field 'tvYijianfankui'", TextView.class);
    yijianfankuiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Name and ID are clickable too, so tapping either reaches the profile editor branch of
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvUsername' and method 'onViewClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_name, "field 'tvUsername'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userid, "field 'tvUserid' and method 'onViewClicked'");
    target.tvUserid = Utils.castView(view, R.id.tv_userid, "field 'tvUserid'", TextView.class);
    useridClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The VIP icon, end date, opened label, prompt text and avatar badge are display-only.
    // setViewData writes them after each load.
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_vipendeime, "field 'endTime'", TextView.class);
    target.vip_opend = Utils.findRequiredViewAsType(source, R.id.tv_vip_opened, "field 'vip_opend'", TextView.class);
    target.tvClickVip = Utils.findRequiredViewAsType(source, R.id.tv_click_vip_open, "field 'tvClickVip'", TextView.class);
    target.photo_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'photo_status'", TextView.class);
    // The verification counter container is cast as a LinearLayout, so changing it to another
    // container class in the layout would throw here.
    view = Utils.findRequiredView(source, R.id.layout_friend_num, "field 'layoutfriendnum' and method 'onViewClicked'");
    target.layoutfriendnum = Utils.castView(view, R.id.layout_friend_num, "field 'layoutfriendnum'", LinearLayout.class);
    friendNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_watch_edit and rl_vip are looked up only for clicks. The delegate keeps no field for
    // them, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.tv_watch_edit, "method 'onViewClicked'");
    watchEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vip, "method 'onViewClicked'");
    rlVipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDelegate target = this.target;
    // A null target means unbind already ran, so the second call throws instead of touching
    // cleared listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, and the local copy is used for the
    // rest of the method.
    this.target = null;

    // Every field assigned in the constructor is nulled, matching that list one for one.
    target.ivPhoto = null;
    target.ivCredit = null;
    target.ivMedal = null;
    target.tvChatProgress = null;
    target.tvDownloadProgress = null;
    target.tvFriendProgress = null;
    target.tvSetting = null;
    target.tvXiangce = null;
    target.tvShenfen = null;
    target.tvUploadWx = null;
    target.tvSecurityCenter = null;
    target.tvMemberRights = null;
    target.tvZiliaobianji = null;
    target.tvCodeExchange = null;
    target.tvYijianfankui = null;
    target.tvUsername = null;
    target.tvUserid = null;
    target.ivVip = null;
    target.endTime = null;
    target.vip_opend = null;
    target.tvClickVip = null;
    target.photo_status = null;
    target.layoutfriendnum = null;

    // Listeners are removed before the references are dropped, so the views no longer point at
    // listeners that capture the delegate.
    photoClickView.setOnClickListener(null);
    photoClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    xiangceClickView.setOnClickListener(null);
    xiangceClickView = null;
    shenfenClickView.setOnClickListener(null);
    shenfenClickView = null;
    uploadWxClickView.setOnClickListener(null);
    uploadWxClickView = null;
    securityCenterClickView.setOnClickListener(null);
    securityCenterClickView = null;
    memberRightsClickView.setOnClickListener(null);
    memberRightsClickView = null;
    ziliaobianjiClickView.setOnClickListener(null);
    ziliaobianjiClickView = null;
    codeExchangeClickView.setOnClickListener(null);
    codeExchangeClickView = null;
    yijianfankuiClickView.setOnClickListener(null);
    yijianfankuiClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    useridClickView.setOnClickListener(null);
    useridClickView = null;
    friendNumClickView.setOnClickListener(null);
    friendNumClickView = null;
    watchEditClickView.setOnClickListener(null);
    watchEditClickView = null;
    rlVipClickView.setOnClickListener(null);
    rlVipClickView = null;
  }
}
