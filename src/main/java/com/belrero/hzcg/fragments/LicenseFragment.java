/*
 * Shows the user's license violations as a timeline grouped by year. onCreate uses DataCache.vList
 * when it is set; otherwise LoadViolationTask fetches the list, stores it in the cache and then
 * calls genal. genal sorts the violations by time, collects the distinct years, buckets the
 * records by year, and adds one year block per bucket to llMain. A failed fetch or a missing
 * license shows the no-data text and hides the scroll view.
 */
package com.belrero.hzcg.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.belrero.fragments.BaseFragment;
import com.belrero.hzcg.R;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Violation;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.StringUtils;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LicenseFragment extends BaseFragment {

    private TextView tvHphm;
    private TextView tvNoData;
    private LinearLayout llMain;
    private ScrollView svSP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = setBaseContentLayout(R.layout.activity_illegaldetail);

        tvHphm = (TextView) view.findViewById(R.id.tvHphm);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        llMain = (LinearLayout) view.findViewById(R.id.llMain);
        svSP = (ScrollView) view.findViewById(R.id.svSP);

        tvHphm.setText(DataCache.gUser.getFullname());
        // Only null triggers a fetch. An empty cached list is reused, and genal then shows the
        // no-data view.
        if (DataCache.vList == null) {
            new LoadViolationTask().execute("");
        } else {
            genal();
        }
    }

    private void genal() {
        // A missing cache or a missing license number both mean there is nothing to list.
        if (DataCache.vList == null || DataCache.gUser.getDrvlicense() == null || DataCache.gUser.getDrvlicense().equals("")) {
            setNoData();
            return;
        }

        List<Violation> dataList = DataCache.vList;
        // With an empty list, the steps below find no years and add no views, so only the no-data
        // view shows.
        if (dataList.size() == 0) {
            setNoData();
        }
        // Sorts the cached list in place, oldest first. As a result, years are collected in
        // ascending order and each year's records stay in time order.
        Collections.sort(dataList, new Comparator<Violation>() {

            @Override
            public int compare(Violation lhs, Violation rhs) {
                Date date1 = StringUtils.toDate(lhs.getWfsj());
                Date date2 = StringUtils.toDate(rhs.getWfsj());
                return date1.compareTo(date2);
            }
        });

        // 按年份分组
        List<List<Violation>> dataList2 = new ArrayList<List<Violation>>();
        List<Integer> years = new ArrayList<Integer>();

        int i = 0;
        // Two records from one year and one from the next yield two year entries, in the order
        // they are first seen.
        for (i = 0; i < dataList.size(); i++) {
            Date wfsj = StringUtils.toDate(dataList.get(i).getWfsj());
            Calendar cal = Calendar.getInstance();
            cal.setTime(wfsj);

            // When the list is empty, this branch gives the same result as the isIn test, since
            // isIn returns false on an empty list.
            if (years.size() == 0) {
                years.add(cal.get(Calendar.YEAR));
            } else {
                // Adds the year only when isIn reports it absent.
                if (!isIn(years, cal.get(Calendar.YEAR))) {
                    years.add(cal.get(Calendar.YEAR));
                }
            }
        }

        // Each year rescans the whole sorted list, so the work grows as years × records. Each
        // group keeps the sorted order.
        for (Integer integer : years) {
            List<Violation> list = new ArrayList<Violation>();
            for (i = 0; i < dataList.size(); i++) {
                Date wfsj = StringUtils.toDate(dataList.get(i).getWfsj());
                Calendar cal = Calendar.getInstance();
                cal.setTime(wfsj);
                if (cal.get(Calendar.YEAR) == integer) {
                    list.add(dataList.get(i));
                }
            }
            dataList2.add(list);
        }

        for (List<Violation> list : dataList2) {
            llMain.addView(genalDetail(list));
        }
    }

    private void setNoData() {
        tvNoData.setVisibility(View.VISIBLE);
        svSP.setVisibility(View.GONE);
    }

    // 返回 year 是否已在列表中
    private boolean isIn(List<Integer> list, int year) {
        boolean blnIsIn = false;
        for (Integer integer : list) {
            // integer == year unboxes the Integer, so values are compared rather than references.
            if (integer == year) {
                blnIsIn = true;
                break;
            }
        }
        return blnIsIn;
    }

    /**
     * Each group passed in is non-empty, because every year in genal came from a record, so
     * violation.get(0) does not throw.
     */
    private View genalDetail(List<Violation> violation) {
        LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.view_illegal, null);
        ImageView ivJ = (ImageView) view.findViewById(R.id.ivJ);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ivJ.getLayoutParams();
        // The image width is 46/640 of the screen width. For example, a 1080-pixel screen gives
        // 1080 * 46 / 640 = 77 after integer division.
        lParams.width = DensityHelper.getScreenWidth(getActivity()) * 46 / 640;
        TextView tvYear = (TextView) view.findViewById(R.id.tvYear);

        //取第一条记录的时间作为年份
        Date wfsj = StringUtils.toDate(violation.get(0).getWfsj());
        Calendar cal = Calendar.getInstance();
        cal.setTime(wfsj);

        tvYear.setText(cal.get(Calendar.YEAR) + "");

        for (Violation vehicleViolation : violation) {
            view.addView(genalDetailView(vehicleViolation));
        }
        return view;
    }

    private View genalDetailView(Violation violation) {
        View view = View.inflate(getActivity(), R.layout.view_illegaldetail, null);
        TextView tvDay = (TextView) view.findViewById(R.id.tvDay);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tvDay.getLayoutParams();
        // Adds 10 dp of margin on both sides of the day label, converted to pixels for this
        // device.
        lParams.setMargins(DensityHelper.dip2px(getActivity(), 10.0F), 0, DensityHelper.dip2px(getActivity(), 10.0F), 0);

        Date wfsj = StringUtils.toDate(violation.getWfsj());
        Calendar cal = Calendar.getInstance();
        cal.setTime(wfsj);

        // Calendar.MONTH is zero-based, hence the + 1: month index 2 becomes 3 and prints as 03.
        tvDay.setText(not10Add0(cal.get(Calendar.MONTH) + 1) + "." + not10Add0(cal.get(Calendar.DAY_OF_MONTH)));
        tvTime.setText(not10Add0(cal.get(Calendar.HOUR_OF_DAY)) + ":" + not10Add0(cal.get(Calendar.MINUTE)));

        String text = "违法行为:" + violation.getWfxw();
        text = text + "\n违法地点:" + violation.getWfdz();
        text = text + "\n罚款金额:" + violation.getFkje();
        text = text + "\n违章扣分:" + violation.getWfjfs();
        tvContent.setText(text);
        return view;
    }

    /**
     * Pads values below 10 to two digits, so 7 becomes "07" while 12 stays "12".
     */
    private String not10Add0(int y) {
        return y >= 10 ? y + "" : "0" + y;
    }

    class LoadViolationTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // Sends the license number and the device id, with a fixed second argument "0".
            String jszh = DataCache.gUser.getDrvlicense();
            String clientid = SystemUtil.getDeviceId(getActivity());
            return new UserWebService(getActivity()).getViolationList(jszh, "0", clientid);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // The dialog opened in onPreExecute is closed before either outcome is handled.
            DialogHelper.closeIOSProgressDialog();
            if (JsonUtil.GetJsonStatu(result)) {
                // The parsed list is stored in the shared cache, so re-creating this fragment
                // reuses it instead of fetching again.
                DataCache.vList = JsonTransfer.fromJson(
                        result,
                        new TypeToken<List<Violation>>() {
                        }.getType());

                MobclickAgent.onEvent(getActivity(), "100108");
                genal();
            } else {
                setNoData();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            DialogHelper.showIOSProgressDialog("正在加载...", getActivity());
            super.onPreExecute();
        }
    }

}
