/*
 * Collects customer survey answers for the current desk: a gender, four dropdown choices and three
 * free-text fields. onCreate wires the views, shows the desk name, starts BackgroundTask code 2
 * behind a progress dialog, and hooks the back and OK buttons to CustomerInfoClickListener codes 0
 * and 1. The public index fields, the sex string and the option arrays are state shared with those
 * listeners and with the code-3 DispatchHandler. bindSpinner is the static helper that fills one
 * spinner from an option array.
 */
package com.dalnolor.dishes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.datastore.DataStore;
import app.handler.BackgroundTask;
import app.handler.DispatchHandler;
import app.ui.CustomerInfoClickListener;
import app.ui.GenderCheckListener;
import app.ui.SpinnerSelectionListener;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

/**
 * 客户调查-填写信息
 */
public class CustormerInformationActivit extends Activity {
    public RadioGroup sexGroup;
    public RadioButton sexRadioMale;

    /**
     * Selected spinner positions; each starts at 0, so the first option is the default.
     */
    public int ageIndex = 0, consumeCountIndex = 0, areaIndex = 0,
            jobIndex = 0;
    public Button backButton;
    public EditText numEt, intentEt, interestEt;

    public Spinner ageSpinner, consumeCountSpinner, areaSpinner, jobSpinner;
    public String[] ageOptions, consumeCountOptions, areaOptions, jobOptions;

    /**
     * Starts with the male value until GenderCheckListener changes it.
     */
    public String sex = "男";

    public TextView zhuotaiTv;

    public ProgressDialog progressDialog = null;

    public final DispatchHandler handler = new DispatchHandler(3,
            this);

    /**
     * Does nothing when the array is null or empty, or when its first entry is null; the first two
     * cases make optionList[0] throw, and the catch turns that into a return. Otherwise it sets an
     * adapter over the array and attaches a SpinnerSelectionListener for this spinner.
     */
    public static void bindSpinner(CustormerInformationActivit customerInformationActivit, String[] optionList, Spinner spinner) {
        try {
            if (optionList[0] == null)
                return;
        } catch (Exception e) {
            return;
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(customerInformationActivit,
                android.R.layout.simple_spinner_item, optionList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(customerInformationActivit, spinner));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PriceFormatter.setupWindow(this);
        super.onCreate(savedInstanceState);
        // Adds this screen to the list that DishesApp keeps.
        DishesApp.sharedList
                .add(this);
        setContentView(R.layout.custormer_imformation);
        ageSpinner = (Spinner) findViewById(R.id.age_sp);
        consumeCountSpinner = (Spinner) findViewById(R.id.xiaofeicengci_sp);
        areaSpinner = (Spinner) findViewById(R.id.area_sp);
        jobSpinner = (Spinner) findViewById(R.id.job_sp);
        sexGroup = (RadioGroup) findViewById(R.id.CI_sex);
        sexRadioMale = (RadioButton) findViewById(R.id.sexrb1);
        numEt = (EditText) findViewById(R.id.CI_numEt);
        intentEt = (EditText) findViewById(R.id.CI_intentEt);
        interestEt = (EditText) findViewById(R.id.CI_interestEt);
        backButton = (Button) findViewById(R.id.CI_return);

        zhuotaiTv = (TextView) this.findViewById(R.id.CI_zhuotaiTv);
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        String deskName = deskInfo.getName();
        // A null or empty desk name leaves the label blank instead of showing the prefix alone.
        if (deskName == null || deskName.equals("")) {
            zhuotaiTv.setText("");
        } else {
            zhuotaiTv.setText("桌台:" + deskName);
        }

        backButton.setOnClickListener(new CustomerInfoClickListener(this,0));

        sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this,0));

        // The dialog is shown before the background task starts, so it is already up while the
        // data loads.
        progressDialog = ProgressDialog.show(this, "提示", "获取数据中,请稍后...");
        BackgroundTask bst1 = new BackgroundTask(2, this);
        bst1.start();

        Button reportBtn = (Button) findViewById(R.id.CI_okBt);
        reportBtn.setOnClickListener(new CustomerInfoClickListener(this,1));
    }


}
