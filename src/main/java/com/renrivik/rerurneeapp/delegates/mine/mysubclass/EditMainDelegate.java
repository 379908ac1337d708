/*
 * Shows and edits the signed-in user's own profile and partner preferences on one screen. Each
 * time the screen becomes visible, initData posts to "my/get-user", keeps the parsed EditMineBean
 * and fills the views; meanwhile initJsonData loads the picker option lists on an IO thread. Each
 * picker stores a server-side key in a param field and sets either the basic (own data) or the
 * selection (partner) flag, which enables the save button. Saving posts basic data to
 * "my/user_register_edit" first and chains the "my/mate-edit" request from its success callback.
 * The avatar goes dialog, then camera or gallery, then upload, then setAvatar.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.selectimage.CameraUtils;
import com.renrivik.jo3.core.selectimage.ImageSelectUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BasicBean;
import com.renrivik.rerurneeapp.bean.EditMineBean;
import com.renrivik.rerurneeapp.bean.HobbyBean;
import com.renrivik.rerurneeapp.bean.LabelBean;
import com.renrivik.rerurneeapp.bean.SelectionBean;
import com.renrivik.rerurneeapp.delegates.home.EditBasicMoreDelegate;
import com.renrivik.rerurneeapp.delegates.home.EditSelectionMoreDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.lanucher.views.LabelsView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.google.gson.Gson;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment screen built on LeftDelegate; views are bound by Butter Knife from delegate_edit_main.
 */
public class EditMainDelegate extends LeftDelegate {

  @BindView(R.id.topbar_back)
  TextView ivBack;
  @BindView(R.id.topbar_btn)
  Button btnSave;
  @BindView(R.id.topbar_title)
  TextView tvTitle;
  @BindView(R.id.topbar_divider)
  View topbarDivider;
  @BindView(R.id.tv_name)
  TextView tv_name;
  @BindView(R.id.tv_uid)
  TextView tv_uid;
  @BindView(R.id.iv_avatar)
  ImageView iv_avatar;
  @BindView(R.id.iv_avatar_bottom)
  ImageView iv_avatar_bottom;
  @BindView(R.id.edit_progressbar)
  ProgressBar edit_progressbar;
  @BindView(R.id.tv_edit_progress)
  TextView tv_edit_progress;
  @BindView(R.id.tv_desc)
  TextView tv_desc;
  @BindView(R.id.hobby_labels)
  LabelsView labelsView;
  /**
   * These two flags decide which requests saveData sends, and either one being true enables
   * btnSave; pickers for own data set the first, pickers for partner preferences set the second.
   */
  boolean basicDataChanged = false;
  boolean selectionDataChanged = false;
  @BindView(R.id.basic_more_layout)
  View basicMore;
  @BindView(R.id.selection_more_layout)
  View selectionMore;
  @BindView(R.id.hobby_more_layout)
  View hobbyMore;
  @BindView(R.id.tv_basic_more)
  TextView tv_basic_more;
  @BindView(R.id.tv_zhiye)
  TextView tvZhiye;//职业
  /**
   * Parallel two-level lists: zizhiyes.get(i) holds the second-level choices for the first-level
   * entry zhiyes.get(i), so the picker's second index is read from the list picked by the first.
   */
  private List<String> zhiyes = new ArrayList<>(1);
  private List<List<String>> zizhiyes = new ArrayList<>(1);
  @BindView(R.id.tv_marry_time)
  TextView tvMarryTime;
  @BindView(R.id.tv_hunying_stutas)
  TextView tvHunyingStutas;
  @BindView(R.id.tv_zinv)
  TextView tvZinv;
  @BindView(R.id.tv_retire)
  TextView tvRetire;
  @BindView(R.id.tv_myshouru)
  TextView tvMyshouru;
  @BindView(R.id.tv_age)
  TextView tvAge;
  /**
   * Same two-level shape as the job lists: maxAgeList.get(i) lists the upper ages offered for the
   * lower age minAgeList.get(i).
   */
  private List<String> minAgeList = new ArrayList<>(1);
  private List<List<String>> maxAgeList = new ArrayList<>(1);
  @BindView(R.id.tv_suozaidi)
  TextView tvSuozaidi;
  /**
   * Province list and, at the same index, that province's city list, filled on the background
   * thread by initJsonData.
   */
  private List<String> options1Items = new ArrayList<>(1);
  private List<List<String>> options2Items = new ArrayList<>(1);
  @BindView(R.id.tv_xueli)
  TextView tvXueLi;
  @BindView(R.id.tv_hgiht)
  TextView tvHgiht;
  @BindView(R.id.tv_yueshouru)
  TextView tvYueshouru;
  private List<String> myshouru;
  /**
   * Values sent on save; they start empty and are set only by the pickers below, never from the
   * profile loaded by initData.
   */
  private String paramHeight = "";
  private String paramWeight = "";
  private String paramMarryTime = "";
  private String paramEducation = "";
  private String paramAddress = "";
  private String paramProvince = "";
  private String mshouru = "";
  private String paramIncomes = "";
  private String paramAgeRange = "";
  /**
   * Display lists from UserProfileManager, assigned in initJsonData; they stay null until that
   * background task has run, and the pickers read them by the selected index.
   */
  private List<String> incomes;
  private List<String> hunyings;
  private List<String> xingyangs;
  private List<String> is;
  private List<String> haveList;
  private List<String> oftenList;
  private List<String> healthyList;
  private List<String> agreeList;
  private List<String> marryTimeList;
  private List<String> educationList;
  private String hunyingparam = "";
  private String paramxinyang = "";
  private String paramyinjiu = "";
  private String paramChild = "";
  private String parmxiyan="";
  private String paramZhiYe = "";
  private String paramRetire = "";
  private String paramHealth = "";
  private String paramSecurity = "";
  private String paramAgree = "";
  private BaseDialogUtils baseDialogUtils;
  private EditMineBean editMineBean;

  /**
   * Reloads the profile every time this screen becomes visible, including on return from the
   * label, description and "more" screens that onViewClicked starts, so their edits appear here.
   */
  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    initData();
  }

  @Override
  public Object setLayout() {
    return R.layout.delegate_edit_main;
  }

  /**
   * The save button starts disabled and only setBasicDataChange or setSelectionDataChange enable
   * it; option lists start loading here so they are ready before a picker opens.
   */
  @Override
  public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

    tvTitle.setText("编辑资料");
    topbarDivider.setVisibility(View.VISIBLE);
    btnSave.setVisibility(View.VISIBLE);
    btnSave.setEnabled(false);

    initJsonData();

  }

  /**
   * Fetches the profile and fills every view from it; the request has only a success callback, so
   * a failed fetch leaves the views as they were.
   */
  public void initData() {
    RestClient.builder()
        .url("my/get-user")
        .success(new ISuccess() {
          @Override
          public void onSuccess(String response) {
            Log.e("资料编辑: ", response);
            // The response can arrive after the fragment has left its activity; returning here
            // avoids touching views and getContext() in that state.
            if (!isAdded()) {
              return;
            }

            JSONObject object = JSONObject.parseObject(response);
            // The server status is read as a string and only "200" counts as success; any other
            // code, or an unparsable body, leaves the screen unchanged.
            if (object == null || !TextUtils.equals(object.getString("code"), "200")) {
              return;
            }

            JSONObject data = object.getJSONObject("data");
            if (data == null) {
              return;
            }

            // Kept in a field because onViewClicked checks it before opening the label and
            // description screens.
            editMineBean = new Gson().fromJson(data.toString(), EditMineBean.class);
            if (editMineBean == null) {
              return;
            }

            BasicBean basic = editMineBean.basic;
            if (basic != null) {
              Glide.with(getContext())
                  .load(basic.getFace())
                  .into(iv_avatar);
              // Overlay on the avatar by review state: "1" or "2" clears it, "0" shows the
              // checking badge, "3" the rejected badge; any other value keeps whatever was shown
              // before.
              if (TextUtils.equals(basic.is_face, "1") || TextUtils.equals(basic.is_face, "2")) {
                iv_avatar_bottom.setImageResource(0);
              } else if (TextUtils.equals(basic.is_face, "0")) {
                iv_avatar_bottom.setImageResource(R.drawable.ic_photo_checking);
              } else if (TextUtils.equals(basic.is_face, "3")) {
                iv_avatar_bottom.setImageResource(R.drawable.ic_photo_unpass);
              }
              tv_uid.setText("ID:" + basic.getUserid());

              tv_name.setText(basic.getUsername());
              boolean vip = basic.isVip();
              // Puts the VIP or non-VIP badge at the right end of the name, with no drawable on
              // the other sides.
              tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, vip ? R.mipmap.ic_vip : R.mipmap.ic_vp_w, 0);

            }
            EditMineBean.PercentBean percent = editMineBean.percent;
            if (percent != null) {
              // For example finish_percent 60 shows the level followed by "（完整度60%）" and sets the
              // bar to 60.
              tv_edit_progress.setText(percent.finish_level + "（完整度" + percent.finish_percent + "%）");
              edit_progressbar.setProgress(percent.finish_percent);
            }

            EditMineBean.DescriptionBean description = editMineBean.description;
            if (description != null) {
              // An empty self-introduction shows a placeholder string so the view still reads as
              // tappable.
              if (TextUtils.isEmpty(description.content)) {
                tv_desc.setText(getString(R.string.ziwojieshaopulas));
              } else {
                tv_desc.setText(description.content);
              }
            }

            if (basic != null) {
              tvZhiye.setText(basic.getJob());
              // UserProfileManager turns the server keys into display text here; the pickers do
              // the reverse with the matching get...Key methods before saving.
              tvMarryTime.setText(UserProfileManager.getInstance().getMarryTime(basic.getMarry_time()));
              tvHunyingStutas.setText(UserProfileManager.getInstance().getMarital(basic.getMarital()));
              tvZinv.setText(UserProfileManager.getInstance().getHave(basic.getIs_child()));
              tvRetire.setText(UserProfileManager.getInstance().getWhether(basic.is_retire));
              tvMyshouru.setText(UserProfileManager.getInstance().getIncome(basic.getIncome(), false));
            }

            SelectionBean selection = editMineBean.selection;
            if (selection != null) {
              // Age is shown as sent by the server plus the "岁" suffix, e.g. "25-30" becomes
              // "25-30岁"; an empty value leaves the previous text.
              if (!TextUtils.isEmpty(selection.age)) {
                tvAge.setText(selection.age + "岁");
              }

              tvSuozaidi.setText(selection.getCity());


              if (!TextUtils.isEmpty(selection.education)) {
                tvXueLi.setText(UserProfileManager.getInstance().getEducation(selection.education, false));
              }
              if (!TextUtils.isEmpty(selection.height)) {
                tvHgiht.setText(selection.height + "cm");
              }
              if (!TextUtils.isEmpty(selection.income)) {
                tvYueshouru.setText(UserProfileManager.getInstance().getIncome(selection.income, false));
              }
            }

            // Hobbies are shown by name and none is drawn as selected.
            labelsView.setLabels(basic.hobby, new LabelsView.LabelTextProvider<HobbyBean>() {

              @Override
              public CharSequence getLabelText(TextView label, int position, HobbyBean data) {
                return data.name;
              }

              @Override
              public boolean getLabelSelectStatus(HobbyBean data) {
                return false;
              }
            });

            // Free-text labels are appended after the hobby labels in the same view, in list
            // order.
            List<LabelBean> label = basic.label;
            if (label != null && label.size() > 0) {
              for (LabelBean fix : label
              ) {
                labelsView.addLabel(fix.content);
              }
            }


          }
        })
        .buildWithSig()
        .post();
  }

  /**
   * One click handler for all listed views, dispatched by view id below.
   */
  @OnClick({2131297141, 2131297258, 2131296682, 2131297209, 2131296363, 2131297046, 2131296622, 2131297172,
      2131297231, 2131297330, 2131297293, 2131297247, 2131297276, 2131297322, 2131297237, 2131297331, 2131297333,
      2131297142})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.basic_more_layout:
        start(EditBasicMoreDelegate.newInstance(1));
        break;
      case R.id.selection_more_layout:
        start(EditSelectionMoreDelegate.newInstance(1));
        break;
      case R.id.hobby_more_layout:
        // The label editor and the introduction editor open only after the profile has loaded.
        if (editMineBean != null && editMineBean.basic != null) {
          start(new EditLabelsDelegate());
        }
        break;
      case R.id.tv_desc:
        if (editMineBean != null && editMineBean.description != null) {
          // Passes the current introduction text so the editor starts from it.
          start(SelfIntroductionDelegate.newInstance(editMineBean.description.content, ""));
        }
        break;
      case R.id.iv_avatar:
        Updateavatar();
        break;

      case R.id.topbar_back:
        getActivity().onBackPressed();
        break;
      case R.id.tv_xueli:

        hideSoftInput();
        // Every picker follows this pattern: build with a listener, give it its items, show it;
        // the listener gets the chosen indices into those same lists.
        OptionsPickerView educationPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            tvXueLi.setText(educationList.get(options1));
            // The server key for the chosen education is stored while the display text goes to the
            // view.
            paramEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(options1), false);
            setSelectionDataChange(true);
          }
        }).setTitleText("学历").build();
        educationPicker.setPicker(educationList);
        educationPicker.show();
        break;
      case R.id.tv_suozaidi:
        hideSoftInput();
        OptionsPickerView cityPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            String provinceData = options1Items.get(options1);
            // The city list is taken from the chosen province's entry, so option2 indexes that
            // province's cities.
            String cityData = options2Items.get(options1).get(option2);
            // "不限" as province clears province, city and the text; as city it keeps only the
            // province. E.g. province P with city "不限" shows "P" and sends an empty address, with
            // city C it shows "P-C".
            if (provinceData.equals("不限")) {
              tvSuozaidi.setText(null);
              paramProvince = "";
              paramAddress = "";
            } else {
              paramProvince = provinceData;
              if (TextUtils.equals("不限", cityData)) {
                paramAddress = "";
              } else {
                paramAddress = cityData;
              }

              if (TextUtils.isEmpty(paramAddress)) {
                tvSuozaidi.setText(paramProvince);
              } else {
                tvSuozaidi.setText(paramProvince + "-" + paramAddress);
              }
            }

            setSelectionDataChange(true);
          }
        }).setTitleText("所在地").build();

        cityPicker.setPicker(options1Items, options2Items);
        cityPicker.show();
        break;
      case R.id.tv_age:
        hideSoftInput();
        OptionsPickerView agePicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            String min = minAgeList.get(options1);
            String max = maxAgeList.get(options1).get(option2);

            // E.g. min "25" and max "30" give paramAgeRange "25-30" shown as "25-30岁"; if either
            // is empty the range is unchanged, yet the selection is still marked as changed.
            if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
              paramAgeRange = (min + "-" + max);

              tvAge.setText(paramAgeRange + "岁");
            }

            setSelectionDataChange(true);
          }
        }).setTitleText("年龄").build();

        agePicker.setPicker(minAgeList, maxAgeList);
        agePicker.show();

        break;
      case R.id.tv_hgiht:
        hideSoftInput();
        ArrayList<String> hights = new ArrayList<>();
        List<String> paramHeightList = new ArrayList<String>();
        // Builds 50 entries, 150 to 199; paramHeightList holds the bare number sent to the server
        // and hights the label, at the same index, so index 10 gives "160" and "160cm".
        for (int i = 150; i < 200; i++) {
          paramHeightList.add(String.valueOf(i));
          hights.add(i + "cm");
        }
        OptionsPickerView heightPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            paramHeight = paramHeightList.get(options1);
            tvHgiht.setText(hights.get(options1));

            setSelectionDataChange(true);
          }
        }).setTitleText("身高").build();
        heightPicker.setPicker(hights);
        heightPicker.show();
        break;
      case R.id.topbar_btn:
        saveData();
        break;
      case R.id.tv_marry_time:
        hideSoftInput();
        OptionsPickerView singlePicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // Expected marriage time is part of the user's own data, so it marks the basic flag.
            paramMarryTime = UserProfileManager.getInstance().getMarryTimeKey(marryTimeList.get(options1));
            tvMarryTime.setText(marryTimeList.get(options1));
            setBasicDataChange(true);
          }
        }).setTitleText("期望结婚时间").build();

        singlePicker.setPicker(marryTimeList);
        singlePicker.show();
        break;

      case R.id.tv_hunying_stutas:
        hideSoftInput();
        OptionsPickerView marrayPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            tvHunyingStutas.setText(hunyings.get(options1));
            hunyingparam = UserProfileManager.getInstance().getMaritalKey(hunyings.get(options1));
            setBasicDataChange(true);
          }
        }).setTitleText("婚姻状况").build();

        marrayPicker.setPicker(hunyings);
        marrayPicker.show();
        break;


      // Partner income: sets paramIncomes and the selection flag, while tv_myshouru below uses the
      // same list for the user's own income and the basic flag.
      case R.id.tv_yueshouru:
        hideSoftInput();
        OptionsPickerView monthPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            paramIncomes = UserProfileManager.getInstance().getIncomeKey(incomes.get(options1), false);
            tvYueshouru.setText(incomes.get(options1));
            setSelectionDataChange(true);
          }
        }).setTitleText("年收入").build();

        monthPicker.setPicker(incomes);
        monthPicker.show();
        break;

      case R.id.tv_myshouru:
        hideSoftInput();
        OptionsPickerView incomPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // Own income is stored as a key in mshouru and sent with the basic save.
            mshouru = UserProfileManager.getInstance().getIncomeKey(incomes.get(options1), false);
            tvMyshouru.setText(incomes.get(options1));
            setBasicDataChange(true);
          }
        }).setTitleText("年收入").build();

        incomPicker.setPicker(incomes);
        incomPicker.show();
        break;
      case R.id.tv_zhiye:
        hideSoftInput();
        OptionsPickerView pickerOption = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2Value, int options3, View v) {
            // Job is saved as the two levels joined by "-", e.g. first level A and second level B
            // give "A-B", and the same string is shown.
            paramZhiYe = zhiyes.get(options1) + "-" + zizhiyes.get(options1).get(option2Value);
            tvZhiye.setText(paramZhiYe);
            setBasicDataChange(true);
          }
        }).setTitleText("职业").build();

        pickerOption.setPicker(zhiyes, zizhiyes);
        pickerOption.show();
        break;
      case R.id.tv_zinv:
        hideSoftInput();
        OptionsPickerView zinvPicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            tvZinv.setText(haveList.get(options1));
            paramChild = UserProfileManager.getInstance().getHaveKey(haveList.get(options1));
            setBasicDataChange(true);
          }
        }).setTitleText("有无子女").build();

        zinvPicker.setPicker(haveList);
        zinvPicker.show();
        break;
      case R.id.tv_retire:
        hideSoftInput();
        OptionsPickerView retirePicker = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // Retirement uses the shared yes/no list and is saved as its key.
            paramRetire = UserProfileManager.getInstance().getWhetherKey(is.get(options1));
            tvRetire.setText(is.get(options1));
            setBasicDataChange(true);
          }
        }).setTitleText("是否退休").build();

        retirePicker.setPicker(is);
        retirePicker.show();
        break;

    }
  }

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
  }

  /**
   * Recomputes the button from both flags, so the button stays enabled while either side has
   * unsaved changes.
   */
  private void setSelectionDataChange(boolean change) {
    this.selectionDataChanged = change;
    btnSave.setEnabled(basicDataChanged || selectionDataChanged);
  }

  private void setBasicDataChange(boolean change) {
    this.basicDataChanged = change;
    btnSave.setEnabled(basicDataChanged || selectionDataChanged);
  }

  /**
   * Basic data goes first; when both sides changed, the selection save is started from the basic
   * save's success callback, so the two requests never run at the same time.
   */
  private void saveData() {
    if (basicDataChanged) {
      MProgressDialog.showProgress(getActivity());
      saveBasicData();
    } else if (selectionDataChanged) {
      MProgressDialog.showProgress(getActivity());
      saveSelectionData();
    }
  }

  /**
   * Uploads the user's own profile data; continues with the partner selection data if that changed too.
   */
  public void saveBasicData() {

    // Only the own-data fields set by pickers are sent here; the avatar is sent separately by
    // setAvatar to the same endpoint.
    RestClient.builder()
        .url("my/user_register_edit")
        .paramsNotNull("marry_time", paramMarryTime)
        .paramsNotNull("marital", hunyingparam)
        .paramsNotNull("job", paramZhiYe)
        .paramsNotNull("is_child", paramChild)
        .paramsNotNull("is_retire", paramRetire)
        .paramsNotNull("income", mshouru)
        .success(new ISuccess() {
          @Override
          public void onSuccess(String response) {
            MProgressDialog.dismissProgress();
            Log.e("个人资料", response);

            JSONObject jsonObject = JSONObject.parseObject(response);
            // On "200" either continues with the partner data or, if that did not change, shows
            // the server message and closes the screen; any other code shows the message and keeps
            // the edits on screen.
            if (jsonObject.getString("code").equals("200")) {
              if (selectionDataChanged) {
                saveSelectionData();
              } else {
                toast(jsonObject.getString("msg"));
                pop();
              }
            } else {
              toast(jsonObject.getString("msg"));
              }
          }
        }).failure(new IFailure() {
      @Override
      public void onFailure() {
        // A network failure only hides the progress dialog; the flags stay set, so the user can
        // press save again.
        MProgressDialog.dismissProgress();

      }
    }).error(new IError() {
      @Override
      public void onError(int code, String msg) {
        MProgressDialog.dismissProgress();
        Log.e("上传个人资料onError: ", msg + code);
      }
    }).buildWithSig().post();
  }


  /**
   * Uploads the partner selection data.
   */
  private void saveSelectionData() {

    // Sends the partner preference fields set by the pickers.
    RestClient.builder()
        .url("my/mate-edit")
        .paramsNotNull("age", paramAgeRange)
        .paramsNotNull("height", paramHeight)
        .paramsNotNull("income", paramIncomes)

        .paramsNotNull("address", paramAddress)
        .params("province", paramProvince)
        .params("education", paramEducation)
        .success(new ISuccess() {
          @Override
          public void onSuccess(String response) {
            MProgressDialog.dismissProgress();
            Log.e("基本资料", response);

            JSONObject jsonObject = JSONObject.parseObject(response);
            // Success shows a fixed message and closes the screen; a non-200 code shows the server
            // message.
            if (TextUtils.equals(jsonObject.getString("code"), "200")) {
              toast("修改成功");
              pop();
            } else {
              toast(jsonObject.getString("msg"));
            }
          }
        }).failure(new IFailure() {
      // Both failure paths show the same network error message and hide the progress dialog.
      @Override
      public void onFailure() {
        toast("网络错误");
        MProgressDialog.dismissProgress();
      }
    }).error(new IError() {
      @Override
      public void onError(int code, String msg) {
        toast("网络错误");
        MProgressDialog.dismissProgress();
      }
    }).buildWithSig().post();
  }

  /**
   * Runs on an IO thread through JobWorker, so the city and job data are not parsed on the UI
   * thread; the two-level lists are handed to ParseHelper rather than reassigned, so the pickers
   * use these same list objects.
   */
  private void initJsonData() {

    JobWorker.submit_IO(new JobWorker.Task<Void>() {
      @Override
      public Void doInBackground() {
        ParseHelper.initTwoLevelCityStringList(getContext(), options1Items, options2Items, true);

        incomes = UserProfileManager.getInstance().getIncomeList(false);
        hunyings = UserProfileManager.getInstance().getMaritalList();
        xingyangs = UserProfileManager.getInstance().getFaithList();
        is = UserProfileManager.getInstance().getWhetherList();
        haveList = UserProfileManager.getInstance().getHaveList();
        oftenList = UserProfileManager.getInstance().getOftenList();
        educationList = UserProfileManager.getInstance().getEducationList(false);
        marryTimeList = UserProfileManager.getInstance().getMarryTimeList();
        healthyList = UserProfileManager.getInstance().getHealthyList();
        agreeList = UserProfileManager.getInstance().getAgreeList();
        ParseHelper.initTwoLevelProfessionList(getContext(), zhiyes, zizhiyes);
        ParseHelper.initTwoLevelAgeRangList(minAgeList, maxAgeList);

        return super.doInBackground();
      }
    });
  }

  /**
   * Saves the uploaded image URL as the user's face and, once the request succeeds, loads that URL
   * into the avatar without reading the response code.
   */
  private void setAvatar(String image) {
    RestClient
        .builder()
        .url("my/user_register_edit")
        .params("face", image)
        .success(new ISuccess() {
          @Override
          public void onSuccess(String response) {
            Log.e("上传照片: ", response);
            Glide.with(getContext())
                .load(image)
                .into(iv_avatar);
          }
        })
        .buildWithSig()
        .post();
  }

  /**
   * Builds the image source dialog: the m_photo view starts CameraUtils, the m_camera view starts
   * ImageSelectUtils, and each crops or clips to 1000 by 1000.
   */
  private void Updateavatar() {
    baseDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_image_select_top) {
      @Override
      protected boolean convert(Holder holder) {
        TextView mPhotoView = (TextView) holder.getView(R.id.m_photo);
        TextView mCameraView = (TextView) holder.getView(R.id.m_camera);
        TextView mCancleView = (TextView) holder.getView(R.id.m_cancle);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Denied permissions are passed to the host activity's missing-permission dialog
            // rather than handled here.
            new CameraUtils(EditMainDelegate.this.getActivity()).setOnCameraListener(new CameraListener() {
              @Override
              public void cameraListener(Image image) {
                // Starts the upload and shows the local file at once, so the avatar changes before
                // the server has the image.
                setOssManager(image);
                iv_avatar.setImageURI(Uri.parse(image.path));

              }

              @Override
              public void permissionDenied(String permission) {

                getProxyActivity().showMissingPermissionDialog(permission);

              }
            }).setCut(1000, 1000).start();

            // The dialog is closed right after the picker starts; the result arrives later through
            // the listener.
            dismiss();
          }
        });
        mCancleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            dismiss();
          }
        });
        mCameraView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new ImageSelectUtils(EditMainDelegate.this.getActivity()).setSingleImageClip(1000, 1000, new CameraListener() {
              @Override
              public void cameraListener(Image image) {
                setOssManager(image);
                iv_avatar.setImageURI(Uri.parse(image.path));
              }

              @Override
              public void permissionDenied(String permission) {

                getProxyActivity().showMissingPermissionDialog(permission);
              }
            }).start();

            dismiss();
          }
        });
        return false;
      }
    };
  }

  /**
   * Shows a progress dialog that outside taps cannot close, uploads the file with
   * asyncUploadImage2Oss, and on success hands the returned URL to setAvatar; on failure it hides
   * the dialog and shows the error message.
   */
  private void setOssManager(Image image) {
    MDialogConfig mDialogConfig = new MDialogConfig.Builder()
        .isCanceledOnTouchOutside(false)
        .build();
    MProgressDialog.showProgress(getActivity(), "上传中....", mDialogConfig);
    asyncUploadImage2Oss(image.path, new OssCallBack() {
      @Override
      public void onSuccess(String url) {
        MProgressDialog.dismissProgress();
        LogUtil.e("avatar_upload", "url:" + url);
        setAvatar(url);
      }

      @Override
      public void onFailure(String errormsg) {
        MProgressDialog.dismissProgress();
        toast(errormsg);

      }
    });
  }

}
