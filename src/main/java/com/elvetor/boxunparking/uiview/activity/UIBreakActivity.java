/*
 * Collects the inputs for a parking violation query and opens the result screen. The inputs are a
 * licence plate typed one character per box through a custom on-screen keyboard, an engine number,
 * a car type picked in a dialog, and a captcha image fetched with Glide. Every box reports text
 * changes to this activity, and `onLicenceChanged` rebuilds `licenceCode` from all boxes each
 * time. The captcha URL, the query extras and the validation all read that shared field. The plate
 * can also be filled from a saved entry returned by `UILicenceManager`, which rewrites the boxes
 * and reloads the captcha.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.dialog.BreakRuleCarTypeDlg;
import com.elvetor.boxunparking.view.custom.CommonEditInput;
import com.elvetor.boxunparking.view.custom.LicenceKeyboard;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * 违章查询  停车违章查询
 */
public class UIBreakActivity extends BaseActivity implements View.OnClickListener, TextWatcher, RequestListener,
        BreakRuleCarTypeDlg.OnTypeChangedListener {

    /**
     * The plate boxes in order: `pInput` is index 0, `cInput` is index 1, and `firstInput` through
     * `sixthInput` are indexes 2 to 7 in `inputs`.
     */
    private TextView pInput;
    private TextView cInput;
    private TextView firstInput;
    private TextView secondInput;
    private TextView thirdInput;
    private TextView fourthInput;
    private TextView fifthInput;
    private TextView sixthInput;

    private LicenceKeyboard keyboard;
    private KeyboardView keyboardView;

    /**
     * The order of this array must match the indexes used in `onClick` and the indexes the
     * keyboard toggles, or typed characters land in the wrong box.
     */
    private TextView[] inputs;
    private View selectLicenceView;

    private EditText engineCodeInput;
    private TextView typeView;
    private EditText codeInput;
    private ImageView codeView;
    private View msgLinkView;

    /**
     * Starts from the stored licence in `initUI` and is then rebuilt from the boxes on every text
     * change, so it always mirrors what the boxes show.
     */
    private String licenceCode = null;
    /**
     * Has a default value, so the car-type check in `showQueryResult` passes even if the dialog is
     * never opened. `onCarTypeChanged` replaces it.
     */
    private String typeCode = "02";

    private BreakRuleCarTypeDlg dlg;
    private TextView tv_title;
    private RequestOptions options;
    private RequestManager manager;

    /**
     * Tells the two child screens apart in `onActivityResult`. Only the licence selection result
     * is read there.
     */
    public static final int SELECT_LICENCE_REQUEST_CODE = 1;
    public static final int QUERY_REQUEST_CODE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide transitions exist only from API 21, so older devices open and close without them.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide fade = new Slide();
            fade.setMode(Visibility.MODE_OUT);
            fade.setSlideEdge(Gravity.LEFT);
            fade.setDuration(200);
            getWindow().setReturnTransition(fade);
        }

        // Requests through `manager` load captchas at half size, fitted to the view, without a
        // fade.
        options = new RequestOptions().sizeMultiplier(0.5f).fitCenter().dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);

        // Must run before `initUI`, since every `findViewById` there needs the inflated layout.
        setContentView(R.layout.activity_ui_break);

        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.break_rules_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);
        /**
         * 提供快捷查询入口
         */
        licenceCode = Me.info().licence;
        pInput = (TextView) findViewById(R.id.province_view);
        // Each box registers this activity as its watcher, so any change, typed or set in code,
        // triggers `afterTextChanged` and rebuilds `licenceCode`.
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);
        cInput = (TextView) findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);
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
        sixthInput = (TextView) findViewById(R.id.sixth_view);
        sixthInput.addTextChangedListener(this);
        sixthInput.setOnClickListener(this);


        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput};

        // Puts each stored character in the box at the same position. A 7-character plate fills
        // indexes 0 to 6 and leaves `sixthInput` empty. Each `setText` fires the watcher, which
        // rebuilds `licenceCode`.
        if (!TextUtils.isEmpty(licenceCode)) {
            int index = 0;
            for (char s : licenceCode.toCharArray()) {
                inputs[index].setText(String.valueOf(s));
                index++;
            }
        }

        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new LicenceKeyboard(this, keyboardView, inputs);
        // 7 is the last index of the eight-box `inputs` array.
        keyboard.setMaxIndex(7);

        selectLicenceView = findViewById(R.id.select_licence);
        // The shortcut to saved plates is shown and wired only when the stored token is non-empty.
        if (!TextUtils.isEmpty(Me.info().token)) {
            selectLicenceView.setVisibility(View.VISIBLE);
            findViewById(R.id.select_licence_link).setOnClickListener(this);
        }

        // Held as `EditText`, which means `CommonEditInput` is an `EditText` subclass.
        engineCodeInput = (CommonEditInput) findViewById(R.id.engine_code_input);
        findViewById(R.id.type_link).setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.type_view);

        codeInput = (CommonEditInput) findViewById(R.id.code_input);
        codeView = (ImageView) findViewById(R.id.code_image_view);
        codeView.setOnClickListener(this);
        msgLinkView = findViewById(R.id.msg_code_link);
        msgLinkView.setOnClickListener(this);

        findViewById(R.id.query_btn).setOnClickListener(this);

        // Loads the captcha at start only when a plate is present, because `refreshCodeImage`
        // would otherwise show an alert.
        if (!TextUtils.isEmpty(licenceCode)) {
            refreshCodeImage();
        }

        // Posted rather than called directly, so focusing the first box happens later from the
        // handler's queue instead of inside `initUI`.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (keyboard != null)
                    keyboard.toggleIndex(0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each plate box opens the keyboard at its own index. `code_view` is 1 and `province_view`
        // is 0, matching the order of `inputs`.
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.code_view:
                showLicenceKeyBoard(1);
                break;
            case R.id.province_view:
                showLicenceKeyBoard(0);
                break;
            case R.id.first_view:
                showLicenceKeyBoard(2);
                break;
            case R.id.second_view:
                showLicenceKeyBoard(3);
                break;
            case R.id.third_view:
                showLicenceKeyBoard(4);
                break;
            case R.id.fourth_view:
                showLicenceKeyBoard(5);
                break;
            case R.id.fifth_view:
                showLicenceKeyBoard(6);
                break;
            case R.id.sixth_view:
                showLicenceKeyBoard(7);
                break;
            // Tapping the image and tapping the retry link both fetch a new captcha.
            case R.id.code_image_view:
                refreshCodeImage();
                hideLicenceKeyboard();
                break;
            case R.id.msg_code_link:
                refreshCodeImage();
                hideLicenceKeyboard();
                break;
            case R.id.select_licence_link:
                selectLicence();
                hideLicenceKeyboard();
                break;
            case R.id.type_link:
                showTypeSelector();
                hideLicenceKeyboard();
                break;
            case R.id.query_btn:
                showQueryResult();
                break;

        }

        // Runs after every click, including return and query, so the system keyboard never stays
        // open over the custom one.
        hideSoft();
    }

    /**
     * 显示验证码
     */
    private void refreshCodeImage() {
        // The captcha URL carries the plate, so no image can be requested without one.
        if (TextUtils.isEmpty(licenceCode)) {
            this.alert("请选填写车牌号", null);
            return;
        }

        // Hides the retry link before loading. `onLoadFailed` shows it again if this load fails.
        if (msgLinkView.getVisibility() == View.VISIBLE) {
            msgLinkView.setVisibility(View.INVISIBLE);
        }

        // The current time in the query makes every URL different, so Glide treats each request as
        // new rather than serving a cached captcha.
        manager.load(Http.ROOT + "apporder/order/index/VerificationCode"
                + "?carNum=" + licenceCode + "&timeStamp=" + System.currentTimeMillis()).listener(this).into(codeView);
    }

    /**
     * 查询历史车牌
     */
    private void selectLicence() {
        // The action string is read by the selection screen. The result comes back to
        // `onActivityResult` under `SELECT_LICENCE_REQUEST_CODE`.
        Intent intent = new Intent(this, UILicenceManager.class);
        intent.setAction("check_action");

        if (Build.VERSION.SDK_INT >= 21) {
            // If starting with a shared-element animation throws, the stack trace is printed and
            // no screen opens.
            try {
                startActivityForResult(intent, SELECT_LICENCE_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, SELECT_LICENCE_REQUEST_CODE);
        }
    }

    /**
     * 查询结果
     */
    private void showQueryResult() {
        // Fields are checked in order: plate, engine number, car type, captcha. Only the first
        // missing one is alerted, and nothing is launched.
        if (TextUtils.isEmpty(licenceCode)) {
            this.alert("请输入车牌号", null);
            return;
        }

        if (TextUtils.isEmpty(engineCodeInput.getText())) {
            this.alert("请输入发动机后6位号", null);
            return;
        }

        if (TextUtils.isEmpty(typeCode)) {
            this.alert("请选择车型", null);
            return;
        }

        if (TextUtils.isEmpty(codeInput.getText())) {
            this.alert("请输入验证码", null);
            return;
        }

        // The detail screen reads these four extras by key, so the key strings must match its
        // side.
        Intent intent = new Intent(this, UIQueryDetail.class);
        intent.putExtra("query_licence", licenceCode);
        intent.putExtra("query_engine", engineCodeInput.getText().toString());
        intent.putExtra("query_type", typeCode);
        intent.putExtra("query_code", codeInput.getText().toString());

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                startActivityForResult(intent, QUERY_REQUEST_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, QUERY_REQUEST_CODE);
        }

        // Loads a fresh captcha right after launching, so the code just used is not shown again on
        // return.
        refreshCodeImage();
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Makes the retry link visible. Returning false lets Glide carry on with its own failure
        // handling for `codeView`.
        if (msgLinkView.getVisibility() != View.VISIBLE) {
            msgLinkView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource
            dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded image into `codeView` itself.
        return false;
    }


    private void showTypeSelector() {
        // The dialog is built once, sized to the screen width and reused on later taps, keeping
        // its listener.
        if (dlg == null) {
            dlg = new BreakRuleCarTypeDlg(this);
            dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            dlg.setListener(this);
        }

        dlg.show();
    }

    @Override
    public void onCarTypeChanged(String code, String name) {
        // The code goes into the query extras, and the name is only displayed.
        this.typeCode = code;
        this.typeView.setText(name);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * `index` is a position in `inputs`. `keyboard` is null only before `initUI` creates it.
     */
    private void showLicenceKeyBoard(int index) {
        if (keyboard != null) {
            keyboard.toggleIndex(index);
        }
    }

    public void hideLicenceKeyboard() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in any box, including clearing one, re-derives the whole plate.
        onLicenceChanged();
    }

    private void hideSoft() {
        // Uses the engine input's window token, which belongs to the same window as the other
        // fields.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(engineCodeInput.getApplicationWindowToken(), 0);
    }

    private void onLicenceChanged() {
        // Watchers are added to the boxes before `inputs` is assigned, so a callback could arrive
        // while it is still null.
        if (inputs != null) {
            // Empty boxes add nothing. Boxes "A","B","1","2","3","4","5" plus an empty last box
            // give the 7-character string "AB12345".
            StringBuffer sb = new StringBuffer();
            for (TextView f : inputs) {
                sb.append(f.getText());
            }
            licenceCode = sb.toString();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful licence selection with data is handled. The query screen's result is
        // ignored here.
        if (requestCode == SELECT_LICENCE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<Auto> list = (ArrayList<Auto>) data.getSerializableExtra("select_result");
            if (list == null || list.size() == 0) {
                return;
            }

            // Only the first returned entry is used. An empty or missing list leaves the form
            // unchanged.
            Auto auto = list.get(0);
            licenceCode = auto.getCarNumber();

            // Writes the chosen plate one character per box. The loop below then clears the
            // remaining boxes, so a shorter plate does not keep characters from a longer one.
            int index = 0;
            for (char s : licenceCode.toCharArray()) {
                inputs[index].setText(String.valueOf(s));
                index++;
            }
            for (; index < inputs.length; index++) {
                inputs[index].setText("");
            }

            // The watcher has already rebuilt `licenceCode` from the boxes by this point, and a
            // non-empty plate gets a new captcha.
            if (!TextUtils.isEmpty(licenceCode)) {
                refreshCodeImage();
            }

            engineCodeInput.setText(auto.getEngineNum());
        }
    }


}
