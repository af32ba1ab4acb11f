/*
 * Drives the culture tab of MainActivity, where the category shown is the one child
 * CultureClassFragment that is added and visible, and its rows are read only after laying the list
 * out at a fixed size. The first test switches category through the static CultureFragment.morePop
 * popup, then rebuilds MainActivity to check that the popup reached through that field now
 * switches the new fragment's list. The second opens an article from the first row and tries to
 * share it.
 */
package com.evvinix.mobile.gukhak;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.culture.CultureClassFragment;
import com.evvinix.mobile.module.culture.CultureContentActivity;
import com.evvinix.mobile.module.home.day.CultureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 文化 tab with its categories, and reading and sharing an article. */
public class CultureTest extends AppTestBase {

    @Test
    public void cultureTabListsEachCategoryAndTheMorePopupSwitchesCategory() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // btn_culture is a static field of MainActivity; the tab's fragment is tagged with "tab"
        // plus that button's id.
        MainActivity.btn_culture.performClick();
        CultureFragment culture = (CultureFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_culture);
        assertNotNull(culture);

        RecyclerView list = shownList(culture);
        waitFor("文学 articles", () -> rowTitle(list, 0).startsWith("文学漫谈"));
        // The 文学 category is expected to hold three articles.
        assertEquals(3, list.getAdapter().getItemCount());

        culture.getView().findViewById(R.id.ibt_more).performClick();
        assertTrue(CultureFragment.morePop.isShowing());
        CultureFragment.morePop.getContentView().findViewById(R.id.btn_pop_culture_religion).performClick();
        // Idling the main looper runs the work the switch posted before the shown list is looked
        // up again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView religion = shownList(culture);
        waitFor("宗教 articles", () -> rowTitle(religion, 0).startsWith("宗教漫谈"));

        // The screen made anew (as on rotation) gets a popup that switches its own list.
        first.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.btn_culture.performClick();
        CultureFragment newCulture = (CultureFragment) again.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_culture);
        newCulture.getView().findViewById(R.id.ibt_more).performClick();
        CultureFragment.morePop.getContentView().findViewById(R.id.btn_pop_culture_religion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor("宗教 articles anew", () -> rowTitle(shownList(newCulture), 0).startsWith("宗教漫谈"));
    }

    @Test
    public void anArticleOpensInTheWebViewAndShareChecksForTheClientApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.btn_culture.performClick();
        CultureFragment culture = (CultureFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_culture);
        RecyclerView list = shownList(culture);
        waitFor("文学 articles", () -> rowTitle(list, 0).startsWith("文学漫谈"));
        // Tapping the row queues the article screen's Intent on MainActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CultureContentActivity.class.getName(), open.getComponent().getClassName());
        CultureContentActivity article = Robolectric.buildActivity(CultureContentActivity.class, open).setup().get();
        WebView web = (WebView) article.findViewById(R.id.webview);
        // The page URL is built from the article_id extra of that same Intent.
        assertEquals("http://api.heritage-app.example/home/first/culture?article_id=" + open.getStringExtra("article_id"),
                shadowOf(web).getLastLoadedUrl());

        article.findViewById(R.id.ib_bar_right).performClick();
        BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wchart).performClick();
        // The test expects this toast, as no client app for sharing is installed in the test
        // environment.
        assertEquals("您没安装微信,请安装后分享", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the category fragment currently added and visible in the culture tab. */
    private static RecyclerView shownList(CultureFragment culture) {
        for (Fragment f : culture.getChildFragmentManager().getFragments()) {
            // Other category fragments may stay added but hidden, so only the one whose view is
            // shown counts.
            if (f instanceof CultureClassFragment && f.isAdded() && f.getView() != null && f.getView().isShown()) {
                return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no category list is shown");
    }

    private static String rowTitle(RecyclerView list, int position) {
        // Exact 1080×1920 specs so the list lays out its rows and their view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An empty string rather than null while the row is not laid out, so callers can poll with
        // startsWith.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.txt_title)).getText().toString();
    }
}
