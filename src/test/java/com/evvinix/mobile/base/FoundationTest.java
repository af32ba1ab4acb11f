/*
 * Checks the shared list machinery through a minimal BaseRecyclerActivity subclass and two routes
 * on the test server, one paged and one broken. GsonParser must read both answer shapes, paging
 * must stop after the last page and restart from page 1 on refresh, and an answer that is not JSON
 * must end in an error toast with an empty list.
 */
package com.evvinix.mobile.base;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the list screens rest on: answer shapes, paging to the last page, error answers. */
public class FoundationTest extends AppTestBase {

    /** A list screen as the app's own screens build it on BaseRecyclerActivity. */
    public static class PagedActivity extends BaseRecyclerActivity<String> {
        /**
         * Static so each test can pick the route before the activity is built and sends its first
         * request.
         */
        static String path = "test/paged";
        /**
         * Counts getDataByPage calls, so a test can prove no request went out past the last page.
         */
        int requests;

        @Override
        protected DataTempList<String> getDataTempList(String s) {
            return new GsonParser<>(String.class, s).fromJsonList();
        }

        @Override
        protected CommonAdapter<String> getAdapter() {
            // Assigns mAdapter as well as returning it; rows are left unbound because the tests
            // only look at mList.
            return mAdapter = new CommonAdapter<String>(this, android.R.layout.simple_list_item_1, mList) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                }
            };
        }

        @Override
        public void getDataByPage(int page) {
            requests++;
            Map<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            sendNetRequest("http://app.memorial.example/" + path, params, this);
        }
    }

    private static void routes() {
        // A marker row in this table makes registration happen once per store, so every test can
        // call routes.
        if (server.store().table("foundation-routes").isEmpty()) {
            server.store().table("foundation-routes").add("on");
            server.route("test/paged", call -> {
                int page = call.intParam("page", 1);
                List<String> rows = new ArrayList<>();
                // Two rows a page out of five: page 1 gives row0 and row1, page 2 row2 and row3,
                // page 3 only row4, since min(6, 5) is 5.
                for (int i = (page - 1) * 2; i < Math.min(page * 2, 5); i++) {
                    rows.add("row" + i);
                }
                return Reply.page(page, 3, rows);
            });
            server.route("test/broken", call -> "not json");
        }
    }

    @Test
    public void gsonParserReadsFlatAndNestedListsAndRejectsOthers() {
        DataTempList<String> flat = new GsonParser<>(String.class,
                "{\"state\":1,\"msg\":\"\",\"page\":2,\"total_page\":3,\"data\":[\"a\",\"b\"]}").fromJsonList();
        assertEquals(2, flat.getPage());
        assertEquals(3, flat.getTotal_page());
        assertEquals("b", flat.getData().get(1));

        // Nested shape: page and total page come from data.page.page and data.page.zhongye, the
        // list from data.article.
        DataTempList<String> nested = new GsonParser<>(String.class,
                "{\"state\":1,\"msg\":\"ok\",\"data\":{\"page\":{\"page\":1,\"zhongye\":4},\"article\":[\"x\"]}}").fromJsonList();
        assertEquals(1, nested.getPage());
        assertEquals(4, nested.getTotal_page());
        assertEquals(1, nested.getState());
        assertEquals("x", nested.getData().get(0));

        // A data object that holds no list gives null rather than an empty list.
        assertNull(new GsonParser<>(String.class, "{\"state\":1,\"data\":{\"name\":\"x\"}}").fromJsonList());
    }

    @Test
    public void listLoadsPageByPageAndStopsAtTheLastPage() {
        routes();
        PagedActivity.path = "test/paged";
        final PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
        waitFor("page 1", () -> activity.mList.size() == 2);
        activity.swipeToLoadLayout.setLoadingMore(true);
        waitFor("page 2", () -> activity.mList.size() == 4);
        activity.swipeToLoadLayout.setLoadingMore(true);
        waitFor("page 3", () -> activity.mList.size() == 5);
        // A fourth load-more past page 3 must send nothing; settle lets any such request run
        // before the count is checked.
        activity.swipeToLoadLayout.setLoadingMore(true);
        settle();
        assertEquals("no request past the last page", 3, activity.requests);

        activity.swipeToLoadLayout.setRefreshing(true);
        // The refresh is the fourth request, and it replaces the five rows with page 1's two.
        waitFor("refresh", () -> activity.requests == 4 && !activity.swipeToLoadLayout.isRefreshing());
        assertEquals("a refresh starts again from page 1", 2, activity.mList.size());
    }

    @Test
    public void anAnswerThatIsNotJsonIsAnErrorWithAToast() {
        routes();
        PagedActivity.path = "test/broken";
        final PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
        waitFor("error toast", () -> "网络错误，请检测网络稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.mList.size());
    }
}
