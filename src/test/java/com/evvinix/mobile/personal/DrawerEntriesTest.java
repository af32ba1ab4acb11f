/*
 * Exercises entries of the launcher's side drawer against the local server: following a memorial
 * and a hall from the recommend tab and unfollowing one, reading and saving the invite QR code,
 * applying as an agent through the identity, photo and agreement screens, a refused application,
 * and the agent earnings dashboard with its sub-screens. Data is seeded through server.store() and
 * PersonalRoutes before the launcher is built. drawer clicks an item and builds the activity it
 * started, next chains later screens, and rows waits for items and forces a layout before rows are
 * read. QR images are checked by decoding them with ZXing.
 */
package com.evvinix.mobile.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.personal.PersonalCollectActivity;
import com.evvinix.mobile.module.personal.PersonalJob;
import com.evvinix.mobile.module.personal.PersonalJobMyself;
import com.evvinix.mobile.module.personal.fragment.CollectLiveFragment;
import com.evvinix.mobile.module.personal.fragment.CollectMemorialFragment;
import com.evvinix.mobile.module.sharebuy.AddInformationActivity;
import com.evvinix.mobile.module.sharebuy.FranchiseAgreementActivity;
import com.evvinix.mobile.module.sharebuy.FranchiseResultActivity;
import com.evvinix.mobile.module.sharebuy.HelpActivity;
import com.evvinix.mobile.module.sharebuy.MyFrindesActivity;
import com.evvinix.mobile.module.sharebuy.PersonalIncomeEvence;
import com.evvinix.mobile.module.sharebuy.UserDetailActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import stubserver.PersonalRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer jobs: my follows, the QR invite page, applying as an agent, the earnings dashboard. */
public class DrawerEntriesTest extends PersonalTestBase {

    /** PersonalJobMyself keeps its popup in a static field and clears it in onDestroy, which the tests' activities never reach. */
    @After
    public void dropStaticPopup() {
        PersonalJobMyself.popupWindow_alert = null;
    }

    /** Follows made with the recommend tab's collect buttons are listed in 我的关注; unfollow removes one. */
    @Test
    public void myFollowsListsCollectedHallsAndUnfollows() {
        // A separate owner is created, so the followed memorial and hall belong to someone other
        // than the user who follows them.
        String owner = server.store().addUser(phone(), "secret1", "馆主甲");
        int cemetery = memorial(owner, "关注纪念馆");
        // The hall is tied to the memorial's cemetery id. Its museum id is kept to check which
        // follow row survives the unfollow.
        long museum = livingHall(owner, "关注生活馆", 1, cemetery);
        String uid = login("关注人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_change).performClick();
        main.findViewById(R.id.btn_recommend).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_recommend);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.main_vp);
        RecyclerView memorials = list(tab.getChildFragmentManager(), "RecommendMemorialFragment");
        // Taps the collect button on the first memorial row. The success toast confirms it.
        rows(memorials, 1).getChildAt(0).findViewById(R.id.rb_item_recommend_memo_collected).performClick();
        waitFor("memorial collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Switches the pager to its second page and settles, so that page's fragment has a view
        // for list to find.
        pager.setCurrentItem(1);
        settle();
        RecyclerView halls = list(tab.getChildFragmentManager(), "RecommendLivingFragment");
        rows(halls, 1).getChildAt(0).findViewById(R.id.layout_star).performClick();
        // Waits on the server's follow table rather than a toast: one memorial plus one hall gives
        // 2.
        waitFor("hall collected", () -> follows(uid) == 2);

        PersonalCollectActivity collect = drawer(main, R.id.txt_drawer_menu_attention, PersonalCollectActivity.class);
        RecyclerView live = list(collect.getSupportFragmentManager(), CollectLiveFragment.class.getSimpleName());
        View hallRow = rows(live, 1).getChildAt(0);
        assertEquals("关注生活馆", text(hallRow, R.id.txt_item_title));
        assertEquals("创建人: 馆主甲", text(hallRow, R.id.txt_item_user_name));

        RecyclerView mine = list(collect.getSupportFragmentManager(), CollectMemorialFragment.class.getSimpleName());
        View row = rows(mine, 1).getChildAt(0);
        assertEquals("关注纪念馆", text(row, R.id.txt_item_title));
        // The birth date comes from the departed entry that the memorial helper seeds.
        assertEquals("出生1930-01-01", text(row, R.id.txt_item_date_1));
        row.findViewById(R.id.btn_cancel_collect).performClick();
        // Confirms the cancel in the dialog opened by the row's cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("unfollowed", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("memorial list emptied", () -> mine.getAdapter().getItemCount() == 0);
        // One follow remains, and its museum_id, compared as a string, must equal the hall's id.
        // That shows the memorial follow was the one removed.
        assertEquals(1, follows(uid));
        assertEquals(String.valueOf(museum), server.store().<Map<String, Object>>table("personal_follows").stream()
                .filter(f -> uid.equals(f.get("uid"))).findFirst().get().get("museum_id"));
    }

    /** 二维码邀请 (type 1) shows the user's invite code only; a long press saves it to Pictures. */
    @Test
    public void qrInvitePageSavesTheCode() throws Exception {
        String uid = login("邀请人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalJob job = drawer(main, R.id.txt_drawer_menu_qrCode, PersonalJob.class);
        assertEquals(View.GONE, job.findViewById(R.id.layout_share_icon).getVisibility());
        ImageView code = (ImageView) job.findViewById(R.id.img_qr_code0);
        // The expected payload is the invite address with the user's uid as the parentuid
        // parameter.
        String invite = "http://app.sample-host.example/fenxiao/zhifu?parentuid=" + uid;
        // Reads the pixels actually drawn in the ImageView and decodes them, so the check covers
        // the rendered code.
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(invite, decode(qr.getWidth(), qr.getHeight(), px));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The long press asks for confirmation through a popup before saving.
        code.performLongClick();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("二维码确定要保存到相册么?", text(ask.getContentView(), R.id.txt_dialog_msg));
        ask.getContentView().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
        // Files are filtered by the myqrCode prefix so other files in Pictures don't count.
        // Exactly one saved file is expected.
        File[] saved = pictures.listFiles((d, n) -> n.startsWith("myqrCode"));
        assertEquals(1, saved.length);
        // Decodes the saved file with ImageIO, so the file on disk must hold the same invite as
        // the on-screen bitmap.
        BufferedImage image = ImageIO.read(saved[0]);
        int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        assertEquals(invite, decode(image.getWidth(), image.getHeight(), rgb));
    }

    /** 分享赚钱 → 立即申请 → identity (checked) and photo → agreement → the application is under review. */
    @Test
    public void applyAsAgent() throws Exception {
        String uid = login("申请人");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalJob job = drawer(main, R.id.txt_drawer_menu_share, PersonalJob.class);
        // A user who is not yet an agent sees the apply layout on the job screen.
        assertEquals(View.VISIBLE, job.findViewById(R.id.layout_apply_for).getVisibility());
        job.findViewById(R.id.btn_apply_now).performClick();
        AddInformationActivity info = next(job, AddInformationActivity.class);
        ((EditText) info.findViewById(R.id.et_true_name_addInformationActivity)).setText("张三");
        ((EditText) info.findViewById(R.id.et_identityNumber_addInformationActivity)).setText("110105194912310021");
        // The handler is called directly with a null view. The first identity number must be
        // refused with the format toast.
        info.clickSubmitPersonMsg(null);
        assertEquals("请输入符合正确的身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_identityNumber_addInformationActivity)).setText("11010519491231002X");
        // With an accepted number, the next missing item reported is the front identity photo.
        info.clickSubmitPersonMsg(null);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

        FranchiseAgreementActivity agree = submitWithPhoto(info);
        // Submitting before ticking the agreement only shows a toast, and the screen stays open.
        agree.findViewById(R.id.bt_franchise_agreement_submit).performClick();
        assertEquals("请同意加盟协议再提交申请", ShadowToast.getTextOfLatestToast());
        FranchiseResultActivity result = agree(agree);
        // Reads the stored application from the server store to check what the forms sent.
        Map<String, Object> application = PersonalRoutes.application(server.store(), uid);
        assertEquals("张三", application.get("real_name"));
        assertEquals("11010519491231002X", application.get("ID_num"));
        // sex is "1" because submitWithPhoto checks the woman radio button before submitting.
        assertEquals("1", application.get("sex"));
        assertTrue(String.valueOf(application.get("upload_z")).startsWith("/upload/"));  // the stand-in's lujing
        // After submitting, sharestatus is 2, and the dashboard intent below carries the same
        // value as a string extra.
        assertEquals(2, server.store().user(uid).sharestatus);
        // The result screen's handler starts the dashboard. The job screen opened from the drawer
        // is finishing by then.
        result.doClick(null);
        Intent dashboard = shadowOf(result).getNextStartedActivity();
        assertEquals(PersonalJobMyself.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("2", dashboard.getStringExtra("sharestatus"));
        assertTrue(job.isFinishing());
        PersonalJobMyself me = Robolectric.buildActivity(PersonalJobMyself.class, dashboard).setup().get();
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_aplaying).getVisibility());
    }

    /** An agent's dashboard shows account, team and today's income beside their labels (withdrawing needs WeChat first); team, detail, vouchers and help open. */
    @Test
    public void earningsDashboard() {
        String uid = login("达人甲");
        // Marks the user as an agent in the store. reloadUser then lets the app see sharestatus 1
        // before the launcher opens.
        server.store().user(uid).sharestatus = 1;
        reloadUser(uid);
        String first = server.store().addUser(phone(), "secret1", "业务员乙");
        String second = server.store().addUser(phone(), "secret1", "用户丙");
        // Two referral levels: uid refers first, and first refers second. The team total shows 2,
        // while the first-level count shows 1.
        PersonalRoutes.addReferral(server.store(), uid, first);
        PersonalRoutes.addReferral(server.store(), first, second);
        // One income of 8.50 from first. The balance shows it as "8.50", while today's income
        // shows "8.5".
        PersonalRoutes.addIncome(server.store(), uid, first, "用户充值分成", "8.50");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalJobMyself me = drawer(main, R.id.txt_drawer_menu_share, PersonalJobMyself.class);
        RecyclerView today = (RecyclerView) me.findViewById(R.id.rv_myincome_today);
        // Waits for today's list to have a row and lays it out before that row is read.
        rows(today, 1);
        assertEquals("8.50", text(me, R.id.txt_share_person_balance));
        assertEquals("8.5", text(me, R.id.txt_share_income_today));
        assertEquals("用户统计：2人", text(me, R.id.txt_share_team_mine));
        assertEquals("业务员：1人", text(me, R.id.txt_share_team_first));
        // After layout, a width above zero shows each value view was laid out rather than
        // collapsed.
        for (int shown : new int[]{R.id.txt_share_person_balance, R.id.txt_share_income_total, R.id.txt_share_income_today,
                R.id.txt_extract_money_evidence, R.id.txt_more, R.id.txt_icon_help}) {
            assertTrue("beside its label", me.findViewById(shown).getWidth() > 0);
        }
        // The ledger time is taken from the store. For a value shaped as date, space, then
        // hours:minutes:seconds, characters 11 to 16 are hours:minutes.
        String time = String.valueOf(server.store().<Map<String, Object>>table("personal_agent_ledger").stream()
                .filter(e -> uid.equals(e.get("uid"))).findFirst().get().get("time"));
        assertEquals(time.substring(11, 16) + " 用户充值分成", text(today.getChildAt(0), R.id.txt_item_comment));
        me.findViewById(R.id.txt_want_extract_money).performClick();   // no WeChat openid yet: the code's notice
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_goto_wchart));
        // The withdraw form stays hidden while only the notice popup shows.
        assertEquals(View.GONE, me.findViewById(R.id.layout_want_money_now).getVisibility());

        me.findViewById(R.id.txt_share_team_first).performClick();
        MyFrindesActivity team = next(me, MyFrindesActivity.class);
        // The team list's first row shows the first-level member's phone and the 8.50 that member
        // brought in.
        View member = rows((RecyclerView) team.findViewById(R.id.swipe_target), 1).getChildAt(0);
        assertEquals(server.store().user(first).phone, text(member, R.id.txt_phone_item_myfriends));
        assertEquals("8.50", text(member, R.id.txt_money_item_myfriends));

        me.findViewById(R.id.txt_more).performClick();
        UserDetailActivity detail = next(me, UserDetailActivity.class);
        View entry = rows((RecyclerView) detail.findViewById(R.id.swipe_target), 1).getChildAt(0);
        assertEquals("用户充值分成", text(entry, R.id.txt_title_item_user_detail));
        // Detail entries show income with a leading plus sign.
        assertEquals("+8.50", text(entry, R.id.txt_money_item_user_detail));

        me.findViewById(R.id.txt_extract_money_evidence).performClick();
        PersonalIncomeEvence vouchers = next(me, PersonalIncomeEvence.class);
        RecyclerView paid = (RecyclerView) vouchers.findViewById(R.id.swipe_target);
        // The vouchers adapter is set only after a load. After settling it holds no items, since
        // no payout was seeded.
        waitFor("vouchers", () -> paid.getAdapter() != null);
        settle();
        assertEquals(0, paid.getAdapter().getItemCount());

        me.findViewById(R.id.txt_icon_help).performClick();
        HelpActivity help = next(me, HelpActivity.class);
        // The help screen's pager has two pages.
        assertEquals(2, ((ViewPager) help.findViewById(R.id.main_vp)).getAdapter().getCount());
    }

    /** A refused application: the dashboard shows the staff's reason; 去认证 applies again (PersonalJob never opened). */
    @Test
    public void refusedApplicantSeesReasonAndAppliesAgain() throws Exception {
        String uid = login("被拒人");
        // Seeds an application row holding only the uid, then marks it refused with a reason
        // through review.
        server.store().<Map<String, Object>>table("personal_agent_applications").add(new LinkedHashMap<>(
                java.util.Collections.singletonMap("uid", uid)));
        PersonalRoutes.review(server.store(), uid, false, "身份证照片不清晰");
        reloadUser(uid);
        // PersonalJob.personalJob is static. Nulling it keeps a value left by an earlier test from
        // being used by this flow.
        PersonalJob.personalJob = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalJobMyself me = drawer(main, R.id.txt_drawer_menu_share, PersonalJobMyself.class);
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_refusal_cause).getVisibility());
        me.findViewById(R.id.layout_refusal_cause).performClick();
        AtomicReference<PopupWindow> pop = new AtomicReference<>();
        // The reason popup may show only after a load, so the latest popup is polled until one is
        // showing.
        waitFor("reason", () -> {
            pop.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return pop.get() != null && pop.get().isShowing();
        });
        assertEquals("身份证照片不清晰", text(pop.get().getContentView(), R.id.txt_refuse_pop));
        pop.get().getContentView().findViewById(R.id.txt_goto_approve).performClick();
        AddInformationActivity info = next(me, AddInformationActivity.class);
        ((EditText) info.findViewById(R.id.et_true_name_addInformationActivity)).setText("李四");
        ((EditText) info.findViewById(R.id.et_identityNumber_addInformationActivity)).setText("11010519491231002X");
        FranchiseResultActivity result = agree(submitWithPhoto(info));
        assertEquals("李四", PersonalRoutes.application(server.store(), uid).get("real_name"));
        assertEquals(2, server.store().user(uid).sharestatus);
        result.doClick(null);
        assertEquals(PersonalJobMyself.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The result screen itself finishes after starting the dashboard.
        assertTrue(result.isFinishing());
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** Picks an identity photo (the selector's answer) and submits the form: the agreement opens. */
    private static FranchiseAgreementActivity submitWithPhoto(AddInformationActivity info) throws Exception {
        info.findViewById(R.id.img_codeidentity_card1).performClick();
        // Keeps the selector request so the answer below can be delivered against it.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertTrue(pick.getComponent().getClassName().endsWith("ImageSelectorActivity"));
        File photo = File.createTempFile("identity", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Answers with the temp photo's path in the outputList extra.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        ((android.widget.RadioButton) info.findViewById(R.id.rbt_woman)).setChecked(true);
        info.clickSubmitPersonMsg(null);
        // The form finishing is taken to mean the photo upload and the form post both succeeded.
        waitFor("photo uploaded", info::isFinishing);
        return next(info, FranchiseAgreementActivity.class);
    }

    /** Ticks the agreement and submits; the result screen opens. */
    private static FranchiseResultActivity agree(FranchiseAgreementActivity agree) {
        agree.findViewById(R.id.rb_franchise_agreement_check).performClick();
        agree.findViewById(R.id.bt_franchise_agreement_submit).performClick();
        waitFor("application sent", agree::isFinishing);
        return next(agree, FranchiseResultActivity.class);
    }

    /** Clicks a drawer item of the launcher and starts the screen it opens. */
    private static <T extends Activity> T drawer(MainActivity main, int item, Class<T> cls) {
        // Drawer items need the loaded user, so BaseApplication.user is polled until it is set.
        waitFor("drawer user", () -> com.evvinix.mobile.base.BaseApplication.user != null);
        main.findViewById(item).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // The drawer click may start its screen only later, so the next started intent is polled.
        waitFor("screen opened", () -> {
            next.set(shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(cls.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(cls, next.get()).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView list(android.support.v4.app.FragmentManager fm, String name) {
        // Settles first so fragments added by a pager exist. The match is by simple class name
        // among fragments that have a view, and get() throws if none match.
        settle();
        Fragment f = fm.getFragments().stream().filter(x -> x.getClass().getSimpleName().equals(name) && x.getView() != null)
                .findFirst().get();
        return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
    }

    private static RecyclerView rows(RecyclerView list, int n) {
        // Waits for at least n items, then forces a 1080x1920 layout so the first rows become
        // children.
        waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String decode(int w, int h, int[] px) throws Exception {
        // RGBLuminanceSource takes packed ARGB ints, which both Bitmap.getPixels and
        // BufferedImage.getRGB produce.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private static String phone() {
        // Only the last four digits of a store counter are used, zero-padded. Counter 7 gives
        // 13800000007.
        return "1380000" + String.format("%04d", server.store().nextId("personal_test_phone") % 10000);
    }

    private static long follows(String uid) {
        return server.store().<Map<String, Object>>table("personal_follows").stream().filter(f -> uid.equals(f.get("uid"))).count();
    }

    /** A memorial of uid as the memorial area keeps it (table "memorials"); returns its cemetery_id. */
    private static int memorial(String uid, String name) {
        // The cemetery id comes from a store counter. The one departed entry gets id * 10 + 1, so
        // cemetery 3 has departed 31.
        int id = (int) server.store().nextId("cemetery");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("departed_id", id * 10 + 1);
        d.put("departed_name", name + "先人");
        d.put("head_portrait", "http://www.memorial.example/uploads/departed_" + id + ".png");
        // These fixed dates give the "出生1930-01-01" line that the follows test checks.
        d.put("birthday", "1930-01-01");
        d.put("deathday", "2010-02-01");
        List<Object> departed = new ArrayList<>();
        departed.add(d);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cemetery_id", id);
        m.put("cemetery_name", name);
        m.put("uid", uid);
        m.put("head_portrait", "http://www.memorial.example/uploads/head_" + id + ".png");
        m.put("departed", departed);
        // Added to the store's memorials table. The returned id ties the hall to this memorial.
        server.store().table("memorials").add(m);
        return id;
    }
}
