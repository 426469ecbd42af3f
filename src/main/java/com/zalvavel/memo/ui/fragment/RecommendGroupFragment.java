/*
 * Lists recommended groups in a pull-to-refresh list with load-more turned off, and opens a
 * group's memo screen when a row is tapped. onCreateView shows a loading dialog that cannot be
 * cancelled. onActivityCreated wires the list, with this fragment as its refresh and click
 * listener, and requests the groups; the reply dismisses the dialog and installs the adapter.
 * onRefresh repeats the request and swaps the adapter's items. An empty or failed reply shows a
 * placeholder view taken from the host activity.
 */
package com.zalvavel.memo.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.GroupListAdapter;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.customview.xlist.XListView.IXListViewListener;
import com.zalvavel.memo.ui.group.GroupMemoActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecommendGroupFragment extends Fragment implements IXListViewListener,AdapterView.OnItemClickListener {
    private XListView xlvGroupList;
    private GroupListAdapter adapter;
    /**
     * Built when the fragment is constructed and released in onDestroy, so the pool lives as long
     * as the fragment instance, not its view.
     */
    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
    private Date refreshDate = new Date();
    private CustomProgress cp;
    private LinearLayout llXiaolu;
    private View view;
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Seeded at construction, so the first pull shows the time the fragment was created.
     */
    private String refreshTime = dateFormat.format(refreshDate);

    public RecommendGroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_recommend_group,container,false);
        // Not cancelable and has no listener, so it stays up until the first reply dismisses it.
        cp = CustomProgress.show(getActivity(), "正在加载数据", false, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list comes from the fragment's own view, but the placeholder below comes from the
        // activity's views.
        xlvGroupList = (XListView)view.findViewById(R.id.xlv_group_list);
        // Load-more stays off, so the empty onLoadMore is never needed.
        xlvGroupList.setPullLoadEnable(false);
        xlvGroupList.setXListViewListener(this);
        xlvGroupList.setOnItemClickListener(this);
        soundPool.load(getActivity(),R.raw.hf_info_0213,1);

        llXiaolu = (LinearLayout)getActivity().findViewById(R.id.llXiaoLu);
        llXiaolu.setVisibility(View.INVISIBLE);

        MyData.GetInit().getRecommendGroup(new ResponseCallBack(){
            @Override
            public void getRecommendGroupHandler(HFResultMsg msg, HFResultGroupList resultGroupList) {
                super.getRecommendGroupHandler(msg, resultGroupList);
                // Dismissed before the outcome is checked, so a failure also clears the dialog.
                cp.dismiss();
                if (msg.GetSucceeded()) {
                    adapter = new GroupListAdapter(getActivity(),resultGroupList.getListGroup());
                    xlvGroupList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (resultGroupList.getListGroup().size() ==  0){
                        llXiaolu.setVisibility(View.VISIBLE);
                    }
                }else{
                    llXiaolu.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the refresh header takes the first list position
        Intent intent = new Intent(getActivity(),GroupMemoActivity.class);
        // The group is passed under "HFGROUP"; tapping list position 3 opens item 2.
        intent.putExtra("HFGROUP",adapter.getItems().get(position-1));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Full volume, priority 0, no loop, normal rate, for the sample loaded during setup.
        soundPool.play(1,1,1,0,0,1);

        MyData.GetInit().getRecommendGroup(new ResponseCallBack(){
            @Override
            public void getRecommendGroupHandler(HFResultMsg msg, HFResultGroupList resultGroupList) {
                super.getRecommendGroupHandler(msg, resultGroupList);
                // Shows the previous refresh time, then stores the current one for the next pull.
                xlvGroupList.setRefreshTime(refreshTime);
                Date date = new Date();
                DateFormat format = new SimpleDateFormat("HH:mm:ss");
                refreshTime = format.format(date);
                if (msg.GetSucceeded()) {
                    // The adapter is still null if the first request failed.
                    if (adapter == null) {
                        adapter = new GroupListAdapter(getActivity(), resultGroupList.getListGroup());
                        xlvGroupList.setAdapter(adapter);
                    }
                    adapter.setItems(resultGroupList.getListGroup());
                    adapter.notifyDataSetChanged();
                    xlvGroupList.stopRefresh();
                    // Reset first, so the placeholder shows only for an empty result.
                    llXiaolu.setVisibility(View.INVISIBLE);
                    if (resultGroupList.getListGroup().size() == 0){
                        llXiaolu.setVisibility(View.VISIBLE);
                    }
                }else{
                    xlvGroupList.stopRefresh();
                    llXiaolu.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }
}
