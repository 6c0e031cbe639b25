/*
 * Static helpers turn an integer lawyer type code, defined below as 1 to 11, into the text,
 * colours, icon and visibility of a caller's TextView, or into a plain string. Codes 1 and 2 are
 * special throughout: the year-based setters show a badge with practising years or an apprentice
 * label, and the organization helpers pick the organization name. Every other code, defined or
 * not, shares one path: it is hidden, or shown as lawyerType text beside a gray left icon through
 * one of two private setLawyerType overloads. The view methods read resources through
 * ZalmeliaApplication.context, so it must be set before they run.
 */
package com.zalmelia.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;

public class LawyerType {
    //律师类型
    // 1全职律师  2实习律师 3兼职律师 4公职律师 5专职律师 6律师助理 7军队律师  8法律援助律师  9法律顾问  10社会团体法律 11 其他律师

    //律师类型
    public static final int full_time_lawyer = 1;// 全职律师
    /**
     * Every method compares its lawyerTypeFlag with these constants using ==, so an int outside 1
     * to 11 is legal input and falls to the final else branch.
     */
    public static final int apprentice_lawyer = 2;// 实习律师
    public static final int part_time_lawyer = 3;//兼职律师
    public static final int corporate_lawyer = 4;//公职律师
    public static final int public_service_barrister = 5;//专职律师
    public static final int legal_worker = 6;//律师助理
    public static final int Military_lawyers = 7;//军队律师
    public static final int Legal_Aid_attorney = 8;//法律援助律师
    public static final int legal_adviser = 9;//法律顾问
    public static final int Social_organization_legal = 10;//社会团体法律
    public static final int orter_type_lawyer = 11;//其他律师

    /**
     * 设置律师机构信息或者更多信息
     */
    public static void setLawyerOrganizationAndYearInfo(TextView fromView, int lawyerExecyears, int lawyerTypeFlag) {

        // Only codes 1 and 2 make the view visible; every other code, including undefined ones
        // such as 0 or 12, sets GONE. Each branch sets visibility itself, so whether the view
        // shows never depends on a previous call on the same view.
        if (lawyerTypeFlag == full_time_lawyer) {//全职律师
            fromView.setBackgroundResource(R.drawable.lawyer_years_bg);
            fromView.setTextColor(ZalmeliaApplication.context.getResources().getColor(R.color.white));
            // Zero or negative years, e.g. 0, show the fixed "less than 1 year of practice" text;
            // 3 years becomes the string "3", which String.format places into the lawyer_year
            // resource.
            if (lawyerExecyears <= 0) {
                fromView.setText("执业不足1年");
            } else {
                fromView.setText(String.format(ZalmeliaApplication.context.getString(R.string.lawyer_year), lawyerExecyears + ""));
            }
            fromView.setVisibility(View.VISIBLE);
        } else if (lawyerTypeFlag == apprentice_lawyer) {//实习律师
            fromView.setText(R.string.apprentice_lawyer);
            fromView.setBackgroundResource(R.drawable.red_shape_bg);
            fromView.setTextColor(ZalmeliaApplication.context.getResources().getColor(R.color.red));
            fromView.setVisibility(View.VISIBLE);
        } else if (lawyerTypeFlag == part_time_lawyer) {// 兼职律师
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == corporate_lawyer) {// 公职律师
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == public_service_barrister) {// 专职律师
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == legal_worker) {// 律师助理
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == Military_lawyers) {// 军队律师
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == Legal_Aid_attorney) {// 法律援助律师
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == legal_adviser) {// 法律顾问
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == Social_organization_legal) {// 社会团体法律
            fromView.setVisibility(View.GONE);
        } else if (lawyerTypeFlag == orter_type_lawyer) {// 其他律师
            fromView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表顶上的信息或者
     */
    public static void setLawyerTypeOrYearInfo(TextView fromView, int lawyerExecyears, int lawyerTypeFlag, String lawyerType) {

        // Unlike setLawyerOrganizationAndYearInfo, codes other than 1 and 2 are not hidden here:
        // they show lawyerType beside the gray icon through the two-argument setLawyerType, which
        // also makes the view visible.
        if (lawyerTypeFlag == full_time_lawyer) {
            fromView.setBackgroundResource(R.drawable.lawyer_years_bg);
            fromView.setTextColor(ZalmeliaApplication.context.getResources().getColor(R.color.white));
            // Clearing compound drawables is needed because the other branches put an icon on the
            // left of the same view; without it a badge could keep the icon from an earlier call.
            fromView.setCompoundDrawables(null, null, null, null);
            if (lawyerExecyears <= 0) {
                fromView.setText("执业不足1年");
            } else {
                fromView.setText(String.format(ZalmeliaApplication.context.getString(R.string.lawyer_year), lawyerExecyears + ""));
            }
            fromView.setVisibility(View.VISIBLE);
        } else if (lawyerTypeFlag == apprentice_lawyer) {//实习律师
            fromView.setText(R.string.apprentice_lawyer);
            fromView.setBackgroundResource(R.drawable.red_shape_bg);
            fromView.setTextColor(ZalmeliaApplication.context.getResources().getColor(R.color.red));
            fromView.setCompoundDrawables(null, null, null, null);
            fromView.setVisibility(View.VISIBLE);
        } else if (lawyerTypeFlag == part_time_lawyer) {//兼职律师
            // Codes 3 to 11 and any undefined code take this same path, so adding a new code
            // changes nothing unless it gets its own branch above.
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == corporate_lawyer) {// 公职律师
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == public_service_barrister) {// 专职律师
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == legal_worker) {// 律师助理
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == Military_lawyers) {// 军队律师
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == Legal_Aid_attorney) {// 法律援助律师
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == legal_adviser) {// 法律顾问
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == Social_organization_legal) {// 社会团体法律
            setLawyerType(fromView, lawyerType);
        } else if (lawyerTypeFlag == orter_type_lawyer) {// 其他律师
            setLawyerType(fromView, lawyerType);
        } else {
            setLawyerType(fromView, lawyerType);
        }
    }

    /**
     * Delegates with textColor 0 for callers that need no colour override.
     */
    public static String setLawyerOrganizationOrLawyerTypeInfo(String lawyerOrganization, TextView fromView, String lawyerType, int lawyerTypeFlag) {
        return setLawyerOrganizationOrLawyerTypeInfo(lawyerOrganization, fromView, lawyerType, lawyerTypeFlag, 0);
    }


    /**
     * 设置律师所属机构或类型
     */
    public static String setLawyerOrganizationOrLawyerTypeInfo(String lawyerOrganization, TextView fromView, String lawyerType, int lawyerTypeFlag, int textColor) {
        // The returned string is always exactly the text the view receives: lawyerOrganization for
        // codes 1 and 2, lawyerType for 3 to 11, and "" for any other code. For example flag 5
        // with lawyerType "X" returns "X" and shows it beside the gray icon. Visibility is never
        // touched here, unlike the other two setters.
        String lawyerTypeOrOrganizationString = "";
        if (lawyerTypeFlag == full_time_lawyer) {//全职律师
            lawyerTypeOrOrganizationString = lawyerOrganization;
            fromView.setText(lawyerOrganization);
            // For codes 1 and 2 only the icon is cleared; background and text colour stay as an
            // earlier call left them.
            fromView.setCompoundDrawables(null, null, null, null);
        } else if (lawyerTypeFlag == apprentice_lawyer) {// 实习律师
            lawyerTypeOrOrganizationString = lawyerOrganization;
            fromView.setCompoundDrawables(null, null, null, null);
            fromView.setText(lawyerOrganization);
        } else if (lawyerTypeFlag == part_time_lawyer) {//兼职律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == corporate_lawyer) {// 公职律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == public_service_barrister) {// 专职律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == legal_worker) {// 律师助理
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == Military_lawyers) {// 军队律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == Legal_Aid_attorney) {// 法律援助律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == legal_adviser) {// 法律顾问
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == Social_organization_legal) {// 社会团体法律
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else if (lawyerTypeFlag == orter_type_lawyer) {// 其他律师
            lawyerTypeOrOrganizationString = lawyerType;
            setLawyerType(fromView, lawyerTypeOrOrganizationString, textColor);
        } else {
            // Undefined codes blank the text and drop the icon and return "", whereas
            // getLawyerOrganizationOrLawyerTypeInfo returns lawyerType for the same input.
            fromView.setCompoundDrawables(null, null, null, null);
            lawyerTypeOrOrganizationString = "";
            fromView.setText(lawyerTypeOrOrganizationString);
        }
        return lawyerTypeOrOrganizationString;
    }

    /**
     * 获取律师所属机构或类型
     */
    public static String getLawyerOrganizationOrLawyerTypeInfo(String lawyerOrganization, String lawyerType, int lawyerTypeFlag) {
        // A lookup with no view: codes 1 and 2 give lawyerOrganization, and every other int,
        // defined or not, gives lawyerType. It therefore agrees with the five-argument setter's
        // return value except for undefined codes, e.g. flag 0 returns lawyerType here but ""
        // there.
        String lawyerTypeOrOrganizationString = "";
        if (lawyerTypeFlag == full_time_lawyer) {//全职律师
            lawyerTypeOrOrganizationString = lawyerOrganization;
        } else if (lawyerTypeFlag == apprentice_lawyer) {// 实习律师
            lawyerTypeOrOrganizationString = lawyerOrganization;
        } else if (lawyerTypeFlag == part_time_lawyer) {//兼职律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == corporate_lawyer) {// 公职律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == public_service_barrister) {// 专职律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == legal_worker) {// 律师助理
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == Military_lawyers) {// 军队律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == Legal_Aid_attorney) {// 法律援助律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == legal_adviser) {// 法律顾问
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == Social_organization_legal) {// 社会团体法律
            lawyerTypeOrOrganizationString = lawyerType;
        } else if (lawyerTypeFlag == orter_type_lawyer) {// 其他律师
            lawyerTypeOrOrganizationString = lawyerType;
        } else {
            lawyerTypeOrOrganizationString = lawyerType;
        }
        return lawyerTypeOrOrganizationString;
    }

    /**
     * Used only by setLawyerOrganizationOrLawyerTypeInfo; unlike the two-argument overload it
     * leaves visibility alone and adds padding between the icon and the text.
     */
    private static void setLawyerType(TextView fromView, String lawyerTypeOrOrganizationString, int textColor) {
        fromView.setText(lawyerTypeOrOrganizationString);
        // Only a non-zero colour is applied, so the two-argument overload's 0 keeps the view's
        // current background and text colour. Opaque ARGB ints are negative as Java ints and are
        // applied too.
        if (textColor != 0) {
            fromView.setBackgroundColor(Color.TRANSPARENT);
            fromView.setTextColor(textColor);
        }
        Drawable drawable = ZalmeliaApplication.context.getResources().getDrawable(
                R.drawable.icon_aid_gray);
        // Bounds must be set from the drawable's minimum size because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, uses the bounds as given, and a drawable with
        // empty bounds is not drawn.
        drawable.setBounds(
                0,
                0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // 图片放左边   
        fromView.setCompoundDrawables(drawable, null, null, null);
        // The padding comes from BasicUtils.dip2px(context, 5) and is set on every call for codes
        // 3 and above, while branches 1 and 2 of the caller only clear the drawables and leave
        // this padding as it was.
        fromView.setCompoundDrawablePadding(BasicUtils.dip2px(ZalmeliaApplication.context, 5));
    }

    /**
     * Used only by setLawyerTypeOrYearInfo. It resets the background and text colour that branches
     * 1 and 2 set on the same view, so the badge look of an earlier call does not remain; it sets
     * no drawable padding.
     */
    private static void setLawyerType(TextView fromView, String lawyerTypeOrOrganizationString) {
        // Forcing VISIBLE means this path shows the view even if it was GONE before.
        fromView.setVisibility(View.VISIBLE);
        fromView.setText(lawyerTypeOrOrganizationString);
        fromView.setBackgroundColor(Color.TRANSPARENT);
        fromView.setTextColor(ZalmeliaApplication.context.getResources().getColor(R.color.title_text_color));
        Drawable drawable = ZalmeliaApplication.context.getResources().getDrawable(
                R.drawable.icon_aid_gray);
        // Same bounds requirement as in the three-argument overload: without them the icon would
        // not appear.
        drawable.setBounds(
                0,
                0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        fromView.setCompoundDrawables(drawable, null, null, null);
    }
}
