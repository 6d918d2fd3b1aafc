// Stand-in for the CountryCodePicker widget of the com.rilixtech "CountryCodePicker" library
// (com.rilixtech.widget.countrycodepicker), limited to the members this app uses.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the dialling code of the selected country ("+507" for Panama, the starting choice); a
 * click opens a list of every region libphonenumber knows, sorted by name, to pick another one.
 */
public class CountryCodePicker extends TextView {
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private String selectedRegion = "PA";
    private TextView phoneNumberView;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelectedCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
    }

    /** The field whose number isValid() checks. */
    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberView = textView;
    }

    /** The dialling code of the selected country, digits only, e.g. "507". */
    public String getSelectedCountryCode() {
        return String.valueOf(phoneUtil.getCountryCodeForRegion(selectedRegion));
    }

    /** Whether the registered field holds a valid number of the selected country. */
    public boolean isValid() {
        if (phoneNumberView == null) {
            return false;
        }
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumberView.getText().toString(), selectedRegion);
            return phoneUtil.isValidNumberForRegion(number, selectedRegion);
        } catch (NumberParseException e) {
            return false;
        }
    }

    private void showSelectedCode() {
        setText("+" + getSelectedCountryCode());
    }

    private static String regionName(String region) {
        return new Locale("", region).getDisplayCountry();
    }

    private void showRegionDialog() {
        final List<String> regions = new ArrayList<>(phoneUtil.getSupportedRegions());
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return regionName(a).compareToIgnoreCase(regionName(b));
            }
        });
        String[] labels = new String[regions.size()];
        for (int i = 0; i < labels.length; i++) {
            String region = regions.get(i);
            labels[i] = regionName(region) + " +" + phoneUtil.getCountryCodeForRegion(region);
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedRegion = regions.get(which);
                        showSelectedCode();
                    }
                })
                .show();
    }
}
