/*
 * Builds the home screen from one "home" request: a notice marquee and image, a paged grid of card
 * classes with indicator buttons, a two-column hot list, and a rolling text banner. loadHomeDate
 * runs from onViewCreated and stores the reply in homeDateModel. It then calls initTopBanner,
 * initBannerPage and initHot, which all read that model. A Timer task moves the text banner every
 * 2 s while the fragment is resumed, and showing the last title refetches the list into txtList.
 * Taps route on a type code: "2" and "3" open UrlWebActivity with or without the token, "4" and
 * "5" launch mini programs, and any other code goes to callback.selectCardClass.
 */
package com.example.jhuishou.ui.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.example.jhuishou.BaseFragment;
import com.example.jhuishou.LoginActivity;
import com.example.jhuishou.MyApplication;
import com.example.jhuishou.R;
import com.example.jhuishou.adapter.BannerAdapter;
import com.example.jhuishou.adapter.BannerPageAdapter;
import com.example.jhuishou.adapter.BannerTextAdapter;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.kf.AgentWebActivity;
import com.example.jhuishou.model.json.HomeDateModel;
import com.example.jhuishou.model.json.HomeRollTitleModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DimensionConvert;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;
import com.example.jhuishou.ui.UrlWebActivity;
import com.example.jhuishou.ui.card.CardActivity;
import com.example.jhuishou.view.MarqueeTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;

public class HomeFragment extends BaseFragment {

    private ViewPager banner_page;
    private RadioGroup indicator_group;
    private ImageView home_notice_img;

    /**
     * This is the number of card classes per banner page; with the 4-column grid below, that is
     * two rows per page.
     */
    public static final int HOME_ENTRANCE_PAGE_SIZE = 8;

    private HomeDateModel homeDateModel;
    private ViewPager2 top_txt_banner;
    /**
     * The adapter and loadTopBanner share this one list instance: replies are copied into it, so
     * the adapter created once keeps seeing the current titles.
     */
    private ArrayList<String> txtList = new ArrayList<>();
    private BannerTextAdapter bannerTextAdapter;
    private MarqueeTextView home_notice_tv;
    private LinearLayout rm_ll;

    @Override
    public void onResume() {
        super.onResume();
        // The timer task reads isRun and fakes no drags while the fragment is paused.
        isRun = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        banner_page = root.findViewById(R.id.banner_page);
        indicator_group = root.findViewById(R.id.indicator_group);
        top_txt_banner = root.findViewById(R.id.top_txt_banner);
        top_txt_banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Once the last title is shown, the titles are refetched after 1 s, and the reply
                // jumps back to item 0, so the banner loops. With an empty list, size() - 1 is -1,
                // which no position matches.
                if(position == txtList.size() - 1){
                    new Handler().postDelayed(()->{
                        loadTopBanner();
                    }, 1000);
                }
            }
        });
        rm_ll = root.findViewById(R.id.rm_ll);
        home_notice_tv = root.findViewById(R.id.home_notice_tv);
        home_notice_img = root.findViewById(R.id.home_notice_img);

        DoubleClickHelper.click(root.findViewById(R.id.home_search_tv), v->startActivity(new Intent(getActivity(), SearchActivity.class)));

        DoubleClickHelper.click(root.findViewById(R.id.open_kf), v->startActivity(new Intent(getActivity(), AgentWebActivity.class)));

        return root;
    }

    private void loadHomeDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "home");
        NetWorkManager.getRequest().getHomeDate(NetWorkManager.getInstance().getRequestBody(map))
                .enqueue(new Callback<Response<HomeDateModel>>() {
                    @Override
                    public void onResponse(Call<Response<HomeDateModel>> call, retrofit2.Response<Response<HomeDateModel>> response) {
                        // an HTTP error has no body; a reply after the fragment left its activity has no context
                        if (response.body() == null || getContext() == null) {
                            return;
                        }
                        // Everything built below reads this model, so it must be set before the
                        // init calls at the end of this method.
                        homeDateModel = response.body().getData();

                        home_notice_tv.setText(homeDateModel.getHome_notice().getNotice_content());

                        // Only the first entry of img_type's data is used, both for the notice
                        // image and for its click target.
                        Glide.with(getContext()).load(homeDateModel.getImg_type().getData().get(0).getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into(home_notice_img);
                        HomeDateModel.ImgTypeBean.DataBeanX data = homeDateModel.getImg_type().getData().get(0);
                        if(data!=null){
                            home_notice_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // "2" and "3" both open the link in UrlWebActivity and differ
                                    // only in whether the Apptoken header is sent.
                                    if("2".equals(data.getType())){
                                        Intent intent = new Intent(mActivity, UrlWebActivity.class);
                                        intent.putExtra("url", data.getLink());
                                        intent.putExtra("need_app_token", true);
                                        startActivity(intent);
                                    }else if("3".equals(data.getType())){
                                        Intent intent = new Intent(mActivity, UrlWebActivity.class);
                                        intent.putExtra("url", data.getLink());
                                        intent.putExtra("need_app_token", false);
                                        startActivity(intent);
                                    }else if("4".equals(data.getType())) {
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = data.getAppid_old();
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                        MyApplication.getApi().sendReq(req);
                                    }
                                    else if("5".equals(data.getType())) { // 支付宝小程序跳转
                                        // The URL is built from the entry's appId and PATH and is
                                        // started only if canOpenURL finds an activity for it;
                                        // otherwise a toast is shown.
                                        String alippURL = "alipays://platformapi/startapp?appId=" + data.getAppid() + "&page=" + data.getPATH();
                                        if (canOpenURL(alippURL)){
                                            Intent openAlipay = new Intent(Intent.ACTION_VIEW);
                                            openAlipay.setData(Uri.parse(alippURL));
                                            startActivity(openAlipay);
                                        }
                                        else {
                                            Toast.makeText(requireActivity(), "未安装支付宝或版本过低", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    else {
                                        callback.selectCardClass(data.getId());
                                    }
                                }
                            });
                        }

                        // initTopBanner starts the roll timer and the title fetch; the other two
                        // then build the grid and the hot list from homeDateModel.
                        initTopBanner();
                        initBannerPage();
                        initHot();
                    }
                    @Override
                    public void onFailure(Call<Response<HomeDateModel>> call, Throwable t) {
                        toast("网络异常");
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeDate();
    }

    private void initHot() {
        // Items go two per row, so rows round up: 4 items give 4 / 2 = 2 rows, and 5 give 5 / 2 +
        // 1 = 3.
        List<HomeDateModel.HotRecyclingBean.DataBeanXX> data = homeDateModel.getHot_recycling().getData();
        int line = 0;
        if(data.size() % 2 == 0)
            line = data.size() / 2;
        else
            line = data.size() / 2 + 1;
        for(int i = 0; i < line; i ++){
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimensionConvert.dip2px(getContext(), 15);
            linearLayout.setLayoutParams(layoutParams);
            // Each cell has width 0 and weight 1, so the two cells split the row evenly.
            for(int j = 0; j < 2; j ++){
                int dataNum = i * 2 + j;
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_rm_ll, null);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                if(j==1){
                    // The second cell gets a 0 dp left margin, so it sits directly beside the
                    // first.
                    layoutParams1.leftMargin = DimensionConvert.dip2px(getContext(), 0);
                }
                inflate.setLayoutParams(layoutParams1);
                // With an odd count, the last row's second cell has dataNum equal to size() (5
                // items: i = 2, j = 1, dataNum = 5). It is made INVISIBLE rather than GONE so the
                // first cell still takes only half the row.
                if(dataNum < data.size()){
                    ((TextView)inflate.findViewById(R.id.rm_title)).setText(data.get(dataNum).getCard_name());
                    ((TextView)inflate.findViewById(R.id.rm_info)).setText(data.get(dataNum).getCard_discount());
                    ImageView rm_img = inflate.findViewById(R.id.rm_img);
                    Glide.with(getContext()).load(data.get(dataNum).getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into(rm_img);
                }else
                    inflate.setVisibility(View.INVISIBLE);

                // A logged-in user opens CardActivity with from_type "3" and the item's card code;
                // anyone else is sent to LoginActivity.
                DoubleClickHelper.click(inflate, v->{
                    if(WorkManager.getInstance().isLogin()){
                        Intent intent = new Intent(getContext(), CardActivity.class);
                        intent.putExtra("from_type", "3");
                        intent.putExtra("card_code", data.get(dataNum).getCard_code());
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                });

                linearLayout.addView(inflate);
            }
            rm_ll.addView(linearLayout);
        }
    }

    private void initTopBanner(){
        bannerTextAdapter = new BannerTextAdapter(txtList);
        top_txt_banner.setAdapter(bannerTextAdapter);
        // User swipes are off, so only the timer's fake drags move this banner.
        top_txt_banner.setUserInputEnabled(false);
        // a recreated view loads the home again; the task already rolls whichever view is current
        if (!rolling) {
            // The first run comes after 1.5 s and then every 2 s. A TimerTask can be scheduled
            // only once, and a second schedule of the same task throws IllegalStateException.
            timer.schedule(task, 1500, 2000);
            rolling = true;
        }

        // The adapter starts with an empty list, so the titles are fetched right away.
        loadTopBanner();
    }
    private void loadTopBanner(){
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "home_roll_titles");
        NetWorkManager.getRequest().getHomeRollTitle(NetWorkManager.getInstance().getRequestBody(map))
                .enqueue(new Callback<Response<HomeRollTitleModel>>() {
                    @Override
                    public void onResponse(Call<Response<HomeRollTitleModel>> call, retrofit2.Response<Response<HomeRollTitleModel>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // The contents are replaced in place rather than swapping the list,
                        // because the adapter holds this instance.
                        txtList.clear();
                        txtList.addAll(response.body().getData().getRoll_titles());
                        // Moving back to item 0 restarts the roll from the first of the new
                        // titles.
                        top_txt_banner.setCurrentItem(0);
                        bannerTextAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(Call<Response<HomeRollTitleModel>> call, Throwable t) {
                        // roll the titles it has again; reaching the last one asks for new ones
                        top_txt_banner.setCurrentItem(0);
                    }
                });
    }

    /**
     * onResume and onPause flip this flag, and the Timer thread reads it.
     */
    boolean isRun = false;
    private boolean rolling;
    Timer timer = new Timer();
    /**
     * The Timer runs this on its own background thread, so the pager is moved only inside
     * runOnUiThread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // 计时器任务
            if(isRun)
                getActivity().runOnUiThread(() -> {
                    top_txt_banner.beginFakeDrag();
                    // A negative offset drags toward the next page. The drag is a third of the
                    // banner's height, and endFakeDrag then lets the pager settle.
                    top_txt_banner.fakeDragBy(-top_txt_banner.getHeight() / 3);
                    top_txt_banner.endFakeDrag();
                });
        }
    };

    private void initBannerPage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Pages round up: 10 classes give ceil(10 / 8.0) = 2 pages and 8 give 1. With 0 classes
        // there are no pages and no indicators.
        int pageSize = (int)Math.ceil((homeDateModel.getCard_class().getData().size()*1.0) / HOME_ENTRANCE_PAGE_SIZE);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_banner_page, banner_page, false);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Every page's adapter gets the whole class list together with its page index i and
            // the page size.
            recyclerView.setAdapter(new BannerAdapter(homeDateModel.getCard_class().getData(), i, HOME_ENTRANCE_PAGE_SIZE, new OnRccItemClickListener<HomeDateModel.CardClassBean.DataBean>() {
                @Override
                public void itemClick(int selectedPosition, HomeDateModel.CardClassBean.DataBean bean) {
                    // The routing matches the notice image, except that the "4" branch here also
                    // passes the entry's PATH as req.path.
                    if("2".equals(bean.getType())){
                        Intent intent = new Intent(mActivity, UrlWebActivity.class);
                        intent.putExtra("url", bean.getLink());
                        intent.putExtra("need_app_token", true);
                        startActivity(intent);

                    }else if("3".equals(bean.getType())) {
                        Intent intent = new Intent(mActivity, UrlWebActivity.class);
                        intent.putExtra("url", bean.getLink());
                        intent.putExtra("need_app_token", false);
                        startActivity(intent);
                    }else if("4".equals(bean.getType())) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = bean.getAppid_old();
                        req.path = bean.getPATH();
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        MyApplication.getApi().sendReq(req);
                    }
                    else if("5".equals(bean.getType())) { //支付宝小程序
                        String alippURL = "alipays://platformapi/startapp?appId=" + bean.getAppid() + "&page=" + bean.getPATH();
                        if (canOpenURL(alippURL)){
                            Intent openAlipay = new Intent(Intent.ACTION_VIEW);
                            openAlipay.setData(Uri.parse(alippURL));
                            startActivity(openAlipay);
                        }
                        else {
                            Toast.makeText(requireActivity(), "未安装支付宝或版本过低", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        callback.selectCardClass(bean.getId());
                    }
                }
            }));
            // Indicators are added in page order, so child position, id and tag all equal the page
            // index that onPageSelected looks up.
            indicator_group.addView(getIndicator(i));

            views.add(recyclerView);
        }
        BannerPageAdapter adapter = new BannerPageAdapter(views);
        banner_page.setAdapter(adapter);
        banner_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            // This checks the indicator at the selected position; checking one button in the
            // RadioGroup unchecks the rest.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)indicator_group.getChildAt(position)).setChecked(true);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private RadioButton getIndicator(int i) {
        RadioButton rb = new RadioButton(getContext());
        // Each indicator is a 15 by 3 dp bar, and every bar after the first sits 10 dp to the
        // right of the one before it.
        RadioGroup.LayoutParams lay = new RadioGroup.LayoutParams(DimensionConvert.dip2px(getContext(), 15), DimensionConvert.dip2px(getContext(), 3));
        if(i!=0)
            lay.leftMargin = DimensionConvert.dip2px(getContext(), 10);
        rb.setLayoutParams(lay);
        rb.setBackgroundResource(R.drawable.indicator_selector);
        rb.setButtonDrawable(null);
        rb.setTag(i);
        rb.setId(i);
        // Only the first indicator starts checked, matching page 0 shown at first.
        rb.setChecked(i==0);
        return rb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the Timer thread together with the scheduled roll task; a cancelled
        // Timer cannot take new tasks.
        timer.cancel();
    }

    /**
     * The URL counts as openable only when resolveActivity finds an activity for an ACTION_VIEW of
     * it. A null result or any exception gives false.
     */
    private boolean canOpenURL(String alippURL){
        PackageManager pm = requireActivity().getPackageManager();
        Uri uri = Uri.parse(alippURL);
        boolean res;
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(pm);
            res = componentName != null;
        }
        catch (Exception e){
            res = false;
        }
        return res;
    }
}
