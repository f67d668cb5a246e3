/*
 * Lets a user enter or edit a vehicle's plate and registration details and submit them through
 * LicenceManagerPresenter. The seven plate characters sit in separate TextViews driven by a custom
 * LicenceKeyboard. Each text change rebuilds the plate string into the shared Auto object, which
 * the text inputs, the type picker result, the date picker and the radio group also write into.
 * Submission copies the free-text fields into Auto. When launched with CHECK_ACTION it enforces
 * stricter checks and shows a confirmation panel first. It then calls the presenter and waits for
 * onSubmitSuccess or onSubmitFailed to restore the UI.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.WindowLayoutListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.AutoType;
import com.elvetor.boxunparking.model.entity.event.OnLicenceSuccess;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.LicenceManagerPresenter;
import com.elvetor.boxunparking.presenter.view.AddEditLicenceView;
import com.elvetor.boxunparking.uiview.dialog.EnginePositionDlg;
import com.elvetor.boxunparking.uiview.dialog.ExamplePicDlg;
import com.elvetor.boxunparking.uiview.dialog.TimePicker;
import com.elvetor.boxunparking.utils.Util;
import com.elvetor.boxunparking.view.custom.CommonEditInput;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;
import com.elvetor.boxunparking.view.custom.WindowLayout;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the listener for clicks, text changes, the radio group, the date picker,
 * the engine-position dialog, bottom-view touches and presenter results, so every callback mutates
 * the same fields.
 */
public class UIAddEditLicence extends BaseActivity implements View.OnClickListener, OnTimeSelectListener,
        RadioGroup.OnCheckedChangeListener, TextWatcher, AddEditLicenceView, WindowLayoutListener, EnginePositionDlg.OnAutoEngineSelectedListener {

    /**
     * Set to false only when an incoming Auto already has a seven-character plate; in that case
     * keyboard is never created and every keyboard call below becomes a no-op through its null
     * check.
     */
    private boolean isShowKeyBoard = true;
    private View licenceBox,box,validMsgView;
    private TextView msgView;
    private EnginePositionDlg positionDlg;
    private ExamplePicDlg examplePicDlg;

    /**
     * Matched in onActivityResult to recognise the result coming back from UIAutoType.
     */
    public static final int REQUEST_SELECTED_TYPE_CODE = 0X101;

    private LicenceKeyboard keyboard;
    private KeyboardView keyboardView;
    private TextView pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput;
    /**
     * Order matters: index 0 is the province cell, 1 the code cell, 2 to 6 the remaining cells;
     * onClick, LicenceKeyboard.toggleIndex and onLicenceChanged all rely on this same order.
     */
    private TextView[] inputs;
    private WindowLayout bottomView;
    private CommonEditInput phoneInput, contactInput, engineInput,vehicleIdInput;
    private TextView carTypeView, regDateView;
    private InputMethodManager imm;
    private RadioGroup business;
    private RadioButton yes, no;
    private TimePicker datePicker;
    /**
     * Never null once initUI finishes, because a fresh Auto is created when the intent carries
     * none; all handlers write into it directly.
     */
    private Auto auto;
    /**
     * The same key carries the Auto into this screen and the saved Auto back out in the activity
     * result.
     */
    public static final String LICENCE = "operate_auto";
    public static final String CHECK_ACTION = "check_action";
    private LicenceManagerPresenter presenter;
    /**
     * 0 when no Auto arrived in the intent, 1 when one did; passed to the presenter and checked in
     * onSubmitSuccess.
     */
    private int operate = 0;

    private View submitView;
    /**
     * 以 CHECK_ACTION 启动时为 true，提交前需校验车辆信息。
     */
    private boolean isCheckAction=false;

    private AVLoadingIndicatorView loadingView;
    private TextView tv_title;

    /**
     * Positional placeholders are filled in toggleSubmit with the plate, the six engine characters
     * and the six frame characters, in that order.
     */
    private String msg="请确保车牌号(%1$s)与发动机号后六位(%2$s)和车架号后六位(%3$s)匹配，否则可能无法完成审车!";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window transitions exist only from Lollipop on: entering slides in from the right,
        // returning slides out to the left, each over 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide=new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide slide1=new Slide();
            slide1.setMode(Visibility.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            getWindow().setReturnTransition(slide1);
        }
        // Read before setContentView and initUI because initUI branches on auto to decide between
        // prefilling and a blank form.
        auto = (Auto) getIntent().getSerializableExtra(LICENCE);
        if (auto != null) operate = 1;

        String act=getIntent().getAction();
        isCheckAction=TextUtils.equals(act,CHECK_ACTION);

        setContentView(R.layout.ui_add_edit_licence);
        initUI();
	}

    protected void initUI() {
        box=findViewById(R.id.root_view);
        validMsgView = findViewById(R.id.engine_valid_msg_view);
        msgView = (TextView) findViewById(R.id.valid_msg_view);
        findViewById(R.id.close_engine_valid_msg).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.license_add_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.top_label).setOnClickListener(this);
        findViewById(R.id.licence_card).setOnClickListener(this);
        findViewById(R.id.licence_view_label).setOnClickListener(this);

        licenceBox = findViewById(R.id.licence_box);

        pInput = (TextView) findViewById(R.id.province_view);
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);
        cInput = (TextView) findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);
        cInput.setSelected(true);

        firstInput = (TextView) findViewById(R.id.first_view);
        firstInput.addTextChangedListener(this);
        firstInput.setOnClickListener(this);
        secondInput = (TextView) findViewById(R.id.second_view);
        secondInput.addTextChangedListener(this);
        secondInput.setOnClickListener(this);
        thirdInput = (TextView) findViewById(R.id.third_view);
        thirdInput.addTextChangedListener(this);
        thirdInput.setOnClickListener(this);
        fourthInput = (TextView) findViewById(R.id.fourth_view);
        fourthInput.addTextChangedListener(this);
        fourthInput.setOnClickListener(this);
        fifthInput = (TextView) findViewById(R.id.fifth_view);
        fifthInput.addTextChangedListener(this);
        fifthInput.setOnClickListener(this);

        // Built after the listeners are attached, so a text change on a cell before this line
        // would find inputs null; onLicenceChanged guards against that.
        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput};
        bottomView = (WindowLayout) findViewById(R.id.bottom_view);
        // Touches reported by bottomView arrive in onInterceptTouch.
        bottomView.addWindowLayoutListener(this);

        contactInput = (CommonEditInput) findViewById(R.id.contact);
        phoneInput = (CommonEditInput) findViewById(R.id.phone);
        engineInput = (CommonEditInput) findViewById(R.id.engine_num);
        vehicleIdInput= (CommonEditInput) findViewById(R.id.vehicle_id_input);
        carTypeView = (TextView) findViewById(R.id.car_type);
        regDateView = (TextView) findViewById(R.id.reg_date);
        business = (RadioGroup) findViewById(R.id.business_car);
        business.setOnCheckedChangeListener(this);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);

        carTypeView.setOnClickListener(this);
        regDateView.setOnClickListener(this);
        findViewById(R.id.reg_date_help).setOnClickListener(this);
        findViewById(R.id.vehicle_id_help).setOnClickListener(this);
        findViewById(R.id.engine_id_help).setOnClickListener(this);

        submitView = findViewById(R.id.submit_btn);
        submitView.setOnClickListener(this);

        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        loadingView.hide();

        presenter = new LicenceManagerPresenter(this, this);
        // When editing, the stored Auto's phone replaces this value further down.
        phoneInput.setText(Me.info().phone);
        if (auto != null) {
            String number = auto.getCarNumber();
            // Only a plate whose trimmed length is exactly 7 fills the cells; anything else leaves
            // them empty and keeps the keyboard enabled. Each setText fires afterTextChanged, so
            // auto's plate is rebuilt after every character.
            if (!TextUtils.isEmpty(number) && TextUtils.getTrimmedLength(number) == 7) {
                int index = 0;
                // Fills the seven plate cells one character per cell. The length check counts
                // trimmed characters, so the trimmed number is written and surrounding spaces are
                // skipped.
                for (char c : number.trim().toCharArray()) {
                    inputs[index].setText(String.valueOf(c));
                    index++;
                }
                isShowKeyBoard = false;
            } else {
                isShowKeyBoard = true;
            }
            contactInput.setText(auto.getContactPerson());
            phoneInput.setText(auto.getPhone());
            if (auto.getVehicleTypeId() > 0) {
                String typeId = String.valueOf(auto.getVehicleTypeId());
                if(auto.getVehicleTypeId() ==0){
                }else{
                    // Resolves the display name by matching the stored id against AutoType.LIST;
                    // without a match the type view keeps its layout text.
                    for (AutoType type : AutoType.LIST) {
                        if (auto.getVehicleTypeId()==type.getId()) {
                            carTypeView.setText(type.getName());
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(auto.getRecognitionCode())) {
                vehicleIdInput.setText(auto.getRecognitionCode());
            }
            if (!TextUtils.isEmpty(auto.getEngineNum())) {
                engineInput.setText(auto.getEngineNum());
            }
            String date = auto.getRegistDate();
            String selectedTime = "";
            // Shows only the first 10 characters of a longer stored value, e.g. a 19-character
            // value is cut to 10; shorter values are shown unchanged.
            if (!TextUtils.isEmpty(date) && date.length() >= 10) {
                selectedTime = date.substring(0, 10);
            } else {
                selectedTime = date;
            }
            regDateView.setText(selectedTime);
            // performClick fires onCheckedChanged, which writes isTaxi back into auto. Its
            // hideLicenceKeyboard does nothing here because keyboard is only created below.
            if (auto.getIsTaxi() == 1) yes.performClick();
            else no.performClick();
        } else {
            // The new Auto starts with no plate; clicking "no" sets isTaxi to 0 through
            // onCheckedChanged.
            auto = new Auto();
            isShowKeyBoard = true;
            no.performClick();
        }

        if (isShowKeyBoard) {
            keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
            keyboard = new LicenceKeyboard(this, keyboardView, inputs);
        }
        // Deferred through handler.post so it runs after initUI returns, then opens the keyboard
        // on the province cell when one exists.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard != null) keyboard.toggleIndex(0);
            }
        });
    }

    /**
     * Created once with screen width and reused; each call only swaps the example image.
     */
    private void showHelpDlg(int resId) {
        if (examplePicDlg == null) {
            examplePicDlg = new ExamplePicDlg(this);
            examplePicDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        }
        examplePicDlg.show(resId);
    }

    /**
     * Any touch-down reported by bottomView closes both the plate keyboard and the system input
     * method.
     */
    @Override
    public void onInterceptTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideLicenceKeyboard();
            hideSoft();
        }
    }

    @Override
    public void onClick(View v) {
        // Plate cells map to keyboard indices 0 to 6 in the order of inputs. Every click,
        // whichever branch runs, ends in hideSoft so the system keyboard does not stay over the
        // custom one.
        if (v.getId() == R.id.iv_app_return) finish();
        else if (v.getId() == R.id.province_view) showLicenceKeyBoard(0);
        else if (v.getId() == R.id.code_view) showLicenceKeyBoard(1);
        else if (v.getId() == R.id.first_view) showLicenceKeyBoard(2);
        else if (v.getId() == R.id.second_view) showLicenceKeyBoard(3);
        else if (v.getId() == R.id.third_view) showLicenceKeyBoard(4);
        else if (v.getId() == R.id.fourth_view) showLicenceKeyBoard(5);
        else if (v.getId() == R.id.fifth_view) showLicenceKeyBoard(6);
        else if (v.getId() == R.id.car_type) {
            goPickAutoType();
            hideLicenceKeyboard();
        } else if (v.getId() == R.id.reg_date) {
            hideLicenceKeyboard();
            showDatePicker();
        } else if (v.getId() == R.id.top_label || v.getId() == R.id.licence_card || v.getId() == R.id.licence_view_label) {
            hideLicenceKeyboard();
        } else if (v.getId() == R.id.submit_btn) {
            toggleSubmit();
        }else if(v.getId()==R.id.close_engine_valid_msg){
            // In the check flow, closing the confirmation panel is the step that actually submits.
            onSubmit(operate);
        }else if(v.getId()==R.id.reg_date_help){
            showHelpDlg(R.drawable.reg_date_pic);
        }else if(v.getId()==R.id.vehicle_id_help){
            showHelpDlg(R.drawable.vehicle_id_pic);
        }else if(v.getId()==R.id.engine_id_help){
            showHelpDlg(R.drawable.engine_code_pic);
        }
        hideSoft();
    }

    /**
     * Only the plate is mandatory here. Other fields are copied into auto only when they pass:
     * phone must satisfy Util.isMobileNo, engine and frame must be exactly 6 characters after
     * trim. For example, a 5-character engine entry is ignored, and auto keeps its previous value.
     */
    private void toggleSubmit(){
        // auto's plate comes from onLicenceChanged, so it is empty only when all seven cells are
        // empty.
        if (TextUtils.isEmpty(auto.getCarNumber())) {
            alert("请输入车牌号!", null);
            return;
        }
        String contact=null,phone=null,engine=null,vehicleCode=null;
        if (!TextUtils.isEmpty(contactInput.getText())){
            contact = contactInput.getText().toString();
            auto.setContactPerson(contact);
        }
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            phone = phoneInput.getText().toString();
            if(Util.isMobileNo(phone)){
                auto.setPhone(phone);
            }
        }
        if (!TextUtils.isEmpty(engineInput.getText())) {
            engine = engineInput.getText().toString().trim();
            if(engine.length()==6){
                auto.setEngineNum(engine);
            }
        }
        if(!TextUtils.isEmpty(vehicleIdInput.getText())){
            vehicleCode=vehicleIdInput.getText().toString().trim();
            if(vehicleCode.length()==6){
                auto.setRecognitionCode(vehicleCode);
            }
        }
        //验证
        if(isCheckAction){
            // The check flow also requires a vehicle type id of at least 1, a registration date, a
            // valid phone and 6-character engine and frame values. Each failure alerts and returns
            // before the panel appears.
            if(auto.getVehicleTypeId() < 1){
                alert("请选择车辆类型!",null);
                return;
            }
            if(TextUtils.isEmpty(auto.getRegistDate())){
                alert("车辆在车管所登记日期!",null);
                return;
            }
            if(!Util.isMobileNo(phone)){
                alert("请填写有效的联系电话!",null);
                return;
            }
            auto.setPhone(phone);
            if(TextUtils.isEmpty(engine)||engine.length()!=6){
                alert("请确认输入发动机号后六位",null);
                return;
            }
            auto.setEngineNum(engine);
            if(TextUtils.isEmpty(vehicleCode)||vehicleCode.length()!=6){
                alert("请确认输入车架号后六位",null);
                return;
            }
            auto.setRecognitionCode(vehicleCode);
            // 点击之后出现弹窗 并提示信息
            validMsgView.setVisibility(View.VISIBLE);
            // For example, engine "123456" and frame "654321" fill the second and third
            // placeholders after the plate.
            msgView.setText(String.format(msg,auto.getCarNumber(),auto.getEngineNum(), auto.getRecognitionCode()));
        }else{
            onSubmit(operate);
        }
    }

    /**
     * Hides the confirmation panel, hands the shared auto and the mode to the presenter, then
     * shows the spinner until a result callback arrives.
     */
    private final void onSubmit(int operate){
        validMsgView.setVisibility(View.INVISIBLE);
        presenter.onSubmit(operate, auto);
        showLoading();
    }

    @Override
    public void onSubmitSuccess(Auto newLicenceAuto) {
        hideLoading(true,null);
        // A new plate added in the check flow is broadcast on EventBus. Every other case returns
        // the saved Auto as the activity result under LICENCE. The tip's click then leaves the
        // screen.
        if (operate == 0&&isCheckAction) {
            EventBus.getDefault().post(new OnLicenceSuccess(newLicenceAuto));
        } else {
            Intent intent = new Intent();
            intent.putExtra(UIAddEditLicence.LICENCE, newLicenceAuto);
            setResult(RESULT_OK, intent);
        }
        onOperateTip(box, "车牌信息保存成功!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSubmitFailed(String code, String err) {
       // Brings the submit button back and shows err as an alert when it is non-empty.
       hideLoading(false,err);
    }

    private void showLicenceKeyBoard(int index) {
        if (keyboard != null) keyboard.toggleIndex(index);
    }

    @SuppressLint("RestrictedApi")
	public void goPickAutoType() {
        Intent intent = new Intent(this, UIAutoType.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, REQUEST_SELECTED_TYPE_CODE, options.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, REQUEST_SELECTED_TYPE_CODE);
        }
    }

    /**
     * Created once at screen width and reused; its selection arrives in onAutoEngineSelected.
     */
    private void showEnginePositionDlg(){
        if(positionDlg==null){
            positionDlg=new EnginePositionDlg(this);
            positionDlg.getWindow().getAttributes().width= (int) MyApplication.getInstance().screenWidth;
            positionDlg.setListener(this);
        }
        positionDlg.show();
    }


    /**
     * Concatenates the seven cells in order, and empty cells add nothing. With only the first two
     * cells filled, the plate is two characters long.
     */
    private void onLicenceChanged() {
        if (inputs != null) {
            StringBuffer buffer = new StringBuffer();
            for (TextView input : inputs) buffer.append(input.getText());
            String carNumber = buffer.toString();
            auto.setCarNumber(carNumber);
        }
    }

    @Override
    public void onAutoEngineSelected(int position) {
        String currentType = carTypeView.getText().toString();
        auto.setEnginePosition(position);
        if(position==1){
            carTypeView.setText(currentType+"(发动机前置)");
        }
        if(position==2){
            carTypeView.setText(currentType+"(发动机中置)");
        }
        auto.setEnginePosition(position);
    }

    /**
     * Built once: the range runs from the first of January 1990 (Calendar month 0 is January) up
     * to now. The initial selection is the stored registration date parsed with TimePicker.DF; on
     * a parse failure it stays at the current time.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            Calendar cMin = Calendar.getInstance();
            cMin.set(1990, 0, 1);
            Calendar c = Calendar.getInstance();
            if (auto != null && !TextUtils.isEmpty(auto.getRegistDate())) {
                try {
                    Date selectedDate = TimePicker.DF.parse(auto.getRegistDate());
                    if (selectedDate != null) c.setTimeInMillis(selectedDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            datePicker = new TimePicker(this, c, cMin, Calendar.getInstance(), false);
            datePicker.getWindow().getAttributes().width = (int) Util.getWidthInPx(this);
            datePicker.setListener(this);
        }
        datePicker.show();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Formatted with the same TimePicker.DF that showDatePicker uses to parse, so the stored
        // string can be read back.
        String selectedTime = TimePicker.DF.format(date);
        auto.setRegistDate(selectedTime);
        if (regDateView != null) regDateView.setText(selectedTime);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for any of the seven plate cells, keeping auto's plate in step with what is shown.
        onLicenceChanged();
    }

    public void hideLicenceKeyboard() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The "yes" button maps to isTaxi 1, and any other checked id maps to 0.
        hideLicenceKeyboard();
        if (checkedId == R.id.yes) {
            auto.setIsTaxi(1);
        } else {
            auto.setIsTaxi(0);
        }
    }

    @Override
    public void onResume() {
        // The plate box is visible only while the activity is resumed and is hidden in onPause.
        if (licenceBox != null) licenceBox.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (licenceBox != null) licenceBox.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the extras "auto_type" and "auto_sub_type". The label becomes "primary>sub" when
        // both are present. The engine-position dialog opens when the sub id is 10 or the combined
        // name contains "7-". The sub id is stored as the attribute id.
        if (requestCode == REQUEST_SELECTED_TYPE_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                AutoType primaryType = (AutoType) data.getSerializableExtra("auto_type");
                AutoType.SubType subType = (AutoType.SubType) data.getSerializableExtra("auto_sub_type");
                String combination = null;
                if (primaryType != null) {
                    combination = primaryType.getName();
                    int primId = primaryType.getId();
                    auto.setVehicleTypeId(primId);
                    LogUtils.d("一级类型名："+primaryType.getName());
                    if (subType != null) {
                        int subId = subType.getId();
                        combination += ">" + subType.getName();
                        LogUtils.d("二级类型名："+subType.getName());
                        if (subId == 10||combination.contains("7-")) {
                            showEnginePositionDlg();
                        }
                        auto.setVehicletypeAttrId(subId);
                    }
                    carTypeView.setText(combination);
                }
            }
        }
    }

    /**
     * The submit button is made invisible while waiting, so it cannot be tapped again until
     * hideLoading restores it.
     */
    private void showLoading(){
        if(submitView.getVisibility()==View.VISIBLE){
            submitView.setVisibility(View.INVISIBLE);
        }
        if(loadingView.getVisibility()!=View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
    }

    /**
     * After a success the submit button stays hidden; only a failure brings it back.
     */
    private void hideLoading(boolean success,String msg){
        if(!success&&submitView.getVisibility()!=View.VISIBLE){
            submitView.setVisibility(View.VISIBLE);
        }
        if(loadingView.getVisibility()==View.VISIBLE){
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
        if(!TextUtils.isEmpty(msg)){
            alert(msg,null);
        }
    }


    /**
     * The InputMethodManager is fetched once and then reused; the window token is taken from the
     * plate box.
     */
    public void hideSoft(){
        if(imm==null){
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(licenceBox.getApplicationWindowToken(),0);
    }
}
