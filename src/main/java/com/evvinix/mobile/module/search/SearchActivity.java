/*
 * SearchActivity runs a name search on one keyword against two endpoints, memorial halls and
 * living halls, and shows both result sets in one RecyclerView. A click on the search button or
 * the keyboard's search action reads the keyword, shows a progress dialog and sends both requests.
 * Each response callback stores its list and count in activity fields and refreshes the adapter.
 * The adapter reads those same fields to lay out the rows in order: a title row, the memorial
 * rows, a second title row, then the living rows. Tapping a result row opens a detail activity,
 * with the IDs it needs passed as intent extras.
 */
package com.evvinix.mobile.module.search;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.eventhouse.EventActivity;
import com.evvinix.mobile.module.famoushouse.RecordFamousActivity;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.livinghousenew.bean.LivingHouseBean;
import com.evvinix.mobile.module.memorial.bean.MemorialSearchResultBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 **/

public class SearchActivity extends BaseActivity {
    /**
     * Replaced on each successful memorial response and set to null on error; the adapter reads it
     * at index position - 1.
     */
    private List<MemorialSearchResultBean> memorialBeans;
    private List<LivingHouseBean> livingBeans;
    /**
     * Must equal livingBeans.size() whenever the adapter asks for rows, because getItemCount and
     * the living index math trust it rather than the list.
     */
    int livingCount = 0;
    /**
     * Splits the row positions: memorial rows sit at 1..memorialCount and the living title sits at
     * memorialCount + 1, so it must stay in step with memorialBeans.
     */
    int memorialCount = 0;
    private RecyclerView recyclerResult;
    private EditText etSearch;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Captured once per click and read by both request builders, so it still holds the query after
     * the input box has been cleared.
     */
    private String keywords;

    @Override
    public int getLayoutId() {

        return R.layout.search_activity;
    }

    @Override
    protected void initView() {
        // Both the right-hand text button and the search field's editor action end up in
        // searchListener, so either one starts the same search.
        setBarMode(BarMode.LEFT_SEARCH_SEARCH);
        setRightTV("搜索", searchListener);
        setSearchEdit("请输入要搜索的场馆名称", actionListener);
        etSearch = (EditText) findViewById(R.id.edit_bar_search);
        recyclerResult = (RecyclerView) findViewById(R.id.recycler_search_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerResult.setLayoutManager(layoutManager);
        // The adapter is attached while both counts are 0, so before any search getItemCount
        // returns 2 and only the two title rows show, each with a count of 0.
        searchResultAdapter = new SearchResultAdapter();
        recyclerResult.setAdapter(searchResultAdapter);

    }

    /**
     * Nothing loads until the user runs a search.
     */
    @Override
    public void initData() {

    }

    /**
     * 搜索响应事件
     */
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty string is rejected; TextUtils.isEmpty does not trim, so a keyword of
            // only spaces is still sent.
            keywords = etSearch.getText().toString();
            if (TextUtils.isEmpty(keywords)) {
                showToast("请输入搜索关键字");
                return;
            }
            // One dialog covers both requests, but only the memorial callbacks dismiss it, so its
            // lifetime follows the memorial request alone.
            showProgressDialog();
            // The two requests run independently and each callback calls notifyDataSetChanged, so
            // the list can redraw twice, once per response, in whichever order they arrive.
            searchLiving();
            searchMemorial();
            // Clearing runs after both requests have read the keywords field, so the sent query is
            // not affected.
            etSearch.setText("");
        }
    };
    /**
     * 搜索监听事件
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any other editor action is ignored, and false is returned in every case, so the
            // event is never reported as consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchListener.onClick(v);
            }
            return false;
        }
    };

    /**
     * 查询纪念馆
     */

    private void searchMemorial() {
        // Memorial search endpoint; the keyword goes in the cemetery_name parameter.
        String url = "http://app.memorial-service.example/home/index/jishou";
        Map<String, String> params = new ArrayMap<>();

        params.put("cemetery_name", keywords);

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                // The response is parsed into a list wrapper; when that gives null, the previous
                // memorialBeans and memorialCount are kept, though the adapter is still refreshed.
                GsonParser<MemorialSearchResultBean> parser = new GsonParser<>(MemorialSearchResultBean.class, response);
                DataTempList<MemorialSearchResultBean> dataTempList = parser.fromJsonList();
                if (dataTempList != null) {
                    memorialBeans = dataTempList.getData();
                    // The count comes from the new list's size, which shifts every position after
                    // the memorial section.
                    memorialCount = memorialBeans.size();
                }
                searchResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String info, boolean isNetError) {
                dismissProgressDialog();
                // On failure the section is emptied, so its title shows a count of 0 and the
                // living title moves to position 1.
                memorialBeans = null;
                memorialCount = 0;
                searchResultAdapter.notifyDataSetChanged();
                showToast("纪念馆搜索失败");
            }
        });
    }

    /**
     * 查询生活馆
     */

    private void searchLiving() {
        // Living search endpoint; the keyword goes in the museum_name parameter.
        String urlLiving = "http://app.memorial-service.example/home/index/shengshou";
        Map<String, String> params = new ArrayMap<>();

        params.put("museum_name", keywords);
        sendNetRequest(urlLiving, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Same parsing as the memorial search, but this callback never touches the
                // progress dialog.
                GsonParser<LivingHouseBean> parser = new GsonParser<>(LivingHouseBean.class, response);
                DataTempList<LivingHouseBean> dataTempList = parser.fromJsonList();
                if (dataTempList != null) {
                    livingBeans = dataTempList.getData();
                    livingCount = livingBeans.size();
                }
                searchResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String info, boolean isNetError) {
                // On failure the living section is emptied; memorial rows and positions do not
                // change.
                livingBeans = null;
                livingCount = 0;
                searchResultAdapter.notifyDataSetChanged();
                showToast("生活馆搜索失败");
            }
        });
    }

    /**
     * 内部类
     */
    private class SearchResultAdapter extends RecyclerView.Adapter {
        /**
         * View type codes that getItemViewType returns and onCreateViewHolder switches on.
         */
        private final int TYPE_LIVING = 2;
        private final int TYPE_MEMORIAL = 1;
        private final int TYPE_TITLE = 0;

        public SearchResultAdapter() {

        }

        @Override
        public int getItemViewType(int position) {
            // Example with memorialCount 3 and livingCount 2: position 0 is a title, 1 to 3 are
            // memorial rows, 4 is the living title, and 5 and 6 are living rows, for 7 rows in
            // all.
            if (position == 0) return TYPE_TITLE;
            if (position <= memorialCount) return TYPE_MEMORIAL;
            if (position == memorialCount + 1) return TYPE_TITLE;
            return TYPE_LIVING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for an unknown type, and getItemViewType never returns one.
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case TYPE_LIVING:
                    view = LayoutInflater.from(SearchActivity.this)
                            .inflate(R.layout.item_search_result_living, parent, false);
                    holder = new LivingHolder(view);
                    break;
                case TYPE_MEMORIAL:
                    view = LayoutInflater.from(SearchActivity.this)
                            .inflate(R.layout.item_search_result_memorial, parent, false);
                    holder = new MemorialHolder(view);
                    break;
                case TYPE_TITLE:
                    view = LayoutInflater.from(SearchActivity.this)
                            .inflate(R.layout.item_search_result_title, parent, false);
                    holder = new TitleHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding goes by holder class, which follows from the view type chosen for the
            // position.
            if (holder instanceof LivingHolder) {
                // Subtracts the memorial rows and both title rows; with memorialCount 3, position
                // 5 maps to living index 0.
                final LivingHouseBean bean = livingBeans.get(position - memorialCount - 2);
                Glide.with(SearchActivity.this)
                        .load(bean.getPath())
                        .apply(GlideUtils.avatarOptions)
                        .into(((LivingHolder) holder).imageView);
                ((LivingHolder) holder).time.setText(bean.getAdd_time());
                ((LivingHolder) holder).title.setText(bean.getMuseum_name());
                ((LivingHolder) holder).layoutResultContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, LivingActivity.class);
                        intent.putExtra("living_template_id", String.valueOf(bean.getLiving_template_id()));//模版
                        intent.putExtra("museum_id", String.valueOf(bean.getMuseum_id()));
                        // Only the first cemetery is used. Its ID is sent as an extra and also
                        // saved through SPUtils under the same key.
                        if (bean.getCemetery() != null && bean.getCemetery().size() > 0) {
                            intent.putExtra("cemetery_id", "" + bean.getCemetery().get(0).getCemetery_id());
                            SPUtils.getSPUtils().putString("cemetery_id", "" + bean.getCemetery().get(0).getCemetery_id());
                            // single_double is set to 1 when there is at least one departed entry
                            // and overwritten with 2 when there are two or more; with none it is
                            // not put at all.
                            if (bean.getCemetery().get(0).getSizhe().size() > 0) {
                                intent.putExtra("departed_id1", "" + bean.getCemetery().get(0).getSizhe().get(0).getDeparted_id());
                                intent.putExtra("single_double", 1);
                            }
                            if (bean.getCemetery().get(0).getSizhe().size() > 1) {
                                intent.putExtra("departed_id2", "" + bean.getCemetery().get(0).getSizhe().get(1).getDeparted_id());
                                intent.putExtra("single_double", 2);
                            }
                        }
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof MemorialHolder) {
                // Position 0 is the memorial title, so memorial row n reads list index n - 1.
                final MemorialSearchResultBean bean = memorialBeans.get(position - 1);

                String url = bean.getDeparted().get(0).getHead_portrait().replace("http://app.", "http://www.");
                LogUtil.d("头像网址------------>>" + url);
                Glide.with(SearchActivity.this)
                        .load(url)
                        .apply(GlideUtils.avatarOptions)
                        .into(((MemorialHolder) holder).imageView);
                ((MemorialHolder) holder).name.setText(bean.getCemetery_name());
                String countString;
                // More than one departed entry shows the double-grave label; otherwise the
                // single-grave label is shown.
                if (bean.getDeparted().size() > 1) {
                    countString = "双人墓";
                } else countString = "单人墓";
                ((MemorialHolder) holder).count.setText(countString);
                ((MemorialHolder) holder).layoutResultContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The bean's type picks the screen: 0 opens RecordFamousActivity, 1 opens
                        // EventActivity, and any other value opens RecordActivity.
                        int type = bean.getType();
                        if (type == 0) {
                            intent = new Intent(SearchActivity.this, RecordFamousActivity.class);
                            intent.putExtra("cemetery_id", bean.getCemetery_id() + "");
                            intent.putExtra("cemetery_name", bean.getCemetery_name());
                            intent.putExtra("head_portrait", bean.getDeparted().get(0).getHead_portrait().replace("http://app.", "http://www."));
                            intent.putExtra("departed_id", bean.getDeparted().get(0).getDeparted_id() + "");
                            startActivity(intent);
                        } else if (type == 1) {
                            intent = new Intent(SearchActivity.this, EventActivity.class);
                            intent.putExtra("cemetery_id", bean.getCemetery_id() + "");
                            intent.putExtra("cemetery_name", bean.getCemetery_name());
                            intent.putExtra("head_portrait", bean.getDeparted().get(0).getHead_portrait().replace("http://app.", "http://www."));

                            startActivity(intent);
                        } else {
                            intent = new Intent(SearchActivity.this, RecordActivity.class);
                            // 2 when there are several departed entries, else 1; the value 2 is
                            // what allows reading departed index 1 below.
                            int single_double = bean.getDeparted().size() > 1 ? 2 : 1;//单双人
                            intent.putExtra("single_double", single_double);
                            intent.putExtra("departed_id1", String.valueOf(bean.getDeparted().get(0).getDeparted_id()));
                            LogUtil.i(String.valueOf(bean.getDeparted().get(0).getDeparted_id()));
                            if (single_double == 2) {
                                intent.putExtra("departed_id2", String.valueOf(bean.getDeparted().get(1).getDeparted_id()));
                            }
                            intent.putExtra("museum_id", bean.getMuseum_id() + "");
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("living_template_id", bean.getLiving_template_id() + "");
                            intent.putExtra("cemetery_id", bean.getCemetery_id() + "");

                            startActivity(intent);
                        }
                    }
                });
                // Position memorialCount is the last memorial row, so its bottom divider is hidden
                // because the living title row follows it.
                if (position == memorialCount) {
                    ((MemorialHolder) holder).bottomLine.setVisibility(View.GONE);
                } else {
                    ((MemorialHolder) holder).bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                // Title rows sit at 0 (memorial) and memorialCount + 1 (living), and the shown
                // count comes from the matching field. The bottom divider is hidden when that
                // section is empty.
                if (position == 0) {
                    ((TitleHolder) holder).resultCount.setText("纪念馆（" + memorialCount + "）");
                    if (memorialCount == 0) {
                        ((TitleHolder) holder).bottomLine.setVisibility(View.GONE);
                    } else {
                        ((TitleHolder) holder).bottomLine.setVisibility(View.VISIBLE);
                    }
                } else if (position == memorialCount + 1) {
                    ((TitleHolder) holder).resultCount.setText("生活馆（" + livingCount + "）");
                    if (livingCount == 0) {
                        ((TitleHolder) holder).bottomLine.setVisibility(View.GONE);
                    } else {
                        ((TitleHolder) holder).bottomLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always includes the two title rows; for example, with 3 memorial and 2 living
            // results this returns 7.
            return livingCount + memorialCount + 2;
        }
    }

    /**
     * Holds the avatar, name, time and clickable container of a living-hall row.
     */
    private class LivingHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView time;
        private RelativeLayout layoutResultContainer;

        public LivingHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_search_result_living);
            title = (TextView) itemView.findViewById(R.id.txt_search_result_living_title);
            time = (TextView) itemView.findViewById(R.id.txt_search_result_living_time);
            layoutResultContainer = (RelativeLayout) itemView.findViewById(R.id.layout_search_result_living);
        }
    }

    /**
     * Holds the section label and its divider views for a title row.
     */
    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView resultCount;
        private View topLine;
        private View bottomLine;

        public TitleHolder(View itemView) {
            super(itemView);
            resultCount = (TextView) itemView.findViewById(R.id.txt_search_result_title);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Holds the avatar, name, single/double label, clickable container and bottom divider of a
     * memorial row.
     */
    private class MemorialHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RelativeLayout layoutResultContainer;
        private TextView name;
        private TextView count;
        private View bottomLine;

        public MemorialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_search_result_memorial);
            name = (TextView) itemView.findViewById(R.id.txt_item_search_result_memorial_title);
            count = (TextView) itemView.findViewById(R.id.txt_item_search_result_memorial_count);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            layoutResultContainer = (RelativeLayout) itemView.findViewById(R.id.layout_search_result_memorial);
        }
    }
}
