/*
 * Shows a two-row menu for looking up vehicle violations, plus three notice lines with highlighted
 * phrases. onCreate builds the rows and their adapter, and onCreateView inflates the notice
 * layout. onListItemClick maps a tapped row's position to a query screen and passes that screen a
 * "from" extra.
 */
package com.belrero.hzcg.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belrero.hzcg.BindedCarActivity;
import com.belrero.hzcg.IllegalQueryActivity;
import com.belrero.hzcg.R;
import com.belrero.hzcg.adapter.ListAdapter;
import com.belrero.hzcg.model.Item;
import com.belrero.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CarFragment extends ListFragment {
    List<Item> list;
    ListAdapter adapter;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions follow the order in which onCreate adds the rows: 0 is the own-vehicle row and
        // 1 is the other-vehicle row. Any other position does nothing.
        if (position == 0) {
            Bundle bundle = new Bundle();
            // This screen receives "from" = "1", while the query screen below receives "car". The
            // two values differ, so the receivers can tell which entry point opened them.
            bundle.putString("from", "1");
            ActivityUtil.openActivity(getActivity(), BindedCarActivity.class, bundle);
            // An analytics event is logged only for the own-vehicle entry.
            MobclickAgent.onEvent(getActivity(), "100104");
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "car");
            ActivityUtil.openActivity(getActivity(), IllegalQueryActivity.class, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        TextView tv1 = (TextView) view.findViewById(R.id.tvTrip1);
        TextView tv2 = (TextView) view.findViewById(R.id.tvTrip2);
        TextView tv3 = (TextView) view.findViewById(R.id.tvTrip3);

        // Html.fromHtml renders the font tags, so key phrases show in blue against the dark-gray
        // body text.
        tv1.setText(Html.fromHtml("<font color=\"#434750\">1、可查询</font><font color=\"#007AD5\">惠州市籍机动车在全国（除港澳台）</font><font color=\"#434750\">及</font><font color=\"#007AD5\">广东省（除港澳台）机动车在惠州市</font><font color=\"#434750\">的交通违法记录。</font>"));
        tv2.setText(Html.fromHtml("<font color=\"#434750\">2、本查询结果</font><font color=\"#007AD5\">可能存在延迟</font><font color=\"#434750\">仅供参考，具体以公安交警部门的书面通知或窗口查询结果为准。</font>"));
        tv3.setText(Html.fromHtml("<font color=\"#434750\">3、如您对违法事实有异议，请往</font><font color=\"#007AD5\">惠州市交警支队机动大队违法处理中心</font><font color=\"#434750\">窗口办理。</font>"));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both rows are built with the arrow flag on, the value flag off and an empty value, so
        // they differ only by name.
        list = new ArrayList<>();


        Item item = new Item();
        item.setBlnArrowVisible(true);
        item.setBlnRed(false);
        item.setBlnValueVisible(false);
        item.setName("本人车辆在线查询");
        item.setValue("");
        list.add(item);

        Item item1 = new Item();
        item1.setBlnArrowVisible(true);
        item1.setBlnRed(false);
        item1.setBlnValueVisible(false);
        item1.setName("其他车辆在线查询");
        item1.setValue("");
        list.add(item1);

        adapter = new ListAdapter(getActivity(), list);
        setListAdapter(adapter);
    }
}
