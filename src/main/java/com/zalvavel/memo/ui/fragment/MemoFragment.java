/*
 * Shows the timeline items for one date in a pull-to-refresh, multi-column list, with a
 * collapsible calendar for picking the date. The item list lives in the MyMemos singleton and is
 * shared with the adapter. onActivityCreated loads today's first 20 items and creates the adapter.
 * After that, refresh, load-more, calendar picks and two delete-triggered reloads replace or
 * extend that list through MyData callbacks. calendarDate starts as today, changes on each
 * calendar pick, and is the date every later fetch uses. The refresh, load-more and reload paths
 * call methods on adapter, which is assigned only when the first fetch answers.
 */
package com.zalvavel.memo.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.MemoFragmentAdapter;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.calendar.MyCalendarView;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.zalvavel.memo.waterfall.pla.internal.PLA_AdapterView;
import com.zalvavel.memo.waterfall.refresh.XMultiColumnListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//这是备忘录
public class MemoFragment extends Fragment {
    /**
     * Loading dialog shown from onCreateView until the first fetch answers, or until the user
     * cancels it.
     */
    private CustomProgress cp;

    /**
     * Time of the last refresh as HH:mm:ss; it is handed to the list before being updated, so the
     * list shows when the previous refresh happened.
     */
    private String refreshTime;
    private XMultiColumnListView xmcListView;
    private View view;
    private Date calendarDate;//当前点击日期
    private TextView tvHeader;//日期抬头
    /**
     * Copy of HFCommon's isDelete flag, taken when the fragment is shown again.
     */
    private boolean isDelete;
    private RelativeLayout rlCalendarHeader;//日历整体
    private MyCalendarView calendar;
    private TextView calendarCenter;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;

    private RelativeLayout rl_pulldown;

    /**
     * True while the calendar panel is expanded; rl_pulldown toggles it and every date pick resets
     * it.
     */
    boolean isPullDown = false;
    private ImageView ivPullDown;
    private SimpleDateFormat format;
    private LinearLayout llXiaolu;
    /**
     * Created in the callback of the first fetch and replaced on each successful calendar pick, so
     * it is null until the first response arrives.
     */
    private MemoFragmentAdapter adapter;
    private List<HFTimeLineItemSuperMemo> items;
    //刷新提示音
    private SoundPool soundPool;
    /**
     * Value of the isDelete extra read in onResume.
     */
    private boolean isRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_memo, container, false);
        // Shown before the view is returned; the cancel listener only dismisses it, and the first
        // fetch's callback dismisses it on either outcome.
        cp = CustomProgress.show(getActivity(), "正在加载数据", true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cp.dismiss();

            }
        });
        return view;
    }

    //当当前fragment创建完成之后就进行第一步的操作
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //显示现在日期并定义一下标题为当前日期
        Date currentDate = new Date();
        // The title uses the long yyyy年MM月dd日 form here, while a later calendar pick writes
        // yyyy-MM-dd.
        calendarDate = currentDate;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        String cdate = sf.format(currentDate);
        //加载刷新时的提示音
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The pool allows up to 10 streams on the system stream; its sample is played on each
        // refresh, and the pool is released in onDestroyView.
        soundPool.load(getActivity(), R.raw.hf_info_0213, 1);
        Date refreshdate = new Date();
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refreshTime = dateFormat.format(refreshdate);

        //定义一下第一处的标题位置
        this.tvHeader = (TextView) getActivity().findViewById(R.id.tvPerson);

        // These views are looked up in the hosting activity's layout, not in the fragment's own
        // view, so the activity must contain them.
        this.llXiaolu = (LinearLayout) getActivity().findViewById(R.id.llXiaolu);

        tvHeader.setText(cdate);

        xmcListView = (XMultiColumnListView) view.findViewById(R.id.x_multicolumn_lisview);
        xmcListView.setXListViewListener(new XMultiColumnListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新服务
                soundPool.play(1, 1, 1, 0, 0, 1);
                // A refresh always restarts at the first item and asks for 20.
                int startCursor = 0;
                int count = 20;
                MyData.GetInit().getTimeLineItemByDate(calendarDate, startCursor, count, new ResponseCallBack() {
                    @Override
                    public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                        super.GetTimeLineItemListByDate(msg, timeLineItemListResult);

                        // Passes the time of the previous refresh, or the time set in
                        // onActivityCreated on the first refresh, before refreshTime is updated at
                        // the end of this callback.
                        xmcListView.setRefreshTime(refreshTime);
                        if (msg.GetSucceeded()) {
                            // On success the shared list is emptied and refilled in place, so its
                            // size becomes the next load-more cursor; the adapter is given the
                            // response list itself.
                            MyMemos.GetInit().getSuperMemoslist().clear();
                            MyMemos.GetInit().getSuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.setItems(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.notifyDataSetChanged();
                            xmcListView.stopRefresh();
                            // llXiaolu is hidden when items arrive and shown when the result is
                            // empty or the request fails.
                            llXiaolu.setVisibility(View.INVISIBLE);
                            if (timeLineItemListResult.getHfTimeLineItemList().size() == 0) {
                                llXiaolu.setVisibility(View.VISIBLE);
                            }

                        } else {
                            llXiaolu.setVisibility(View.VISIBLE);
                            xmcListView.stopRefresh();
                        }
                        Date date_1 = new Date();
                        DateFormat datedetailFormat = new SimpleDateFormat("HH:mm:ss");
                        refreshTime = datedetailFormat.format(date_1);
                    }
                });
            }

            @Override
            //加载服务
            public void onLoadMore() {

                //以已加载的条数作为起始位置
                int startCursor = MyMemos.GetInit().getSuperMemoslist().size();
                // Example: after a refresh that returned 20 items, the request starts at index 20
                // and asks for 20 more; each success appends, so the cursor grows by the returned
                // count.
                int count = 20;
                MyData.GetInit().getTimeLineItemByDate(calendarDate, startCursor, count, new ResponseCallBack() {

                    @Override
                    public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                        super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
                        if (msg.GetSucceeded()) {
                            MyMemos.GetInit().getSuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
                            // The adapter is pointed back at the shared list, which after a
                            // refresh is a different list from the one it was given.
                            adapter.setItems(MyMemos.GetInit().getSuperMemoslist());
                            adapter.notifyDataSetChanged();
                            xmcListView.stopLoadMore();
                        } else {
                            xmcListView.stopLoadMore();
                        }
                    }
                });
            }
        });
        xmcListView.setPullRefreshEnable(true);
        xmcListView.setPullLoadEnable(true);


        //日历代码
        format = new SimpleDateFormat("yyyy-MM-dd");
        //定义日历
        rlCalendarHeader = (RelativeLayout) getActivity().findViewById(R.id.calendar_main);
        // The calendar panel starts collapsed; rl_pulldown expands it.
        rlCalendarHeader.setVisibility(View.GONE);

        calendar = (MyCalendarView) rlCalendarHeader.findViewById(R.id.calendar);

        // The literal matches the yyyy-MM-dd pattern, so the catch is there only because
        // ParseException is checked.
        try {
            Date date = format.parse("2015-01-01");
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendarLeft = (ImageButton) rlCalendarHeader.findViewById(R.id.calendarLeft);
        calendarRight = (ImageButton) rlCalendarHeader.findViewById(R.id.calendarRight);
        calendarCenter = (TextView) rlCalendarHeader.findViewById(R.id.calendarCenter);

        // Turns off range selection; the click listener below checks isSelectMore() to choose
        // between a range toast and a fetch.
        calendar.setSelectMore(false);
        // The year-month string is split on the dash; element 0 is shown as the year and element 1
        // as the month, and both arrow buttons reuse this format.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
        calendarCenter.setTextColor(Color.BLACK);
        calendarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String leftYearAndmonth = calendar.clickLeftMonth();
                String[] ya = leftYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String rightYearAndmonth = calendar.clickRightMonth();
                String[] ya = rightYearAndmonth.split("-");
                calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

            }
        });


        rl_pulldown = (RelativeLayout) getActivity().findViewById(R.id.rl_pulldown);
        ivPullDown = (ImageView) getActivity().findViewById(R.id.ivPullDown);
        ivPullDown.setBackgroundResource(R.drawable.date_xiala);
        rl_pulldown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //展开或收起日历
                if (isPullDown) {
                    rlCalendarHeader.setVisibility(View.GONE);
                    isPullDown = false;
                    ivPullDown.setBackgroundResource(R.drawable.date_xiala);
                } else {
                    rlCalendarHeader.setVisibility(View.VISIBLE);
                    isPullDown = true;
                    ivPullDown.setBackgroundResource(R.drawable.date_shangla);
                }
            }
        });

        // The first load asks for today's first 20 items with a fresh Date, not with calendarDate.
        int startCursor = 0;
        int count = 20;
        Date date = new Date();
        MyData.GetInit().getTimeLineItemByDate(date, startCursor, count, new ResponseCallBack() {
            @Override
            public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
                if (msg.GetSucceeded()) {
                    // setSuperMemoslist replaces the shared list with the response list, and the
                    // new adapter is built on it; both branches create and attach an adapter.
                    MyMemos.GetInit().setSuperMemoslist(timeLineItemListResult.getHfTimeLineItemList());

                    adapter = new MemoFragmentAdapter(getActivity(), MyMemos.GetInit().getSuperMemoslist());
                    xmcListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    cp.dismiss();
                    llXiaolu.setVisibility(View.INVISIBLE);
                    if (timeLineItemListResult.getHfTimeLineItemList().size() == 0) {
                        llXiaolu.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the adapter is still built from whatever list the response
                    // carries; then the empty-state view and a toast are shown.
                    MyMemos.GetInit().setSuperMemoslist(timeLineItemListResult.getHfTimeLineItemList());
                    adapter = new MemoFragmentAdapter(getActivity(), MyMemos.GetInit().getSuperMemoslist());
                    xmcListView.setAdapter(adapter);
                    llXiaolu.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "当日没有日课", Toast.LENGTH_SHORT).show();
                    cp.dismiss();
                }
            }
        });
        xmcListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

                // The position is shifted down by one before indexing the adapter, so list
                // position 1 opens adapter item 0.
                HFTimeLineItemSuperMemo memo = (HFTimeLineItemSuperMemo) adapter.getItem(position - 1);

                Intent intent = new Intent(getActivity(), MemoDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole memo is passed as a Serializable under the key memo.
                bundle.putSerializable("memo", memo);
                intent.putExtras(bundle);
                startActivity(intent);

            }

        });

        calendar.setOnItemClickListener(new MyCalendarView.OnItemClickListener() {

            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                // calendarDate is updated before the fetch, so later refresh and load-more calls
                // use the picked day.
                calendarDate = downDate;
                if (calendar.isSelectMore()) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            format.format(selectedStartDate) + "到" + format.format(selectedEndDate),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The page size here comes from HFCommon's GetLinesCount instead of the fixed
                    // 20, and on success a new adapter replaces the old one.
                    MyData.GetInit().getTimeLineItemByDate(downDate, 0, HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
                        @Override
                        public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                            super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
                            if (msg.GetSucceeded()) {
                                MyMemos.GetInit().getSuperMemoslist().clear();
                                MyMemos.GetInit().setSuperMemoslist(timeLineItemListResult.getHfTimeLineItemList());
                                adapter = new MemoFragmentAdapter(getActivity(), MyMemos.GetInit().getSuperMemoslist());
                                xmcListView.setAdapter(adapter);
                                llXiaolu.setVisibility(View.INVISIBLE);
                                if (timeLineItemListResult.getHfTimeLineItemList().size() == 0) {
                                    llXiaolu.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llXiaolu.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "当日没有纸条",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The title is set right after the request is sent, without waiting for its
                    // result.
                    tvHeader.setText(format.format(downDate));
                }
                // Every pick collapses the calendar and resets the arrow, whichever branch ran.
                rlCalendarHeader.setVisibility(View.GONE);
                isPullDown = false;
                ivPullDown.setBackgroundResource(R.drawable.date_xiala);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // soundPool is created in onActivityCreated, so it exists again only after
        // onActivityCreated runs once more.
        soundPool.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //在删除之后，移动到别的fragment，然后回到此fragment的时候，自动刷新所选日期的日课
        if (!hidden) {
            Log.d("显示", "别出来，别出来，出来打死你，");
            // When HFCommon's shared flag is set, the selected date is fetched again from index 0,
            // 20 items.
            isDelete = HFCommon.GetInit().isDelete;
            if (isDelete) {
                //删除之后刷新数据
                int startCursor = 0;
                int count = 20;
                MyData.GetInit().getTimeLineItemByDate(calendarDate, startCursor, count, new ResponseCallBack() {
                    @Override
                    public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                        super.GetTimeLineItemListByDate(msg, timeLineItemListResult);

                        if (msg.GetSucceeded()) {
                            MyMemos.GetInit().getSuperMemoslist().clear();
                            MyMemos.GetInit().getSuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.setItems(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.notifyDataSetChanged();
                            xmcListView.stopRefresh();
                        } else {
                            xmcListView.stopRefresh();
                        }
                    }
                });
                // The flag is cleared right after the request is sent, not in the callback, so a
                // failed reload is not tried again on the next show.
                HFCommon.GetInit().setIsDelete(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads extras from the hosting activity's intent; without extras nothing happens.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            //删除之后刷新数据
            isRefresh = bundle.getBoolean("isDelete");
            // getBoolean gives false when the key is missing; the extra is not removed, so every
            // resume of an activity whose intent holds true fetches again.
            if (isRefresh) {
                int startCursor = 0;
                int count = 20;
                MyData.GetInit().getTimeLineItemByDate(calendarDate, startCursor, count, new ResponseCallBack() {
                    @Override
                    public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
                        super.GetTimeLineItemListByDate(msg, timeLineItemListResult);

                        if (msg.GetSucceeded()) {
                            MyMemos.GetInit().getSuperMemoslist().clear();
                            MyMemos.GetInit().getSuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.setItems(timeLineItemListResult.getHfTimeLineItemList());
                            adapter.notifyDataSetChanged();
                            xmcListView.stopRefresh();
                        } else {
                            xmcListView.stopRefresh();
                        }
                    }
                });
            }
        }
    }
}
