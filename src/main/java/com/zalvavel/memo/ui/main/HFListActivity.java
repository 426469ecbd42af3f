package com.zalvavel.memo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.HFListAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;

import java.util.List;

/**
 * Lists the users under one group memo's "HuanFouType" category. It loads the first page once,
 * replaces it on pull-to-refresh and appends further pages on load-more.
 */
public class HFListActivity extends StatActivity implements XListView.IXListViewListener{

    XListView listView;
    TextView tvPerson;
    HFTimeLineItemSuperMemo superMemo;
    List<HFHuaner> items;
    HFListAdapter adapter;
    /**
     * Page size for every request. Load-more uses items.size() as the offset, so with 20 rows
     * loaded the next request asks for 20 rows starting at 20.
     */
    int count = 20;
    int startIndex = 0;
    int HFType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hflist);
        MemoApplication.addActivity(this);
        Intent intent = getIntent();
        // getExtras() must not be null, and the caller must also pass a "SuperMemo" extra; both
        // are read without checks.
        HFType = intent.getExtras().getInt("HuanFouType");
        superMemo = (HFTimeLineItemSuperMemo) intent.getSerializableExtra("SuperMemo");
        ImageButton button = (ImageButton)findViewById(R.id.btn_ret);
        tvPerson = (TextView)findViewById(R.id.tvPerson);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (XListView)findViewById(R.id.lv_hf);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HFTimeLineItemSuperMemo memo = new HFTimeLineItemSuperMemo();
                // Takes position 0 as not being a data row, so row p maps to items[p - 1].
                HFHuaner huaner = items.get(position - 1);
                memo.setCreatorNickName(huaner.GetNickName());
                memo.setCreateUID(huaner.GetUID());
                memo.setCreatorSex(huaner.GetSex());
                memo.setCreatorHeadImgUrl(huaner.GetHeadImgUrl(2));
                memo.setDescription(huaner.GetDescribe());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("memo", memo);
                intent.putExtras(bundle);

                intent.setClass(HFListActivity.this, PersonalCenterActivity.class);
                startActivity(intent);
            }
        });

        MyData.GetInit().getHuanAndFouList(startIndex, count, superMemo.getGroupUID(), new ResponseCallBack(){
            @Override
            public void getHuanAndFouList(HFResultMsg msg, HFHuanAndFouList huanlist, HFHuanAndFouList fouList) {
                super.getHuanAndFouList(msg, huanlist, fouList);
                if (msg.GetSucceeded()){
                    // Any type other than 2 falls to the second list here. onRefresh and
                    // onLoadMore only handle 2 and 3.
                    if (HFType == 2){
                        items = huanlist.getHuanAndFouList();
                        tvPerson.setText("已欢的人");
                    }else{
                        tvPerson.setText("已否的人");
                        items = fouList.getHuanAndFouList();
                    }
                    adapter = new HFListAdapter(HFListActivity.this, items);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // startIndex is not changed in this class, so a refresh reloads the first page and
        // replaces the adapter and list.
        MyData.GetInit().getHuanAndFouList(startIndex, count, superMemo.getGroupUID(), new ResponseCallBack(){
            @Override
            public void getHuanAndFouList(HFResultMsg msg, HFHuanAndFouList huanlist, HFHuanAndFouList fouList) {
                super.getHuanAndFouList(msg, huanlist, fouList);
                if (msg.GetSucceeded()){
                    if (HFType == 2){
                        items = huanlist.getHuanAndFouList();
                    }
                    if (HFType == 3){
                        items = fouList.getHuanAndFouList();
                    }
                    adapter = new HFListAdapter(HFListActivity.this, items);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The refresh indicator is stopped in both branches, so it also ends when the
                    // request fails.
                    listView.stopRefresh();
                }else{
                    listView.stopRefresh();
                }
            }
        });
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // If no page has loaded yet there is no offset to continue from. The load-more indicator
        // is stopped and a full refresh runs instead.
        if (items == null) {
            listView.stopLoadMore();
            onRefresh();
            return;
        }
        MyData.GetInit().getHuanAndFouList(items.size(), count, superMemo.getGroupUID(), new ResponseCallBack() {
            @Override
            public void getHuanAndFouList(HFResultMsg msg, HFHuanAndFouList huanlist, HFHuanAndFouList fouList) {
                super.getHuanAndFouList(msg, huanlist, fouList);
                if (msg.GetSucceeded()) {
                    if (HFType == 2) {
                        // Appends to the list the adapter holds, so the rows already shown stay in
                        // place.
                        adapter.getItems().addAll(huanlist.getHuanAndFouList());
                    }
                    if (HFType == 3) {
                        adapter.getItems().addAll(fouList.getHuanAndFouList());
                    }
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                }else{
                    listView.stopLoadMore();
                }
            }
        });
    }
}
