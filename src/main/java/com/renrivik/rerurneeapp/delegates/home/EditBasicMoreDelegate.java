/*
 * Shows and edits a user's basic profile on one screen, in watch or edit mode taken from the
 * "type" argument. In watch mode the profile comes from a parcelable argument, and only back
 * navigation responds to taps. In edit mode a signed POST fetches the profile, while initJsonData
 * builds the picker lists on an IO thread and hands them to the UI thread, which sets mListsReady.
 * Each picker or dialog stores the chosen value, mostly as a server key, in a param field and
 * shows its display label, and saveData sends only the non-empty param fields. Leaving edit mode
 * with back asks for confirmation first.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BasicBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SelfWechatDelegate;
import com.renrivik.rerurneeapp.util.InputFilterUtils;
import com.renrivik.rerurneeapp.util.NameInputFilter;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//编辑基本资料
public class EditBasicMoreDelegate extends LeftDelegate
{

    /**
     * Mode values read from the "type" argument. Bundle.getInt returns 0 for a missing key, so an
     * absent mode also means TYPE_WATCH.
     */
    public static final int TYPE_WATCH = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * Row containers that setType enables only in edit mode. onViewClicked still checks type
     * itself, because the hometown, constellation and WeChat rows are not among these and stay
     * enabled.
     */
    @BindView(R.id.birthday_layout)
    View birthdayLayout;
    @BindView(R.id.height_layout)
    View heightLayout;
    @BindView(R.id.weight_layout)
    View weightLayout;
    @BindView(R.id.city_layout)
    View cityLayout;
    @BindView(R.id.income_layout)
    View incomeLayout;
    @BindView(R.id.job_layout)
    View jobLayout;
    @BindView(R.id.education_layout)
    View educationLayout;
    @BindView(R.id.marry_time_layout)
    View marryTimeLayout;
    @BindView(R.id.hunying_layout)
    View hunyingLayout;
    @BindView(R.id.children_layout)
    View childrenLayout;
    @BindView(R.id.faith_layout)
    View faithLayout;
    @BindView(R.id.drink_layout)
    View drinkLayout;
    @BindView(R.id.smoke_layout)
    View smokeLayout;
    /**
     * Nickname input. Save checks its current text for emptiness, but the value sent is
     * paramUserName, which the watcher added in setBasicData fills.
     */
    @BindView(R.id.ed_nike_name)
    EditText edNikeName;
    @BindView(R.id.topbar_btn)
    TextView btnSet;//保存 右上角
    @BindView(R.id.topbar_title)
    TextView tvTitle;//title
    @BindView(R.id.topbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_chusheng_riqi)
    TextView tvChushengRiqi;
    @BindView(R.id.tv_hgiht)
    TextView tvHgiht;
    @BindView(R.id.tv_tizhong)
    TextView tvTizhong;
    @BindView(R.id.tv_suozaidi)
    TextView tvSuozaidi;
    @BindView(R.id.tv_jiguan)
    TextView tvJiguan;
    @BindView(R.id.tv_hunying_stutas)
    TextView tvHunyingStutas;
    @BindView(R.id.tv_zhiye)
    TextView tvZhiye;
    @BindView(R.id.tv_yueshouru)
    TextView tvYueshouru;
    @BindView(R.id.tv_xueli)
    TextView tvXueLi;
    @BindView(R.id.tv_marry_time)
    TextView tvMarryTime;
    @BindView(R.id.tv_zinv)
    TextView tvZinv;
    @BindView(R.id.xinyang)
    TextView tvXinyang;
    @BindView(R.id.tv_yinjiu)
    TextView tvYinjiu;
    @BindView(R.id.tv_xiyan)
    TextView tvXiyan;
    @BindView(R.id.tv_xingzuo_stutas)
    TextView tvXingzuo;
    /**
     * Read once in onBindView. setType, initData, the placeholders in setBasicData and goback all
     * branch on it afterwards.
     */
    private int type = TYPE_WATCH;

    /**
     * Param fields hold the values to send for fields changed in this session. They start null,
     * and saveData leaves out any that are null or empty. Coded fields store the key returned by
     * UserProfileManager, not the label shown.
     */
    private String paramUserName;
    private String paramBirthday;
    private String paramXingzuo;
    private String paramHeight;
    private String paramWeight;
    private String paramAddress;
    private String paramProvince;
    private String paramIncome;
    private String paramJob;
    private String paramEducation;
    private String paramMarryTime;
    private String paramHunying;
    private String paramChildren;
    private String paramRetire;
    private String paramHealth;
    private String paramSecurity;
    private String paramAgree;
    private String paramFaith;
    private String paramDrink;
    private String paramSmoke;
    private String paramHousehold;
    private String paramWork;
    /**
     * Picker sources assigned by initJsonData. They stay null until then, which is why
     * onViewClicked waits for mListsReady before opening any picker that reads them.
     */
    private List<String> xingzuoList;
    /**
     * Display labels for the constellation picker. Index i must name the same sign as xingzuoList
     * index i, because the selected index is looked up in xingzuoList.
     */
    private List<String> xingzuoSelectList;
    private List<String> haveList;
    private List<String> oftenList;
    private List<String> incomes;
    private List<String> marryTimeList;
    private List<String> educationList;
    private List<String> xingyangs;
    private List<String> hunyings;
    /**
     * WeChat review status from the loaded profile. -1 or 1 lets the user open the WeChat editor,
     * 0 shows an under-review toast and 2 a rejected toast. It starts at -1, so a profile without
     * a WxNumber is treated as not yet filled in.
     */
    private int mWxStatus = -1;
    /**
     * Set on the UI thread once initJsonData has assigned every picker list.
     */
    private boolean mListsReady;
    private List<String> jobs = new ArrayList<>(1);
    private List<List<String>> subJobs = new ArrayList<>(1);
    /**
     * These start as empty lists and are replaced, not filled, when initJsonData hands over its
     * results.
     */
    private List<String> cityList = new ArrayList<>(1);
    private List<List<String>> subCityList = new ArrayList<>(1);

    /**
     * One handler serves every row and both top-bar buttons. It passes two guards and then
     * dispatches on the view id.
     */
    @OnClick(
            {
                    R.id.city_layout,
                    R.id.jiguan_layout,
                    R.id.income_layout,
                    R.id.topbar_btn,
                    R.id.topbar_back,
                    R.id.birthday_layout,
                    R.id.hunying_layout,
                    R.id.job_layout,
                    R.id.education_layout,
                    R.id.marry_time_layout,
                    R.id.xingzuo_layout,
                    R.id.height_layout,
                    R.id.weight_layout,
                    R.id.faith_layout,
                    R.id.drink_layout,
                    R.id.smoke_layout,
                    R.id.children_layout,
                    R.id.wechat_layout
            })
    public void onViewClicked(View view)
    {
        //非编辑模式
        if ((view.getId() != R.id.topbar_back) && type == TYPE_WATCH)
        {
            // Watch mode ignores every tap except back, including taps on rows that setType leaves
            // enabled.
            return;
        }
        // Until the lists arrive, only taps that need none of them get through: back, save,
        // WeChat, the free-text job dialog, and height and weight, which build their own lists.
        // Any other picker opened earlier would be handed a null or empty list.
        if (!mListsReady && view.getId() != R.id.topbar_back && view.getId() != R.id.topbar_btn
                && view.getId() != R.id.wechat_layout && view.getId() != R.id.job_layout
                && view.getId() != R.id.height_layout && view.getId() != R.id.weight_layout)
        {
            return;
        }
        switch (view.getId())
        {
            //所在地
            case R.id.city_layout:
                // Each picker branch first hides the soft keyboard that the nickname field may
                // have raised.
                hideSoftInput();
                OptionsPickerView slAddress = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // options1 indexes cityList and options2 indexes the inner list for that
                        // first-level entry. Both come from the same parallel pair filled by
                        // ParseHelper.
                        String country = cityList.get(options1);
                        String city = subCityList.get(options1).get(options2);
                        // The location goes out as two request fields, province and address, while
                        // the label joins them with a hyphen.
                        paramProvince = country;
                        paramAddress = city;
                        tvSuozaidi.setText(paramProvince + "-" + paramAddress);
                        setDataChange(true);

                    }
                })
                        .setTitleText("所在地")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                // Passing two lists makes a linked two-column picker whose second column follows
                // the first.
                slAddress.setPicker(cityList, subCityList);
                slAddress.show();
                break;
            case R.id.jiguan_layout:
                hideSoftInput();
                OptionsPickerView jgAddress = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        String country = cityList.get(options1);
                        String city = subCityList.get(options1).get(options2);
                        // Unlike the location row, the hometown is stored and sent as one
                        // "first-second" string in household.
                        paramHousehold = country + "-" + city;
                        tvJiguan.setText(paramHousehold);
                        setDataChange(true);
                    }
                })
                        .setTitleText("籍贯（老家）")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                jgAddress.setPicker(cityList, subCityList);
                jgAddress.show();
                break;
            case R.id.birthday_layout:
                hideSoftInput();
                // The boolean array shows only the year, month and day columns. The date is stored
                // in the yyyy-MM-dd form sent as birthday, for example 1990-05-03.
                TimePickerView birthdayPicker = new TimePickerBuilder(_mActivity, (date, v) -> {
                    paramBirthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tvChushengRiqi.setText(paramBirthday);
                    setDataChange(true);
                }).setTitleText("出生日期").setType(new boolean[]{true, true, true, false, false, false}).build();
                birthdayPicker.show();
                break;
            case R.id.height_layout:
                hideSoftInput();
                List<String> hights = new ArrayList<>();
                List<String> paramHeightList = new ArrayList<>();
                // Builds 60 parallel entries for 140 to 199. The label list feeds the picker and
                // the bare-number list feeds the request, so index 30 shows "170cm" and sends
                // "170".
                for (int i = 140; i < 200; i++)
                {
                    paramHeightList.add(String.valueOf(i));
                    hights.add(i + "cm");
                }
                OptionsPickerView heightPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        paramHeight = paramHeightList.get(options1);
                        tvHgiht.setText(hights.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("身高")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                heightPicker.setPicker(hights);
                heightPicker.show();
                break;
            case R.id.weight_layout:
                hideSoftInput();
                List<String> tizhongs = new ArrayList<>();
                List<String> paramWeightList = new ArrayList<>();
                // Builds 120 entries for 30 to 149 kg, with the same label/value pairing as
                // height.
                for (int i = 30; i < 150; i++)
                {
                    tizhongs.add(i + "kg");
                    paramWeightList.add(String.valueOf(i));
                }
                OptionsPickerView weightPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        paramWeight = paramWeightList.get(options1);
                        tvTizhong.setText(tizhongs.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("体重")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                weightPicker.setPicker(tizhongs);
                weightPicker.show();
                // Preselects index 30 (60kg) when SEX equals "1" and index 20 (50kg) otherwise.
                // Index i stands for i + 30 kg.
                if (TextUtils.equals(SEX, "1"))
                {
                    weightPicker.setSelectOptions(30);
                } else
                {
                    weightPicker.setSelectOptions(20);
                }
                break;


            //年收入
            case R.id.income_layout:
                hideSoftInput();
                OptionsPickerView slNianshouru = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // Passes the same false flag as the getIncomeList(false) call that built
                        // incomes.
                        paramIncome = UserProfileManager.getInstance().getIncomeKey(incomes.get(options1), false);
                        tvYueshouru.setText(incomes.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("年收入")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                slNianshouru.setPicker(incomes);
                slNianshouru.show();
                break;
            case R.id.hunying_layout:
                hideSoftInput();
                OptionsPickerView slHunyingStutas = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // Shows the label but stores the key that getMaritalKey maps it to.
                        tvHunyingStutas.setText(hunyings.get(options1));
                        paramHunying = UserProfileManager.getInstance().getMaritalKey(hunyings.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("婚姻状况")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                slHunyingStutas.setPicker(hunyings);
                slHunyingStutas.show();
                break;
            case R.id.job_layout:
                hideSoftInput();
                // Profession is free text typed into a dialog rather than picked, so it needs no
                // preloaded list.
                showProfessionChoose();
                break;

            case R.id.education_layout:
                hideSoftInput();
                OptionsPickerView xuliPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        tvXueLi.setText(educationList.get(options1));
                        // Uses the same false flag as the getEducationList(false) call that built
                        // educationList.
                        paramEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(options1), false);
                        setDataChange(true);
                    }
                })
                        .setTitleText("学历")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                xuliPicker.setPicker(educationList);
                xuliPicker.show();
                break;
            case R.id.marry_time_layout:
                hideSoftInput();
                OptionsPickerView marryTimePicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // Stores the key for the chosen expected-marriage-time label, not the
                        // label itself.
                        paramMarryTime = UserProfileManager.getInstance().getMarryTimeKey(marryTimeList.get(options1));
                        tvMarryTime.setText(marryTimeList.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("期望结婚时间")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                marryTimePicker.setPicker(marryTimeList);
                marryTimePicker.show();
                break;
            case R.id.children_layout:
                hideSoftInput();

                OptionsPickerView ischild = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        tvZinv.setText(haveList.get(options1));
                        // Stores the key getHaveKey returns for the chosen label.
                        paramChildren = UserProfileManager.getInstance().getHaveKey(haveList.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("有无子女")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                ischild.setPicker(haveList);
                ischild.show();
                break;

            case R.id.faith_layout:
                hideSoftInput();
                OptionsPickerView faithPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // Stores the faith key and shows the label from the same index.
                        paramFaith = UserProfileManager.getInstance().getFaithKey(xingyangs.get(options1));
                        tvXinyang.setText(xingyangs.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("信仰")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                faithPicker.setPicker(xingyangs);
                faithPicker.show();
                break;
            case R.id.drink_layout:
                hideSoftInput();
                OptionsPickerView drinkPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // Drinking and smoking share oftenList and getOftenKey, so both pickers
                        // offer the same choices and produce the same kind of key.
                        paramDrink = UserProfileManager.getInstance().getOftenKey(oftenList.get(options1));
                        tvYinjiu.setText(oftenList.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("饮酒")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                drinkPicker.setPicker(oftenList);
                drinkPicker.show();
                break;
            case R.id.smoke_layout:
                hideSoftInput();
                OptionsPickerView smokePicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        paramSmoke = UserProfileManager.getInstance().getOftenKey(oftenList.get(options1));
                        tvXiyan.setText(oftenList.get(options1));
                        setDataChange(true);
                    }
                })
                        .setTitleText("吸烟")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                smokePicker.setPicker(oftenList);
                smokePicker.show();
                break;
            case R.id.xingzuo_layout:
                hideSoftInput();
                OptionsPickerView xingzuoPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v)
                    {
                        // The key comes from xingzuoList while the picker shows xingzuoSelectList,
                        // and the shared index ties them. Picking the first entry, for example,
                        // looks up xingzuoList.get(0).
                        paramXingzuo = UserProfileManager.getInstance().getXingZuoKey(xingzuoList.get(options1));
                        tvXingzuo.setText(xingzuoList.get(options1));
                        setDataChange(true);

                    }
                })
                        .setTitleText("星座")
                        .setSubmitColor(getResources().getColor(R.color.text_black))
                        .setCancelColor(getResources().getColor(R.color.text_black))
                        .build();
                xingzuoPicker.setPicker(xingzuoSelectList);
                xingzuoPicker.show();
                break;
            case R.id.topbar_btn:
                // Save is one of the taps allowed before the lists are ready, because saveData
                // reads only param fields.
                saveData();
                break;
            case R.id.topbar_back:
                // Back goes through goback, so edit mode asks before discarding changes.
                goback();
                break;
            case R.id.wechat_layout:
                // Status -1 and 1 open the editor with request code 101, which onFragmentResult
                // matches. Values other than -1, 0, 1 and 2 fall through with no action.
                switch (mWxStatus)
                {
                    case -1://添加微信
                    case 1:
                        startForResult(SelfWechatDelegate.newInstance(), 101);
                        break;
                    case 0://审核中
                        toast("审核中");
                        break;
                    case 2:
                        toast("已拒绝");
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens a dialog with a text field for the profession. Non-empty input goes to paramWork and
     * the profession label, and empty input leaves both unchanged. Either button dismisses the
     * dialog.
     */
    private void showProfessionChoose()
    {
        new BaseDialogUtils(getActivity(), R.layout.layout_tip)
        {
            @Override
            protected boolean convert(Holder holder)
            {
                // Tapping outside does not close the dialog, so only its two buttons end it.
                setCanceledOnTouchOutside(false);
                TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
                TextView ok = (TextView) holder.getView(R.id.tv_commit);
                TextView tvContent = (TextView) holder.getView(R.id.tv_tip_content);
                EditText etInput = (EditText) holder.getView(R.id.et_input);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_tip_title);
                // Reuses the shared tip layout, showing the input field and hiding the message
                // text.
                etInput.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                tvTitle.setText("填写您的职业");
                ok.setText("确定");
                cancel.setText("取消");
                cancel.setOnClickListener(view -> dismiss());
                ok.setOnClickListener(view -> {
                    String work = etInput.getText().toString();
                    if (!TextUtils.isEmpty(work))
                    {
                        paramWork = work;
                        tvZhiye.setText(work);
                        setDataChange(true);
                    }
                    dismiss();
                });
                return false;
            }
        };

    }

    /**
     * Handles the WeChat editor's result. On RESULT_OK for request 101 it shows the returned
     * "wechat" string and sets status 0, so later taps on the row show the under-review toast
     * instead of reopening the editor.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 101)
            {
                tvWechat.setText(data.getString("wechat"));
                mWxStatus = 0;
            }
        }
    }

    /**
     * Only ever enables the save button; passing false changes nothing.
     */
    private void setDataChange(boolean dataChange)
    {
        if (dataChange)
        {
            btnSet.setEnabled(true);
        }
    }

    @Override
    public Object setLayout()
    {
        return R.layout.delegate_edit_basic_data;
    }


    /**
     * Reads the mode before setType and initData, since both branch on it. An exception here, such
     * as a null arguments Bundle, is swallowed and leaves TYPE_WATCH.
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView)
    {

        try
        {
            type = getArguments().getInt("type");
        } catch (Exception e)
        {
        }
        // Installs NameInputFilter with argument 10 on the nickname before any text is put into
        // it.
        edNikeName.setFilters(new InputFilter[]{new NameInputFilter(10)});
        setType();
        initData();
    }

    /**
     * Applies the mode to the UI. In edit mode it also starts building the picker lists in the
     * background before initData sends the profile request.
     */
    private void setType()
    {

        if (type == TYPE_EDIT)
        {
            initJsonData();
        }
        tvTitle.setText(type == TYPE_EDIT ? "编辑基本信息" : "基本信息");
        btnSet.setVisibility(type == TYPE_EDIT ? View.VISIBLE : View.GONE);
        btnSet.setText("保存");
        // The save button starts enabled in either mode; watch mode hides it.
        btnSet.setEnabled(true);
        edNikeName.setEnabled(type == TYPE_EDIT);
        birthdayLayout.setEnabled(type == TYPE_EDIT);
        heightLayout.setEnabled(type == TYPE_EDIT);
        weightLayout.setEnabled(type == TYPE_EDIT);
        cityLayout.setEnabled(type == TYPE_EDIT);
        incomeLayout.setEnabled(type == TYPE_EDIT);
        jobLayout.setEnabled(type == TYPE_EDIT);
        educationLayout.setEnabled(type == TYPE_EDIT);
        marryTimeLayout.setEnabled(type == TYPE_EDIT);
        hunyingLayout.setEnabled(type == TYPE_EDIT);
        childrenLayout.setEnabled(type == TYPE_EDIT);
        faithLayout.setEnabled(type == TYPE_EDIT);
        drinkLayout.setEnabled(type == TYPE_EDIT);
        smokeLayout.setEnabled(type == TYPE_EDIT);
        // In watch mode the value labels lose their compound drawables and show text only.
        if (type == TYPE_WATCH)
        {
            tvChushengRiqi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvYueshouru.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXinyang.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvHgiht.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvHunyingStutas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvMarryTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvSuozaidi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvJiguan.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTizhong.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXiyan.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXueLi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvYinjiu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvZhiye.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvZinv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXingzuo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Edit mode fetches the current profile with a signed POST to my/user_register with type 1 and
     * fills the form from the response. Request errors are ignored, so the fields keep their
     * layout text. Watch mode fills the form from the "basic" Parcelable argument instead, and any
     * failure while reading it is swallowed.
     */
    private void initData()
    {
        if (type == TYPE_EDIT)
        {
            RestClient.builder()
                    .url("my/user_register")
                    .params("type", 1)
                    .success(responnse -> {
                        JSONObject object = JSONObject.parseObject(responnse);
                        handleBasicData(object);
                    })
                    .error((code, msg) -> {

                    })
                    .buildWithSig()
                    .post();

        } else
        {
            try
            {
                BasicBean basic = getArguments().getParcelable("basic");
                setBasicData(basic);
            } catch (Exception e)
            {

            }

        }
    }

    /**
     * Sends the edit as a signed POST with a loader. It checks the nickname for emptiness first,
     * then adds each param field only when non-empty, so untouched fields are left out.
     */
    private void saveData()
    {
        hideSoftInput();
        RestClentBuilder builder = RestClient.builder()
                .url("my/user_register_edit").loader(_mActivity);
        // The check uses the field's current text, but the value sent is paramUserName, which
        // stays null unless the user typed.
        String name = edNikeName.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            ToastUtils.show("昵称不能为空");
            return;
        }
        if (!TextUtils.isEmpty(paramUserName))
        {
            builder.params("username", paramUserName);
        }

        if (!TextUtils.isEmpty(paramBirthday))
        {
            builder.params("birthday", paramBirthday);
        }
        if (!TextUtils.isEmpty(paramHeight))
        {
            builder.params("height", paramHeight);
        }
        if (!TextUtils.isEmpty(paramWeight))
        {
            builder.params("weight", paramWeight);
        }
        if (!TextUtils.isEmpty(paramIncome))
        {
            builder.params("income", paramIncome);
        }
        if (!TextUtils.isEmpty(paramJob))
        {
            builder.params("job", paramJob);
        }
        // work carries the free-text profession from showProfessionChoose.
        if (!TextUtils.isEmpty(paramWork))
        {
            builder.params("work", paramWork);
        }
        // address and province are both set by the location picker.
        if (!TextUtils.isEmpty(paramAddress))
        {
            builder.params("address", paramAddress);
        }
        if (!TextUtils.isEmpty(paramProvince))
        {
            builder.params("province", paramProvince);
        }
        if (!TextUtils.isEmpty(paramEducation))
        {
            builder.params("education", paramEducation);
        }
        if (!TextUtils.isEmpty(paramMarryTime))
        {
            builder.params("marry_time", paramMarryTime);
        }
        if (!TextUtils.isEmpty(paramHunying))
        {
            builder.params("marital", paramHunying);
        }
        if (!TextUtils.isEmpty(paramChildren))
        {
            builder.params("is_child", paramChildren);
        }
        if (!TextUtils.isEmpty(paramRetire))
        {
            builder.params("is_retire", paramRetire);
        }
        if (!TextUtils.isEmpty(paramHealth))
        {
            builder.params("health", paramHealth);
        }
        if (!TextUtils.isEmpty(paramSecurity))
        {
            builder.params("security", paramSecurity);
        }
        if (!TextUtils.isEmpty(paramAgree))
        {
            builder.params("is_agree", paramAgree);
        }
        if (!TextUtils.isEmpty(paramFaith))
        {
            builder.params("faith", paramFaith);
        }
        if (!TextUtils.isEmpty(paramDrink))
        {
            builder.params("is_drink", paramDrink);
        }
        if (!TextUtils.isEmpty(paramSmoke))
        {
            builder.params("is_smoke", paramSmoke);
        }
        if (!TextUtils.isEmpty(paramHousehold))
        {
            builder.params("household", paramHousehold);
        }
        if (!TextUtils.isEmpty(paramXingzuo))
        {
            builder.params("constell", paramXingzuo);
        }
        builder.success(responnse -> {
            // Only a "200" code toasts success and closes the screen. Any other code leaves it
            // open with no message, and a request error shows a network-error toast.
            String code = JSONObject.parseObject(responnse).getString("code");
            if (TextUtils.equals(code, "200"))
            {
                toast("修改成功");
                pop();
            }

        })
                .error((code, msg) -> {
                    toast("网络错误");
                })
                .buildWithSig()
                .post();
    }

    /**
     * Handles the my/user_register response. On code "200" the fastjson data object is
     * re-serialized and parsed by Gson into a BasicBean; any other code shows the server's msg as
     * a toast.
     */
    private void handleBasicData(JSONObject object)
    {
        String code = object.getString("code");
        if (TextUtils.equals(code, "200"))
        {
            JSONObject dataObj = object.getJSONObject("data");
            Gson gson = new Gson();
            BasicBean basic = gson.fromJson(dataObj.toString(), BasicBean.class);
            setBasicData(basic);
        } else
        {
            toast(object.getString("msg"));
        }
    }

    /**
     * Fills every label from the bean. A missing value gets an empty placeholder in edit mode and
     * the tell_you_later string in watch mode. Coded values go through UserProfileManager to get
     * labels, and a code it cannot map falls back to the placeholder. A null bean leaves the form
     * unchanged.
     */
    private void setBasicData(BasicBean basic)
    {
        if (basic == null)
        {
            return;
        }

        // Sets the nickname before adding the watcher, so loading does not fill paramUserName or
        // count as a change.
        edNikeName.setText(basic.getUsername());
        edNikeName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count)
            {
                // Removes what InputFilterUtils.stringFilter rejects and moves the caret to the
                // end. The setText call re-enters this watcher, but the second pass finds the text
                // already filtered and stops.
                String editable = edNikeName.getText().
                        toString();
                String str = InputFilterUtils.stringFilter(editable);
                if (!editable.equals(str))
                {
                    edNikeName.setText(str);
                    //设置新的光标所在位置
                    edNikeName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Every edit, including the filtered rewrite, records the whole nickname for
                // saving.
                paramUserName = editable.toString();
                setDataChange(true);
            }
        });
        // Each field below follows this placeholder pattern: "" in edit mode, tell_you_later in
        // watch mode.
        String birthday = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getBirthday()))
        {
            birthday = basic.getBirthday();
        }
        tvChushengRiqi.setText(birthday);
        String height = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getHeight()))
        {
            // The stored height is a bare number, so the unit is appended to match the picker
            // labels; "170" shows as "170cm".
            height = basic.getHeight() + "cm";
        }
        tvHgiht.setText(height);
        String weight = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getWeight()))
        {
            weight = basic.getWeight() + "kg";
        }
        tvTizhong.setText(weight);
        String city = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getCity()))
        {
            city = basic.getCity();
        }
        tvSuozaidi.setText(city);
        String jiguan = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getHousehold()))
        {
            jiguan = basic.getHousehold();
        }
        tvJiguan.setText(jiguan);
        String marital = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getMarital()))
        {
            // A marital code that getMarital cannot map yields an empty string, and the
            // placeholder stays.
            String g_marital = UserProfileManager.getInstance().getMarital(basic.getMarital());
            if (!TextUtils.isEmpty(g_marital))
            {
                marital = g_marital;
            }
        }
        tvHunyingStutas.setText(marital);
        String job = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getJob()))
        {
            job = basic.getJob();
        }
        tvZhiye.setText(job);
        String income = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getIncome()))
        {
            // Uses the same false flag as the income picker list.
            String g_income = UserProfileManager.getInstance().getIncome(basic.getIncome(), false);
            if (!TextUtils.isEmpty(g_income))
            {
                income = g_income;
            }
        }
        tvYueshouru.setText(income);
        String education = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        // Reads the education field directly rather than through a getter, then maps it with the
        // same false flag as the education picker.
        if (!TextUtils.isEmpty(basic.education))
        {
            String g_education = UserProfileManager.getInstance().getEducation(basic.education, false);
            if (!TextUtils.isEmpty(g_education))
            {
                education = g_education;
            }
        }
        tvXueLi.setText(education);

        String marry_time = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getMarry_time()))
        {
            String g_marry_time = UserProfileManager.getInstance().getMarryTime(basic.getMarry_time());
            if (!TextUtils.isEmpty(g_marry_time))
            {
                marry_time = g_marry_time;
            }
        }
        tvMarryTime.setText(marry_time);
        String faith = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getFaith()))
        {
            String g_faith = UserProfileManager.getInstance().getFaith(basic.getFaith());
            if (!TextUtils.isEmpty(g_faith))
            {
                faith = g_faith;
            }
        }
        tvXinyang.setText(faith);
        String smoke = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getIs_smoke()))
        {
            String is_smoke = UserProfileManager.getInstance().getOften(basic.getIs_smoke());
            if (!TextUtils.isEmpty(is_smoke))
            {
                smoke = is_smoke;
            }
        }
        tvXiyan.setText(smoke);
        String drink = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getIs_drink()))
        {
            String is_drink = UserProfileManager.getInstance().getOften(basic.getIs_drink());
            if (!TextUtils.isEmpty(is_drink))
            {
                drink = is_drink;
            }
        }
        tvYinjiu.setText(drink);

        String child = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getIs_child()))
        {
            String is_child = UserProfileManager.getInstance().getHave(basic.getIs_child());
            if (!TextUtils.isEmpty(is_child))
            {
                child = is_child;
            }
        }
        tvZinv.setText(child);

        String zodiac = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(basic.getConstell()))
        {
            // The constellation code is mapped by getZodiac; the label shown is the plain name,
            // not the dated entry from the picker.
            String zodiac1 = UserProfileManager.getInstance().getZodiac(basic.getConstell());
            if (!TextUtils.isEmpty(zodiac1))
            {
                zodiac = zodiac1;
            }
        }
        tvXingzuo.setText(zodiac);

        // A missing WxNumber or a status of -1 shows the placeholder. Any other status shows the
        // stored WeChat id and is kept in mWxStatus for the row's tap handling.
        BasicBean.WxNumber wxNumber = basic.getWxNumber();
        if (wxNumber != null)
        {
            mWxStatus = wxNumber.getStatus();
            if (mWxStatus == -1)
            {//未填写
                tvWechat.setText(R.string.tell_you_later);
            } else
            {
                tvWechat.setText(wxNumber.getWx_number());
            }
        } else
        {
            tvWechat.setText(R.string.tell_you_later);
        }
    }

    /**
     * Passes only the mode. In watch mode initData then reads a null "basic" bean, and
     * setBasicData returns without changing the labels.
     */
    public static EditBasicMoreDelegate newInstance(int type)
    {
        Bundle args = new Bundle();
        args.putInt("type", type);
        EditBasicMoreDelegate fragment = new EditBasicMoreDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the mode and a profile bean. The bean is read only in watch mode, because edit mode
     * fetches the profile from the server.
     */
    public static EditBasicMoreDelegate newInstance(int type, BasicBean basicBean)
    {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("basic", basicBean);
        EditBasicMoreDelegate fragment = new EditBasicMoreDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Fills the picker lists on an IO thread. It runs only in edit mode, and the click guard in
     * onViewClicked keeps every picker unreachable in watch mode. The lists are built on the IO
     * thread and assigned together on the UI thread.
     */
    private void initJsonData()
    {
        JobWorker.submit_IO(new JobWorker.Task<Void>()
        {
            @Override
            public Void doInBackground()
            {
                // Builds everything into locals so the fields are never seen half-filled; the UI
                // thread swaps them in together.
                List<String> cities = new ArrayList<>(1);
                List<List<String>> subCities = new ArrayList<>(1);
                // ParseHelper fills the two lists passed in as parallel first- and second-level
                // entries.
                ParseHelper.initTwoLevelCityStringList(_mActivity, cities, subCities);
                List<String> incomeItems = UserProfileManager.getInstance().getIncomeList(false);
                List<String> hunyingItems = UserProfileManager.getInstance().getMaritalList();
                List<String> faithItems = UserProfileManager.getInstance().getFaithList();
                List<String> haveItems = UserProfileManager.getInstance().getHaveList();
                List<String> oftenItems = UserProfileManager.getInstance().getOftenList();
                List<String> educationItems = UserProfileManager.getInstance().getEducationList(false);
                List<String> marryTimeItems = UserProfileManager.getInstance().getMarryTimeList();
                List<String> xingzuoItems = UserProfileManager.getInstance().getxingzuoList();
                List<String> xingzuoSelectList = new ArrayList<>();
                // Twelve display labels with date ranges. Their order must match xingzuoList,
                // because the picker index is used on both lists.
                xingzuoSelectList.add("白羊座(3.21-4.19)");
                xingzuoSelectList.add("金牛座(4.20-5.20)");
                xingzuoSelectList.add("双子座(5.21-6.21)");
                xingzuoSelectList.add("巨蟹座(6.22-7.22)");
                xingzuoSelectList.add("狮子座(7.23-8.22)");
                xingzuoSelectList.add("处女座(8.23-9.22)");
                xingzuoSelectList.add("天秤座(9.23-10.23)");
                xingzuoSelectList.add("天蝎座(10.24-11.22)");
                xingzuoSelectList.add("射手座(11.22-12.21)");
                xingzuoSelectList.add("摩羯座(12.22-1.19)");
                xingzuoSelectList.add("水瓶座(1.20-2.19)");
                xingzuoSelectList.add("双鱼座(2.19-3.20)");
                List<String> jobItems = new ArrayList<>(1);
                List<List<String>> subJobItems = new ArrayList<>(1);
                ParseHelper.initTwoLevelProfessionList(_mActivity, jobItems, subJobItems);
                // Assigns all lists on the UI thread, where onViewClicked reads them, and sets
                // mListsReady last so the guard opens only after every list is in place.
                _mActivity.runOnUiThread(() -> {
                    cityList = cities;
                    subCityList = subCities;
                    incomes = incomeItems;
                    hunyings = hunyingItems;
                    xingyangs = faithItems;
                    haveList = haveItems;
                    oftenList = oftenItems;
                    educationList = educationItems;
                    marryTimeList = marryTimeItems;
                    xingzuoList = xingzuoItems;
                    EditBasicMoreDelegate.this.xingzuoSelectList = xingzuoSelectList;
                    jobs = jobItems;
                    subJobs = subJobItems;
                    mListsReady = true;
                });
                return super.doInBackground();
            }
        });
    }

    /**
     * Edit mode asks before leaving, whether or not anything changed; watch mode leaves at once.
     */
    private void goback()
    {
        if (type == TYPE_EDIT)
        {
            showCancelModDialog();
        } else
        {
            pop();
        }
    }

    /**
     * Confirm dialog: cancel keeps the form, while OK dismisses the dialog and then pops this
     * screen, dropping the unsaved param values.
     */
    private void showCancelModDialog()
    {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip)
        {
            @Override
            protected boolean convert(Holder holder)
            {
                TextView cancel = (TextView) holder.getView(R.id.tv_cancel);
                cancel.setText("取消");
                TextView tvContent = (TextView) holder.getView(R.id.tv_tip_content);
                tvContent.setText("您的内容将不会被保存\n确定取消编辑吗？");
                TextView ok = (TextView) holder.getView(R.id.tv_commit);
                ok.setText("确定");
                cancel.setOnClickListener(view -> dismiss());
                ok.setOnClickListener(view -> {
                    dismiss();
                    EditBasicMoreDelegate.this.pop();
                });
                return false;
            }
        };
    }

    /**
     * Routes the system back key through goback and returns true, so the default back handling
     * does not also run.
     */
    @Override
    public boolean onBackPressedSupport()
    {
        goback();
        return true;
    }
}
