/*
 * Home screen showing a driver-license row and vehicle rows taken from DataCache.gUser; each row
 * opens a detail screen or a binding screen. onCreate wires two ListViews to adapters over list1
 * and list2. onResume rebuilds both lists every time the fragment comes back, so bindings made on
 * other screens appear. For each vehicle without a cached status, setCar starts a LoadVehicleTask.
 * When the task returns, it writes the fetched status into the matching row and copies the fetched
 * details into the cached vehicle object.
 */
package com.belrero.hzcg.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.hzcg.BindingCarActivity;
import com.belrero.hzcg.BindingLicenseActivity;
import com.belrero.hzcg.CarInfoActivity;
import com.belrero.hzcg.LicenseInfoActivity;
import com.belrero.hzcg.R;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.common.DataCache;
import com.belrero.hzcg.model.Item;
import com.belrero.hzcg.model.VehicleInfo;
import com.belrero.hzcg.model.vehicle;
import com.belrero.hzcg.webserver.UserWebService;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * lvLicense is fed by adapter1 and list1, and lvCar by adapter2 and list2, as wired in
     * onCreate.
     */
    ListView lvCar, lvLicense;
    ListAdapter adapter1, adapter2;
    List<Item> list1, list2;

    /**
     * One listener serves both lists and tells them apart by the parent view's id.
     */
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent.getId() == R.id.lvLicense) {
                // A null or empty license number means none is bound, so the tap opens the binding
                // screen instead of the info screen. onResume uses the same test to choose the row
                // text.
                if (DataCache.gUser.getDrvlicense() != null && !DataCache.gUser.getDrvlicense().equalsIgnoreCase("")) {
                    ActivityUtil.openActivity(HomeFragment.this.getActivity(), LicenseInfoActivity.class);
                } else {
                    ActivityUtil.openActivity(HomeFragment.this.getActivity(), BindingLicenseActivity.class);
                }

            } else if (parent.getId() == R.id.lvCar) {

                // When vehicles are bound, position n maps to vehicle index n - 1. For example,
                // tapping position 2 sends idx 1, the second cached vehicle.
                if (DataCache.gUser.getVehicle() != null && DataCache.gUser.getVehicle().size() != 0) {
                    // 第 0 行是表头
                    if (position != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("idx", position - 1);
                        bundle.putString("from", "1");
                        ActivityUtil.openActivity(HomeFragment.this.getActivity(), CarInfoActivity.class, bundle);
                    }

                } else {
                    // With no vehicles, the only row is the placeholder from setEmptyCar, so any
                    // tap opens the binding screen.
                    ActivityUtil.openActivity(HomeFragment.this.getActivity(), BindingCarActivity.class);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are created in onCreate, so both lists and adapters exist before onResume
        // fills them.
        View view = setBaseContentLayout(R.layout.fragment_home);

        lvCar = (ListView) view.findViewById(R.id.lvCar);
        lvLicense = (ListView) view.findViewById(R.id.lvLicense);

        list1 = new ArrayList<Item>();
        list2 = new ArrayList<Item>();
        adapter1 = new ListAdapter(getActivity(), list1);
        adapter2 = new ListAdapter(getActivity(), list2);

        lvLicense.setAdapter(adapter1);
        lvCar.setAdapter(adapter2);

        lvLicense.setOnItemClickListener(clickListener);
        lvCar.setOnItemClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on every return to this screen, so a license bound elsewhere replaces the
        // prompt here.
        if (DataCache.gUser.getDrvlicense() != null && !DataCache.gUser.getDrvlicense().equalsIgnoreCase("")) {
            setLicense(DataCache.gUser.getDrvlicense());
        } else {
            setLicense("还没绑定驾驶证,现在去绑定!");
        }

        if (DataCache.gUser.getVehicle() != null && DataCache.gUser.getVehicle().size() != 0) {
            setCar();
        } else {
            setEmptyCar();
        }
    }

    /**
     * Clears list1 and refills it with a single row named by the given text, then notifies the
     * adapter. Clearing first keeps repeated resumes from stacking rows.
     */
    private void setLicense(String license) {
        list1.clear();
        Item item = new Item();
        item.setBlnArrowVisible(true);
        item.setBlnRed(false);
        item.setBlnValueVisible(false);
        item.setName(license);
        item.setValue("");
        list1.add(item);
        adapter1.notifyDataSetChanged();
    }

    private void setEmptyCar() {
        list2.clear();

        Item item1 = new Item();
        item1.setBlnArrowVisible(true);
        item1.setBlnRed(false);
        item1.setBlnValueVisible(false);
        item1.setName("还没绑定车辆,现在去绑定!");
        item1.setValue("");
        item1.setTag("1");
        list2.add(item1);

        adapter2.notifyDataSetChanged();
    }

    /**
     * Rebuilds list2 as a header row followed by one row per cached vehicle, in cache order. The
     * click handler's position - 1 mapping relies on this layout.
     */
    private void setCar() {

        list2.clear();

        Item item = new Item();
        item.setBlnArrowVisible(false);
        item.setBlnRed(false);
        item.setBlnValueVisible(true);
        item.setName("车牌号码");
        item.setValue("状态");
        item.setTag("1");
        list2.add(item);


        List<vehicle> list = DataCache.gUser.getVehicle();
        for (int i = 0; i < list.size(); i++) {
            Item item1 = new Item();
            item1.setBlnArrowVisible(true);
            item1.setBlnRed(false);
            item1.setBlnValueVisible(true);
            item1.setName(list.get(i).getHphm());
            // A cached status is shown directly. Otherwise a request starts and a placeholder
            // shows until it returns. Because every resume calls this method, a vehicle whose
            // status is still empty gets a new request each time.
            if (list.get(i).getZtmc() != null && !list.get(i).getZtmc().equals("")) {
                item1.setValue(list.get(i).getZtmc());
            } else {
                // doInBackground reads params[0] as the plate type and params[1] as the plate
                // number, so the argument order matters.
                new LoadVehicleTask().execute(list.get(i).getHpzl(), list.get(i).getHphm());
                item1.setValue("正在获取...");
            }
            item1.setTag("1");
            list2.add(item1);
        }

        adapter2.notifyDataSetChanged();
    }

    class LoadVehicleTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Keeps this task's plate number, so onPostExecute can find the matching row and vehicle.
         */
        String cphm = "";

        @Override
        protected JSONObject doInBackground(String... params) {
            String userid = DataCache.gUser.getUserid();
            String clientid = SystemUtil.getDeviceId(getActivity());
            cphm = params[1];
            return new UserWebService(getActivity()).getVehicle(params[0], params[1], userid, clientid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (JsonUtil.GetJsonStatu(json)) {
                List<VehicleInfo> list = JsonTransfer.fromJson(
                        json,
                        new TypeToken<List<VehicleInfo>>() {
                        }.getType());
                // Only the first record in the response is used.
                if (list != null && list.size() > 0) {
                    for (Item item : list2) {
                        // The plate is compared case-insensitively, and every matching row
                        // receives the status.
                        if (item.getName().equalsIgnoreCase(cphm)) {
                            item.setValue(list.get(0).getZtmc());
                        }
                    }

                    // This local list2 shadows the field and holds the cached vehicle objects.
                    // Updating their fields lets later resumes show the status without another
                    // request.
                    List<vehicle> list2 = DataCache.gUser.getVehicle();
                    for (vehicle v : list2) {
                        if (v.getHphm().equalsIgnoreCase(cphm)) {
                            v.setZtmc(list.get(0).getZtmc());
                            v.setCcdjrq(list.get(0).getCcdjrq());
                            v.setCllxmc(list.get(0).getCllxmc());
                            v.setClpp1(list.get(0).getClpp1());
                            v.setCsysmc(list.get(0).getCsysmc());
                            v.setYxqz(list.get(0).getYxqz());
                            v.setDjzsbh(list.get(0).getDjzsbh());
                        }
                    }
                    adapter2.notifyDataSetChanged();
                }
            } else {
                // When the server message is empty, a generic check-the-network prompt is shown
                // instead.
                String msg = JsonUtil.GetString(json, "msg");
                msg = msg.equals("") ? "请检查网络!" : msg;
                DialogHelper.showTost(getActivity(), msg);
            }

            super.onPostExecute(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
