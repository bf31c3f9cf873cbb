/*
 * Shows a static information screen with contact labels and the app's version name. The layout is
 * inflated once, but the views are looked up and styled again on every resume. Each resume also
 * clears the stored email and token on the activity. If the package lookup fails, the version row
 * is hidden.
 */
package com.beltator.maombi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentDev extends FragmentMeta implements IFragmentLifecycle, IRunnable {

    TextView tvTitle;
    TextView tvTitleContent;
    TextView tvFountain;
    TextView tvMego;
    TextView tvPhone;
    TextView tvPhoneLab;
    TextView tvEmail;
    TextView tvEmailLab;
    TextView tvVersion;
    TextView tvVersionLabel;

    public Boolean isBegin=false;
    Boolean RUN_FLAG=false;

    String []arrNil={""};

    Thread loginTh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dev, container, false);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        storeClassVariables();
        initUIHandles();
        initUIListeners();
        formatUI();
        // The stored email and token are cleared every time this screen comes back into view, not
        // only the first time.
        activity.clearEmail();
        activity.clearToken();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initUIHandles() {
        tvTitle = (TextView)v.findViewById(R.id.tv_label_title);
        // The title sizes set here are set again in formatUI, which always runs right after.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
        tvTitleContent = (TextView)v.findViewById(R.id.tv_label_title_content);
        tvTitleContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);

        tvFountain = (TextView)v.findViewById(R.id.tv_fountain);
        tvMego = (TextView)v.findViewById(R.id.tv_mego);

        tvEmail = (TextView)v.findViewById(R.id.tv_email);
        tvEmailLab = (TextView)v.findViewById(R.id.tv_label_email);
        tvPhone = (TextView)v.findViewById(R.id.tv_phone);
        tvPhoneLab = (TextView)v.findViewById(R.id.tv_label_phone);

        tvVersion = (TextView)v.findViewById(R.id.tv_version);
        tvVersionLabel = (TextView)v.findViewById(R.id.tv_version_label);
    }

    @Override
    public void initUIListeners() {

    }

    @Override
    public void formatUI() {
        tvTitle.setTypeface(MainActivity.tfBold);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
        tvTitleContent.setTypeface(MainActivity.tfBold);
        tvTitleContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);

        tvEmailLab.setTypeface(MainActivity.tfBold);
        // The label views use TEXT_SIZE_TILE, while the value views use TEXT_SIZE_TITLE.
        tvEmailLab.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TILE);
        tvEmail.setTypeface(MainActivity.tfBold);
        tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
        tvPhoneLab.setTypeface(MainActivity.tfBold);
        tvPhoneLab.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TILE);
        tvPhone.setTypeface(MainActivity.tfBold);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);

        tvFountain.setTypeface(MainActivity.tfBold);
        tvMego.setTypeface(MainActivity.tfBold);

        tvVersion.setTypeface(MainActivity.tfBold);
        tvVersionLabel.setTypeface(MainActivity.tfBold);

        try {
            // The version name is read from this app's own package info with no extra flags.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            tvVersion.setText(versionName);
        }catch (PackageManager.NameNotFoundException e){
            // If the package cannot be found, both the version value and its label are hidden
            // rather than left blank.
            tvVersion.setVisibility(View.GONE);
            tvVersionLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public void storeClassVariables() {

    }

    /**
     * Empty; the IRunnable methods do no work in this fragment.
     */
    @Override
    public void run() {

    }

    @Override
    public void setRunFlag(Boolean value) {

    }

}
